/*
 * Runs one puzzle field as a full-screen game, loading it through the application object from the
 * folder and name passed in the Intent. Each left or right press counts a move and slides every
 * block one unit at a time until it stops. Block fall animations and a field rotation animation
 * then run, and the end of the rotation checks for a win and snaps blocks back onto the grid.
 * Undo, reset and hint replay or choose turns from the field's stored history and solution. The
 * shared busy flag keeps these actions from overlapping. Elapsed play time builds up in the field
 * and is copied into the application's per-folder info arrays when the screen pauses, returns to
 * the level list or switches fields.
 */
package com.zenranix.vincent.nochess.Levels.Field;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenranix.vincent.offlinegames.Levels.Animations.GravityAnimation;
import com.zenranix.vincent.offlinegames.Levels.Animations.TurnAnimation;
import com.zenranix.vincent.offlinegames.Levels.Animations.UndoAnimation;
import com.zenranix.vincent.offlinegames.Levels.Animations.UndoRotationAnimation;
import com.zenranix.vincent.nochess.Levels.LevelActivity;
import com.zenranix.vincent.nochess.MyApplication;
import com.zenranix.vincent.nochess.R;
import com.zenranix.vincent.offlinegames.Levels.Field.Block;
import com.zenranix.vincent.offlinegames.Levels.Field.Field;
import com.zenranix.vincent.offlinegames.Levels.Field.FieldShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class FieldActivity extends Activity {


    /**
     * Half the display width in pixels; it is the side length handed to FieldShow and the value
     * divided by rows and columns to get block sizes.
     */
    private int width;
    private Field field;
    private RelativeLayout field_layout, field_edge;
    private FieldShow field_show;
    private TextView counter, best_counter, ideal_counter, hint_counter, name, dificulty, won_moves, won_best,
            won_dificulty, won_name;
    private ImageButton undo, reset, help, right, left, forward, backward, back, won_reset, won_forward, won_backward;
    private String name_field, folder;
    private ArrayList<Integer> block_colors;
    private ImageView dimmer;
    private RelativeLayout level_won, info;
    private int block_width, block_height, rows, columns;
    /**
     * True while a turn, undo, reset, hint or navigation is in progress; every action handler
     * except the dimmer checks it first, so a second press during an animation is ignored.
     */
    private boolean busy;
    private LinearLayout won_stars;
    /**
     * Wall-clock start of the current timing interval; each time it is read it is reset, so
     * field.addTime only ever receives the time since the last save.
     */
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_field);
        field_layout = findViewById(R.id.field);
        counter = findViewById(R.id.counter);
        best_counter = findViewById(R.id.best_count);
        ideal_counter = findViewById(R.id.ideal_count);
        undo = findViewById(R.id.undo);
        reset = findViewById(R.id.reset);
        help = findViewById(R.id.help);
        right = findViewById(R.id.right);
        left = findViewById(R.id.left);
        dimmer = findViewById(R.id.dimmer);
        level_won = findViewById(R.id.level_won);
        hint_counter = findViewById(R.id.hint_count);
        field_edge = findViewById(R.id.field_edge);
        info = findViewById(R.id.info_level);
        forward = info.findViewById(R.id.forward);
        backward = info.findViewById(R.id.backward);
        back = info.findViewById(R.id.back);
        name = info.findViewById(R.id.level_text);
        dificulty = info.findViewById(R.id.dificulty);
        won_backward = level_won.findViewById(R.id.backward_won);
        won_forward = level_won.findViewById(R.id.forward_won);
        won_reset = level_won.findViewById(R.id.reset_won);
        won_name = level_won.findViewById(R.id.won_name);
        won_stars = level_won.findViewById(R.id.stars_won);
        won_best = level_won.findViewById(R.id.best_won);
        won_moves = level_won.findViewById(R.id.moves_won);
        won_dificulty = level_won.findViewById(R.id.won_dificulty);
        // The play timer starts here; onResume restarts it too.
        time = System.currentTimeMillis();
        block_colors = new ArrayList<>();
        folder = getIntent().getStringExtra("FOLDER");
        name_field = getIntent().getStringExtra("NAME");
        // The field is loaded before any setup method runs, because all of them read from it.
        field = ((MyApplication)getApplication()).loadField(folder, name_field);
        int color = ((MyApplication)getApplication()).getMainColor(folder);
        int button_color = ((MyApplication)getApplication()).getButtonColor(folder);
        info.setBackgroundColor(color);
        back.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        forward.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        backward.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        won_forward.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        won_backward.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        won_reset.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        undo.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        reset.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        help.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);
        left.setColorFilter(button_color, PorterDuff.Mode.SRC_ATOP);
        right.setColorFilter(button_color , PorterDuff.Mode.SRC_ATOP);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x/2;

        // FieldShow must exist before setFieldLayout, which delegates drawing to it.
        field_show = new FieldShow(field, width , field_layout, field_edge);
        setFieldLayout();
        setCounters();
        setNextButtons();
        setTexts();
        // setWon runs before the listeners are set, so reopening a solved field shows the win
        // overlay at once.
        setWon();


        dimmer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDimmer();
                    }
                }
        );
        help.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        help();
                    }
                }
        );
        reset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset();
                    }
                }
        );
        undo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        undo(false);
                    }
                }
        );
        right.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAnimation(true, false);
                    }
                }
        );

        left.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAnimation(false, false);
                    }
                }
        );
        forward.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextField(true);
                    }
                }
        );
        backward.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextField(false);
                    }
                }
        );
        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLevels();
                    }
                }
        );

        won_forward.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextField(true);
                    }
                }
        );
        won_backward.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextField(false);
                    }
                }
        );

        won_reset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset();
                    }
                }
        );

        // After the listeners, since setting one makes its button clickable.
        setClickable();

        // Cleared only after all setup, so no action can start on a half-built screen.
        busy = false;


    }

    /**
     * Dismisses the win overlay, then turns the turn and hint buttons back off, because the field
     * is still solved. Undo, reset and navigation stay usable.
     */
    private void hideDimmer() {
        dimmer.setVisibility(View.GONE);
        level_won.setVisibility(View.GONE);
        setButtonClickable(true);
        left.setClickable(false); right.setClickable(false);
        help.setClickable(false);
    }

    /**
     * Shows or hides the win overlay and scores the field. Stars come from best against the ideal
     * count using integer division. With an ideal of 6: a best of 6 gives 3 stars, 10 (6*5/3)
     * gives 2, and 11 gives 1. With an ideal of 4 the two-star limit is 20/3 = 6.
     */
    private void setWon() {
        if(field.won()) {
            dimmer.setVisibility(View.VISIBLE);
            level_won.setVisibility(View.VISIBLE);
            back.setClickable(false);
            if(field.getBest() == field.getIdealCount()) field.setStars(3);
            else if(field.getBest() <= field.getIdealCount()*5/3) field.setStars(2);
            else field.setStars(1);
            // Lights the first getStars() of the three star images and resets the rest, so a lower
            // score on a replay clears stars lit earlier.
            for(int i = 0; i < field.getStars(); i++) ((ImageView)won_stars.getChildAt(i)).setImageResource(R.mipmap.star_won);
            for(int i = field.getStars(); i < 3; i++) ((ImageView)won_stars.getChildAt(i)).setImageResource(R.mipmap.star);
            // A solve time of zero marks the first solve. Only then is the time since the last
            // save added and copied into the solved time, so later solves keep the first value.
            if(field.getTimeSolved() == 0) {
                Random r = new Random();
                if(r.nextInt(1) == 0) ((MyApplication)getApplication()).addHints(1);
                field.addTime(System.currentTimeMillis() - time);
                time = System.currentTimeMillis();
                field.setTimeSolved(field.getTime());
            }
            // The overlay copies the on-screen best and move texts, so setCounters must have run
            // before this.
            won_best.setText(best_counter.getText());
            won_moves.setText(counter.getText());
            setCounters();


        }
        else{
            dimmer.setVisibility(View.GONE);
            level_won.setVisibility(View.GONE);
            back.setClickable(true);
        }
    }

    /**
     * Returns to the level list for the same folder. The field's play time is saved first, and
     * stars, best, total time and solved time are written into slots 1 to 4 of the folder's info
     * array for this field. Slot 0 is the ideal count, as nextField shows.
     */
    private void startLevels() {
        if(!busy) {
            busy = true;
            Intent i = new Intent(this, LevelActivity.class);
            folder = getIntent().getStringExtra("FOLDER");
            i.putExtra("FOLDER", folder);
            field.addTime(System.currentTimeMillis() - time);
            long[] arr = ((MyApplication)getApplication()).getInfo().get(folder).get(field.getName());
            arr[1] = field.getStars(); arr[2] = field.getBest(); arr[3] = field.getTime(); arr[4] = field.getTimeSolved();
            time = System.currentTimeMillis();
            startActivity(i);
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
            busy = false;
        }
    }

    /**
     * When the field is solved, every control is disabled; otherwise all are enabled. Hint is then
     * overridden by the hint balance, so it is only clickable with at least one hint left.
     */
    public void setClickable(){
        if(field.won()) setButtonClickable(false);
        else setButtonClickable(true);
        if(((MyApplication)getApplication()).getHints() <= 0) help.setClickable(false);
        else help.setClickable(true);

    }

    public void setButtonClickable(boolean on){
        right.setClickable(on);
        left.setClickable(on);
        undo.setClickable(on);
        reset.setClickable(on);
        help.setClickable(on);
        forward.setClickable(on);
        backward.setClickable(on);
        back.setClickable(on);
    }

    public void setTexts(){
        // The level text is the localized word for puzzle, upper-cased, followed by the field
        // name, e.g. "PUZZLE 7".
        name.setText(getResources().getString(R.string.puzzle).toUpperCase() + " " + field.getName());
        String dificulty_name = "";
        // Only the four listed folder names have a difficulty label; any other folder leaves the
        // text empty.
        switch (folder){
            case "beginner": dificulty_name = getResources().getString(R.string.beginner); break;
            case "intermediate": dificulty_name = getResources().getString(R.string.intermediate); break;
            case "advanced": dificulty_name = getResources().getString(R.string.advanced); break;
            case "expert": dificulty_name = getResources().getString(R.string.expert); break;
        }
        dificulty.setText(dificulty_name.toUpperCase());
        won_name.setText(name.getText());
        won_dificulty.setText(dificulty.getText());
    }

    /**
     * Field names are parsed as integers, and fields are taken as numbered from 1 up to the number
     * of entries in the folder's info map. The first field hides the back arrows and the last
     * hides the forward arrows. On the win overlay INVISIBLE is used instead of GONE, so the
     * remaining buttons keep their places.
     */
    public void setNextButtons(){
        int n = Integer.parseInt(field.getName());
        folder = getIntent().getStringExtra("FOLDER");
        HashMap<String, long[]> info_map = ((MyApplication)getApplication()).getInfo().get(folder);
        int size_fields = info_map.size();
        if(n == 1){
            backward.setVisibility(View.GONE);
            won_backward.setVisibility(View.INVISIBLE);
            forward.setVisibility(View.VISIBLE);
            won_forward.setVisibility(View.VISIBLE);
        }
        else if(n == size_fields){
            forward.setVisibility(View.GONE);
            backward.setVisibility(View.VISIBLE);
            won_forward.setVisibility(View.INVISIBLE);
            won_backward.setVisibility(View.VISIBLE);
        }
        else{
            backward.setVisibility(View.VISIBLE);
            forward.setVisibility(View.VISIBLE);
            won_backward.setVisibility(View.VISIBLE);
            won_forward.setVisibility(View.VISIBLE);
        }
    }

    public void setCounters(){
        counter.setText(field.getCount() + "");
        // A best of zero means the field was never solved, so a dash is shown instead of a number.
        if(field.getBest() == 0) best_counter.setText("-");
        else best_counter.setText(field.getBest() + "");
        hint_counter.setText(((MyApplication)getApplication()).getHints() + " " + getResources().getString(R.string.hints));
        ideal_counter.setText("" + field.getIdealCount());
    }



    @Override
    protected void onPause(){
        // Adds the time since the last restart of the timer and saves the field's results into the
        // shared info array, so the application's save in onStop sees the current values. onResume
        // restarts the timer.
        field.addTime(System.currentTimeMillis() - time);
        long[] arr = ((MyApplication)getApplication()).getInfo().get(folder).get(field.getName());
        arr[1] = field.getStars(); arr[2] = field.getBest(); arr[3] = field.getTime(); arr[4] = field.getTimeSolved();
        super.onPause();
    }

    @Override
    protected void onResume(){
        time = System.currentTimeMillis();
        super.onResume();
    }



    /**
     * Saves the current field's results, then replaces it with field n+1 or n-1 of the same folder
     * and rebuilds every view and state that depends on the field. The saved array is new, with
     * slots in the order ideal count, stars, best, total time, solved time.
     */
    public void nextField(boolean next) {
        if(!busy) {
            busy = true;
            setButtonClickable(false);
            int n = Integer.parseInt(field.getName());
            String folder = getIntent().getStringExtra("FOLDER");
            HashMap<String, long[]> info_map = ((MyApplication) getApplication()).getInfo().get(folder);

            field.addTime(System.currentTimeMillis() - time);
            time = System.currentTimeMillis();
            info_map.put(field.getName(), new long[]{field.getIdealCount(), field.getStars(), field.getBest(),
                    field.getTime(), field.getTimeSolved()});
            // The old field's block views and the frame are emptied before the new field is
            // loaded. The old layout is then put back into the frame for FieldShow to reuse.
            field.getLayout().removeAllViews();
            field_edge.removeAllViews();
            field_edge.addView(field.getLayout());
            if (next) field = ((MyApplication) getApplication()).loadField(folder, (n + 1) + "");
            else field = ((MyApplication) getApplication()).loadField(folder, (n - 1) + "");
            field_layout = findViewById(R.id.field);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x / 2;
            field_show = new FieldShow(field, width, field_layout, field_edge);
            block_colors = new ArrayList<>();

            setFieldLayout();
            setCounters();
            setNextButtons();
            setTexts();
            // setClickable comes before setWon, so a solved next field both disables its buttons
            // and shows its overlay.
            setClickable();
            setWon();
            busy = false;
        }

    }



    public void setFieldLayout(){
        rows = field.getRows();
        columns = field.getColumns();
        // Block size in pixels, e.g. a width of 540 with 5 columns gives 108.
        block_width = width/(columns);
        block_height = width/(rows);
        field_show.setFieldLayout(getResources());
    }


    /**
     * Performs one turn. The help flag lets a hint bypass the busy check, because help() has
     * already set busy itself. The move is counted and saved before any animation runs, so the
     * count is the same even if the animation is cut short.
     */
    public void startAnimation(final boolean right_turn, boolean help) {
        if(!busy || help) {
            busy = true;
            setButtonClickable(false);

            /** Fügt einen Move hinzu, ändert also den Zähler umd die Textansicht */
            field.setCount(field.getCount() + 1);
            counter.setText(field.getCount() + "");
            ((MyApplication) getApplication()).nextMove();
            field.save();

            /** Übergibt die Endrotation des Feldes, richtet das Feld gegebnenfalls neu aus */
            float end_rotation;
            // Keeps the end rotation in 0..270. A right turn from 270 first becomes -90, so it
            // ends at 0 instead of 360. A left turn from 0 first becomes 360, so it ends at 270
            // instead of -90.
            if (right_turn) {
                if (field.getRotation() == 270f) field.setRotation(-90f);
                end_rotation = field.getRotation() + 90;
            } else {
                if (field.getRotation() == 0f) field.setRotation(360);
                end_rotation = field.getRotation() - 90;
            }

            /** Setzt die momentane Position der Blöcke als Startposition */
            for (Block b : field.getBlocks()) b.setStart();

            /** Wird vorübergehend die Position der Blöcke ändern um die Endposition zu finden. Muss Wissen in
             *  welche Richtung, wie weit und für wie lange das gemacht werden */
            int change_x, change_y, max_change;
            // The end rotation chooses the fall direction and the step limit: 0 moves down in y,
            // 90 right in x, 180 up in y and 270 left in x. The limit is the row or column count
            // along that axis.
            if (end_rotation < 45) {
                change_x = 0;
                change_y = 1;
                max_change = rows;
            } else if (end_rotation < 135) {
                change_x = 1;
                change_y = 0;
                max_change = columns;
            } else if (end_rotation < 225) {
                change_x = 0;
                change_y = -1;
                max_change = rows;
            } else {
                change_x = -1;
                change_y = 0;
                max_change = columns;
            }

            /** Findet die Endposition der Blöcke */
            boolean change;
            // Each pass moves every block one unit and undoes the step if the block would leave
            // the field and goal, overlap another block, or move more than twice the limit from
            // its start. Passes repeat while any block moved. Blocks are stepped in list order, so
            // a block stopped by another one moves on in a later pass after that one has gone. The
            // distance limit keeps the loop finite.
            do {
                change = false;
                for (Block b : field.getBlocks()) {
                    b.setCenter_x(b.getCenter_x() + change_x);
                    b.setCenter_y(b.getCenter_y() + change_y);
                    if ((field.inField(b) || field.inGoal(b)) && !(field.intersects(b))
                            && !(b.distance() > max_change*2)) {
                        change = true; // Der Block konnte sich bewegen, also muss die Schleife weiterlaufen
                    } else {
                        // Schritt zurücknehmen, der Block bleibt an der letzten gültigen Position
                        b.setCenter_x(b.getCenter_x() - change_x);
                        b.setCenter_y(b.getCenter_y() - change_y);
                    }
                }
            } while (change);


            /** Sturz der Blöcke, gleichförmig*/
            for(Block block : field.getBlocks()){
                // Blocks that did not move get no animation.
                if(block.distance() != 0) {
                    // The duration grows with the square root of the distance, as for a fall from
                    // rest. Distance 2 with a limit of 4 gives sqrt(1)*1000 = 1000 ms. The largest
                    // allowed distance, twice the limit, gives sqrt(4)*1000 = 2000 ms, equal to
                    // the field's turn duration.
                    int duration = (int) (Math.sqrt(((double) (block.distance()*2)/max_change)) * 1000);
                    GravityAnimation g = new GravityAnimation(block, field, end_rotation);
                    g.setInterpolator(new LinearInterpolator());
                    g.setDuration(duration);
                    block.getView().startAnimation(g);
                }
            }

            /** Drehanimation des Feldes */
            final TurnAnimation a = new TurnAnimation(field, right_turn);
            a.setDuration(2000);
            a.setAnimationListener(
                    new Animation.AnimationListener(){

                        public void onAnimationStart(Animation animation) {
                        }
                        public void onAnimationEnd(Animation animation) {
                            // Runs first so that setWon, called just below, can override the
                            // clickability on a win.
                            setClickable();

                            /** Checkt ob gelöst ist */
                            if (field.won()) {
                                // The best only improves: it is set when no best exists yet or the
                                // new count is lower.
                                if(field.getBest() == 0 || field.getCount() < field.getBest()){
                                    field.setBest(field.getCount());
                                    setCounters();
                                }
                            }
                            setWon();


                            //Position der Blöcke auf halbe Einheiten runden
                            for(Block block : field.getBlocks()){
                                // Rounds to the nearest half unit, so float drift from the
                                // animation does not build up over turns. For example 2.26 becomes
                                // round(4.52)/2 = 2.5.
                                block.stop();
                                block.setCenter_x((float) Math.round(block.getCenter_x()*2)/2 );
                                block.setCenter_y((float) Math.round(block.getCenter_y()*2)/2);
                                block.setPosition(block_width, block_height);
                            }




                            //Feld gegbenfalls neu ausrichten
                            field.setRotation(Math.round(field.getRotation()));
                            while (field.getRotation() >= 360) field.setRotation(field.getRotation() - 360);
                            while (field.getRotation() < 0) field.setRotation(field.getRotation() + 360);
                            busy = false;
                        }
                        public void onAnimationRepeat(Animation animation) {
                        }
                    }
            );


            field_edge.startAnimation(a);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button goes through startLevels, so the play time and results are saved
        // the same way as with the on-screen back button.
        startLevels();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((MyApplication) getApplication()).save();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ((MyApplication)getApplication()).loadProgressBar(null, null);
    }



    /**
     * Takes back one move. The reset flag lets reset and help call it while they hold busy. Each
     * block animates back to its previous position and drops that position from its history. The
     * count is decremented before UndoRotationAnimation is built, and the field's own last entry
     * is removed after the listener is set.
     */
    public void undo(boolean reset) {
        if(!busy || reset) {
            busy = true;
            setButtonClickable(false);
            if (field.getCount() > 0) {
                /**  Undo Animatin mit geeigneten Einstellungen */
                for (int j = 0; j < field.getBlocks().size(); j++) {
                    UndoAnimation a = new UndoAnimation(field.getBlocks().get(j), block_width, block_height);
                    a.setDuration(1000);
                    field.getBlocks().get(j).getView().startAnimation(a);
                    field.getBlocks().get(j).deleteLast();
                }

                /**  Rotationsänderung um 90 Grad*/
                field.setCount(field.getCount()-1);
                final UndoRotationAnimation a = new UndoRotationAnimation(field);
                a.setDuration(1000);

                a.setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Starting an undo always hides the win overlay, since the field
                                // can no longer be in its solved state.
                                dimmer.setVisibility(View.GONE);
                                level_won.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                setClickable();

                                //Position der Blöcke auf halbe Einheiten runden
                                for(Block block : field.getBlocks()){
                                    block.setCenter_x((float) Math.round(block.getCenter_x()*2)/2 );
                                    block.setCenter_y((float) Math.round(block.getCenter_y()*2)/2);
                                    block.setPosition(block_width, block_height);
                                }
                                //Feld gegbenfalls neu ausrichten
                                field_edge.setRotation(Math.round(field_edge.getRotation()));
                                while (field_edge.getRotation() >= 360) field_edge.setRotation(field_edge.getRotation() - 360);
                                while (field_edge.getRotation() < 0) field_edge.setRotation(field_edge.getRotation() + 360);
                                busy = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        }
                );
                field.deleteLast();

                field_edge.startAnimation(a);
                counter.setText(field.getCount() + "");
                // Buttons become clickable again at once, but busy stays true until the animation
                // ends, so handlers that check busy still ignore presses.
                setClickable();
            }
            else {
                // With no moves to undo nothing animates, so busy must be cleared here or every
                // action would stay blocked.
                setClickable();
                busy = false;
            }
        }
    }



    /**
     * Undoes every move at once. Each undo(true) lowers the count synchronously, so the loop runs
     * exactly count times. With a count of zero, busy is cleared at once because no animation end
     * will clear it. Otherwise the last undo animation's end clears it.
     */
    public void reset() {
        if(!busy){
            busy = true;
            if(field.getCount() == 0) busy = false;
            while(field.getCount() > 0) undo(true);
        }
    }




    /**
     * Spends a hint to take one step toward the solution. blocksInSolution is asked with the
     * current rotation in 0..359 and returns a pair of indices. An index of -1 means the current
     * position is not on the solution path, so the hint undoes a move instead.
     */
    public void help() {
        if(!busy){
            busy = true;
            setButtonClickable(false);
            if(field_edge.getRotation() < 0) field_edge.setRotation(field_edge.getRotation() + 360); // Damit negative Rotationen nicht kraus werden
            int[] solution = field.blocksInSolution(field_edge.getRotation() % 360);
            int right_i = solution[0];
            int right_j = solution[1];
            if (right_i == -1) {
                ((MyApplication) getApplication()).hintUsed();
                setCounters();
                undo(true);
            } else if (!field.won()) {
                ((MyApplication) getApplication()).hintUsed();
                setCounters();
                // The direction comes from the stored turn at this step and the next one. (a - b +
                // 360) % 360 == 90 picks the left button's turn; any other difference picks the
                // right. For example a = 90, b = 0 gives 90, a left turn, while a = 0, b = 90
                // gives 270, a right turn.
                if ((field.getSolutionTurns().get(right_i)[right_j] - field.getSolutionTurns().get(right_i)[right_j + 1] + 360) % 360 == 90) startAnimation(false, true);
                else startAnimation(true, true);
            }
            else {
                // On a solved field no hint is spent; the buttons are re-enabled and busy is
                // cleared.
                setButtonClickable(true);
                busy = false;
            }
        }
    }

}
