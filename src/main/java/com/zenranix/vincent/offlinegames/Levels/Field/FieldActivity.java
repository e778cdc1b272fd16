package com.zenranix.vincent.offlinegames.Levels.Field;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import com.zenranix.vincent.offlinegames.Levels.LevelActivity;
import com.zenranix.vincent.offlinegames.MyApplication;
import com.zenranix.vincent.offlinegames.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * This class controls a gravity field level.
 */
public class FieldActivity extends Activity{

    /**
     * The actual field that this activity controls
     */
    private Field field;
    /**
     * The layout for the field_edge, it will be rotating.
     */
    private RelativeLayout field_edge;
    /**
     * The layout of the field
     */
    private RelativeLayout field_layout;
    /**
     * The dimmer that is used to show an overlay when the level is won
     */
    private ImageView dimmer;
    /**
     * The layout that is used as an overlay when the level is won.
     * It shows a dimmed background and is used for the "level won" menu
     */
    private RelativeLayout level_won;
    /**
     * The layout where the information about the current level is shown.
     */
    private RelativeLayout info;
    /**
     * The width of a block on the field
     */
    private int block_width;
    /**
     * The number of columns in this level
     */
    private int columns;
    /**
     * The height of a block on the field
     */
    private int block_height;
    /**
     * The number of rows in this level
     */
    private int rows;
    /**
     * The field show that is created to make the field fit on the screen
     */
    private FieldShow field_show;
    /**
     * The width of the field on the screen
     */
    private int width;
    /**
     * The TextView where the current moves are shown
     */
    private TextView counter;
    /**
     * The TextView where the best moves are shown
     */
    private TextView best_counter;
    /**
     * The TextView where the ideal moves are shown
     */
    private TextView ideal_counter;
    /**
     * The reset button
     */
    private ImageButton reset;
    /**
     * The undo button
     */
    private ImageButton undo;
    /**
     * The help button
     */
    private ImageButton help;
    /**
     * The right turn button
     */
    private ImageButton right;
    /**
     * The left turn button
     */
    private ImageButton left;
    /**
     * The button that brings back to level activity
     */
    private ImageButton back;
    /**
     * The button that will bring you to the next level
     */
    private ImageButton forward;
    /**
     * The button that will bring you to the previous level
     */
    private ImageButton backward;
    /**
     * The forward button in the "level won" menu
     */
    private ImageButton won_forward;
    /**
     * The backward button in the "level won" menu
     */
    private ImageButton won_backward;
    /**
     * The reset button in the "level won" menu
     */
    private ImageButton won_reset;
    /**
     * The name of the level
     */
    private TextView name;
    /**
     * The difficulty of the level
     */
    private TextView dificulty;
    /**
     * The ad that may be shown when this activity is used
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The name of the level in the "level won" menu
     */
    private TextView won_name;
    /**
     * The stars that are shown in the "level won" menu
     */
    private LinearLayout won_stars;
    /**
     * The best text in the "level won" menu
     */
    private TextView won_best;
    /**
     * The count text in the "level won" menu
     */
    private TextView won_moves;
    /**
     * The difficulty in the "level won" menu
     */
    private TextView won_dificulty;
    /**
     * The hint counter to show how many hints are left
     */
    private TextView hint_counter;
    /**
     * A list of block colors in this level
     */
    private ArrayList<Integer> block_colors;
    /**
     * This boolean keeps track of if this activity is busy
     */
    private boolean busy;
    /**
     * The time from which the play time is counted
     */
    private long time;
    /**
     * The name of the current category
     */
    private String folder;
    /**
     * the name of the current level
     */
    private String name_field;

    /**
     * This method makes all the necessary objects and sets up all the buttons.
     * It also calls for the level_won layout if the level is currently finished.
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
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


        time = System.currentTimeMillis();//save the current time
        block_colors = new ArrayList<>();//make a new block colors list
        folder = getIntent().getStringExtra("FOLDER");//get the folder that was send
        name_field = getIntent().getStringExtra("NAME");//get the name that was send
        // If the application data is not loaded yet, loadField throws, so the data is loaded and
        // the call retried once.
        try {//load the field
            field = ((MyApplication)getApplication()).loadField(folder, name_field);
        }catch (NullPointerException e){//possible NPE
            ((MyApplication)getApplication()).load();
            field = ((MyApplication)getApplication()).loadField(folder, name_field);
        }
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        load();

        int color = ((MyApplication)getApplication()).getMainColor(folder);//get main color of level
        int button_color = ((MyApplication)getApplication()).getButtonColor(folder);//get main color of level buttons

        back.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);//make all level/level_won buttons the main color
        forward.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        backward.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        won_forward.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        won_backward.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        won_reset.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        undo.setColorFilter(button_color, PorterDuff.Mode.SRC_ATOP);//make all field buttons the button color
        reset.setColorFilter(button_color, PorterDuff.Mode.SRC_ATOP);
        help.setColorFilter(button_color, PorterDuff.Mode.SRC_ATOP);

        left.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);//make the turn buttons the main color
        right.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        name.setTextColor(color);//make all texts the main color
        dificulty.setTextColor(color);
        counter.setTextColor(color);

        best_counter.setTextColor(button_color);//make the best and ideal counters the button color
        ideal_counter.setTextColor(button_color);

        Display display = getWindowManager().getDefaultDisplay();//get the display
        Point size = new Point();
        display.getSize(size);

        // For example, a 1080 px wide screen gives a field 648 px wide.
        width = size.x*3/5;//the field width is 60% of the screen width

        field_show = new FieldShow(field, width, field_layout, field_edge);//create a field show to ensure good showing

        setFieldLayout();//set the field layout
        setCounters();//set all counters
        setNextButtons();//set all the buttons correctly
        setTexts();//set all texts correctly
        setWon();//show the won layout if the level is won

        dimmer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideDimmer();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {//used to set help

            @Override
            public void onClick(View v) {
                help();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {//used to set reset

            @Override
            public void onClick(View v) {
                reset();
            }
        });

        undo.setOnClickListener(new View.OnClickListener() {//used to set undo

            @Override
            public void onClick(View v) {
                undo(false);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {//used to set start animation

            @Override
            public void onClick(View v) {
                startAnimation(true, false);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {//used to set start animation

            @Override
            public void onClick(View v) {
                startAnimation(false, false);
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {//used to set next field

            @Override
            public void onClick(View v) {
                nextField(true);
            }
        });
        backward.setOnClickListener(new View.OnClickListener() {//used to set next field

            @Override
            public void onClick(View v) {
                nextField(false);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {//used to set back

            @Override
            public void onClick(View v) {
                startLevels();
            }
        });
        won_forward.setOnClickListener(new View.OnClickListener() {//used to set next field

            @Override
            public void onClick(View v) {
                nextField(true);
            }
        });
        won_backward.setOnClickListener(new View.OnClickListener() {//used to set next field

            @Override
            public void onClick(View v) {
                nextField(false);
            }
        });

        won_reset.setOnClickListener(new View.OnClickListener() {//used to set reset in won layout

            @Override
            public void onClick(View v) {
                reset();
            }
        });

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new ad is loaded after one is closed, because a shown interstitial cannot be
                // shown again.
                load();
            }
        });

        // setClickable runs after setWon so that button states follow the loaded level's won
        // status, and after the listeners, since setting one makes its button clickable.
        setClickable();//set the clickability of the buttons

        busy = false;


    }

    /**
     * This method is used to hide the won layout.
     */
    private void hideDimmer(){
        dimmer.setVisibility(View.GONE);
        level_won.setVisibility(View.GONE);
        // After the won overlay is closed, navigation, undo and reset work again. Turning and help
        // stay off because the level is already won.
        setButtonClickable(true);
        left.setClickable(false);
        right.setClickable(false);
        help.setClickable(false);
    }

    private void askForRating(){
        if(!((MyApplication) getApplication()).rated()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(getString(R.string.please_rate));
            String message = getString(R.string.message1)+" "+(((MyApplication) getApplication()).getSolved()+1)+" "+getString(R.string.message2);
            alert.setMessage(message);

            alert.setPositiveButton(getString(R.string.rate), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    String url = "https://play.google.com/store/apps/details?id=com.example.offlinegames";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    ((MyApplication) getApplication()).setRated(true);
                    startActivity(i);
                }
            });

            alert.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ((MyApplication) getApplication()).setRated(false);
                }
            });

            alert.show();
        }
    }

    /**
     * This method is used to set and call the won layout.
     * Also it sets the best count and does the other won process.
     */
    private void setWon(){
        if(field.won()){//if the field is won
            advertisment();
            dimmer.setVisibility(View.VISIBLE);//make the layout visible
            level_won.setVisibility(View.VISIBLE);
            back.setClickable(false);
            // Star thresholds use integer division. With ideal 6, the limit is 6*5/3 = 10. A best
            // of 6 gives 3 stars, 7 to 10 gives 2 stars, and anything higher gives 1.
            if(field.getBest() == field.getIdealCount()){//set stars in the won layout
                field.setStars(3);
            }else if(field.getBest() <= field.getIdealCount()*5/3){
                field.setStars(2);
            }else{
                field.setStars(1);
            }

            for(int i=0;i<field.getStars();i++){
                ((ImageView)won_stars.getChildAt(i)).setImageResource(R.mipmap.star_won);
            }
            for(int i=field.getStars();i<3;i++){
                ((ImageView)won_stars.getChildAt(i)).setImageResource(R.mipmap.star);
            }
            // A time-solved of 0 marks the first solve. The hint reward, the final play time and
            // the rating prompt therefore happen only once per level.
            if(field.getTimeSolved() == 0){
                Random r = new Random();
                if(r.nextInt(1) == 0){
                   ((MyApplication) getApplication()).addHints(1);
                }
                // The running time is added before it is copied to time-solved. Time is then
                // reset, so the same interval is not counted again on pause.
                field.addTime(System.currentTimeMillis() - time);
                time = System.currentTimeMillis();
                field.setTimeSolved(field.getTime());
                try {
                    // The rating dialog is offered on the 20th solve and on every 50th solve. The
                    // solved count is taken before this solve, hence the +1.
                    if ((((MyApplication) getApplication()).getSolved()+1) % 50 == 0 || ((MyApplication) getApplication()).getSolved()+1 == 20) {
                        askForRating();
                    }
                }catch (NullPointerException e){
                    ((MyApplication)getApplication()).load();
                    if ((((MyApplication) getApplication()).getSolved()+1) % 50 == 0 || ((MyApplication) getApplication()).getSolved()+1 == 20) {
                        askForRating();
                    }
                }
            }
            won_best.setText(best_counter.getText());//set counters
            won_moves.setText(counter.getText());
            setCounters();//then set counters
        }else{
            dimmer.setVisibility(View.GONE);//if not won hide object
            level_won.setVisibility(View.GONE);
            back.setClickable(true);
        }
    }
    public void load(){
        final ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(this.CONNECTIVITY_SERVICE);
        final NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Ads are requested only while Wi-Fi is connected, so mobile data is never used for them.
        if (mWifi != null && mWifi.isConnected()) {//only load ads over wifi
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * This method brings you back to the levelActivity.
     */
    private void startLevels(){
        // busy prevents a second level screen from being started by repeated taps.
        if(!busy) {
            busy = true;
            Intent i = new Intent(this, LevelActivity.class);//make an intent
            folder = getIntent().getStringExtra("FOLDER");//get the correct folder
            i.putExtra("FOLDER", folder);
            field.addTime(System.currentTimeMillis() - time);
            // The stored array layout is {ideal, stars, best, time, timeSolved}, the same order
            // that nextField writes. Index 0 is left as it is.
            long[] arr = ((MyApplication) getApplication()).getInfo().get(folder).get(field.getName());
            arr[1] = field.getStars();
            arr[2] = field.getBest();//store best
            arr[3] = field.getTime();
            arr[4] = field.getTimeSolved();
            time = System.currentTimeMillis();
            startActivity(i);

            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);//start the intent
            busy = false;
        }
    }

    /**
     * This method is called to set all the buttons in the correct status
     */
    public void setClickable(){
        if(field.won()){//make all buttons unclickable when won
            setButtonClickable(false);
        }else{//if not won make all buttons clickable
            setButtonClickable(true);
        }
        // Runs after the general setting so that having no hints overrides it and keeps help
        // disabled even in an unsolved level.
        if(((MyApplication) getApplication()).getHints() <= 0){
            help.setClickable(false);
        }else{
            help.setClickable(true);
        }
    }

    /**
     * This method is used to make all buttons either clickable or not
     * @param on whether or not to make all buttons clickable
     */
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

    /**
     * Set correct text in the field
     */
    public void setTexts(){
        name.setText("#"+field.getName());//set name correctly
        String dificulty_name = "";
        // An unknown folder leaves the difficulty text empty.
        switch(folder){//set difficulty correctly
            case "beginner":
                dificulty_name = getResources().getString(R.string.beginner);
                break;
            case "intermediate":
                dificulty_name = getResources().getString(R.string.intermediate);
                break;
            case "advanced":
                dificulty_name = getResources().getString(R.string.advanced);
                break;
            case "expert":
                dificulty_name = getResources().getString(R.string.expert);
                break;
        }
        dificulty.setText(dificulty_name.toUpperCase());
        won_name.setText(name.getText());
        won_dificulty.setText(dificulty.getText());
        System.out.println("4");
    }

    /**
     * Set next and previous field buttons to either be visible or not
     */
    public void setNextButtons(){
        int n = Integer.parseInt(field.getName());
        folder = getIntent().getStringExtra("FOLDER");//get the name of the folder
        HashMap<String, long[]> info_map = ((MyApplication)getApplication()).getInfo().get(folder);
        int size_fields = info_map.size();//get the total number of fields
        // Level names are numbers from 1 to the number of levels in the folder. The first level
        // hides backward and the last hides forward.
        if(n==1){//if at first field
            backward.setVisibility(View.GONE);
            won_backward.setVisibility(View.INVISIBLE);
            forward.setVisibility(View.VISIBLE);
            won_forward.setVisibility(View.VISIBLE);
        }else if(n==size_fields){//if last field in list
            forward.setVisibility(View.GONE);
            backward.setVisibility(View.VISIBLE);
            won_forward.setVisibility(View.INVISIBLE);
            won_backward.setVisibility(View.VISIBLE);
        }else{//if somewhere neutral
            backward.setVisibility(View.VISIBLE);
            forward.setVisibility(View.VISIBLE);
            won_backward.setVisibility(View.VISIBLE);
            won_forward.setVisibility(View.VISIBLE);
        }
        System.out.println("3");
    }

    /**
     * Set all the counters in the level
     */
    public void setCounters(){
        counter.setText(""+field.getCount());//set the counters to the appropriate values
        // A best of 0 means the level was never solved, so a dash is shown instead of 0.
        if(field.getBest() == 0){
            best_counter.setText("-");//when best is not determined
        }else{
            best_counter.setText(""+field.getBest());
        }
        hint_counter.setText(((MyApplication) getApplication()).getHints() +" "+getResources().getString(R.string.hints));
        ideal_counter.setText(""+field.getIdealCount());
        System.out.println("2");
    }

    @Override
    protected void onPause() {
        field.addTime(System.currentTimeMillis() - time);
        // Elapsed play time is added and the level's state is copied into the shared info map
        // before save(), so leaving the app keeps the progress.
        long[] arr = ((MyApplication) getApplication()).getInfo().get(folder).get(field.getName());
        arr[1] = field.getStars();
        arr[2] = field.getBest();//store best
        arr[3] = field.getTime();
        arr[4] = field.getTimeSolved();
        ((MyApplication)getApplication()).save();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(((MyApplication)getApplication()).getInfo() == null) {
            ((MyApplication)getApplication()).load();
        }
        // The start time is reset on resume so the time spent paused is not counted as play time.
        time = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * This method is used to get to a next (or previous) level of the current level.
     * il will choose the next or previous name and then change all the layouts
     * accordingly.
     * @param next whether or not the next field has to be loaded,
     *             or else it will load the previous one
     */
    public void nextField(boolean next){
        if(!busy) {//if the activity is not busy
            busy = true;
            setButtonClickable(false);//make all buttons unclickable

            int n = Integer.parseInt(field.getName());
            String folder = getIntent().getStringExtra("FOLDER");
            HashMap<String, long[]> info_map = ((MyApplication)getApplication()).getInfo().get(folder);
            field.addTime(System.currentTimeMillis() - time);
            time = System.currentTimeMillis();
            // This replaces this level's entry before the field is switched, because the field
            // object is overwritten just below.
            info_map.put(field.getName(), new long[]{field.getIdealCount(), field.getStars(), field.getBest(), field.getTime(), field.getTimeSolved()});//store best
            // The old field's views are cleared and its layout is put back into field_edge before
            // the next field is loaded, so FieldShow starts from a single, empty container.
            field.getLayout().removeAllViews();//remove current layout
            field_edge.removeAllViews();
            field_edge.addView(field.getLayout());
            if(next){//load either next or previous field
                field = ((MyApplication)getApplication()).loadField(folder, (n+1)+"");
            }else{
                field = ((MyApplication)getApplication()).loadField(folder, (n-1)+"");
            }
            field_layout = findViewById(R.id.field);

            Display display = getWindowManager().getDefaultDisplay();//get the display
            Point size = new Point();
            display.getSize(size);

            width = size.x*3/5;//make width to be 60% of the screen width

            field_show = new FieldShow(field, width, field_layout, field_edge);//get field show layout

            block_colors = new ArrayList<>();//get a new block color array

            setFieldLayout();//set all the levels
            setCounters();
            setNextButtons();
            setTexts();
            setClickable();
            // setWon runs after setClickable, so a won level ends with its won layout shown and
            // back disabled.
            setWon();
            ((MyApplication)getApplication()).save();
            busy = false;
        }
    }

    /**
     * This method is used to ensure that everything in the level is correctly
     * sized and positioned.
     */
    public void setFieldLayout(){
        rows = field.getRows();//get the number of rows and columns
        columns = field.getColumns();
        // Blocks are sized from the same width on both axes. For example, 648 px with 6 columns
        // gives 108 px blocks.
        block_width = width/columns;//make a block_width for the blocks
        block_height = width/rows;//also make a block_height
        field_show.setFieldLayout(getResources());//make the field layout
    }

    /**
     * This method is used to start the animation that turns the field right or left.
     * It also moves the blocks along the gravity and updates the counters.
     * @param right_turn Whether or not the turn will be right or left
     * @param help When this is true it ignores all the 'busy' booleans because this method is
     *             called from within another animation to make all animations fluent
     */
    public void startAnimation(boolean right_turn, boolean help){
        // Turning is refused while another action runs, unless help is driving it.
        if(!busy || help) {//if rotation is not busy or the animation calls for it
            busy = true;
            setButtonClickable(false);//make all buttons unclickable
            field.setCount(field.getCount() + 1);//add 1 to the counter
            counter.setText("" + field.getCount());//set the counter
            ((MyApplication)getApplication()).nextMove();
            System.out.println(1);
            field.save();

            //set the end rotation
            float end_rotation;

            if (right_turn) {
                // Moving 270 to -90 makes a right turn end at 0 instead of 360. This keeps
                // end_rotation in 0..270, which the direction thresholds below rely on.
                if (field.getRotation() == 270f) {
                    field.setRotation(-90);
                }
                end_rotation = field.getRotation() + 90f;
            } else {
                // Moving 0 to 360 makes a left turn end at 270 instead of -90, for the same reason
                // as the right-turn case.
                if (field.getRotation() == 0f) {
                    field.setRotation(360f);
                }
                end_rotation = field.getRotation() - 90f;
            }

            for (Block b : field.getBlocks()) {
                b.setStart();//set the starting position
            }

            int change_x;
            int change_y;
            int max_change;//determine how the blocks will move in the gravity field
            // The end rotation is always one of 0, 90, 180 or 270. The 45-degree margins pick the
            // fall direction: down, +x, up or -x. max_change is the field size along that axis.
            if (end_rotation < 45f) {//basically determining the direction the blocks fall in
                change_x = 0;
                change_y = 1;
                max_change = rows;
            } else if (end_rotation < 135f) {
                change_x = 1;
                change_y = 0;
                max_change = columns;
            } else if (end_rotation < 225f) {
                change_x = 0;
                change_y = -1;
                max_change = rows;
            } else {
                change_x = -1;
                change_y = 0;
                max_change = columns;
            }

            boolean change = false;

            // This repeats full passes until one pass moves no block. A block stopped by another
            // block can then fall further once the block in front of it has moved, whatever order
            // getBlocks() returns.
            do {
                change = false;
                for (Block b : field.getBlocks()) {
                    b.setCenter_x(b.getCenter_x() + change_x);
                    b.setCenter_y(b.getCenter_y() + change_y);//move the block one step
                    // A step is kept only if the block stays in the field or the goal, overlaps no
                    // other block, and has not gone further than max_change*2 from its start.
                    // Otherwise the step is undone, so every block ends at the last free spot in
                    // the fall direction.
                    if ((field.inField(b) || field.inGoal(b)) && !field.intersects(b) && b.distance() <= max_change * 2) {
                        change = true;
                    } else {//move the block back if it can't go there
                        b.setCenter_x(b.getCenter_x() - change_x);
                        b.setCenter_y(b.getCenter_y() - change_y);
                    }
                }
            } while (change);

            for (Block block : field.getBlocks()) {
                if (block.distance() != 0) {//animate the falling block
                    // Duration grows with the square root of the fall distance, like a free fall,
                    // relative to the longest possible fall. For example, distance 2 with
                    // max_change 4 gives sqrt(4/4)*1000 = 1000 ms, and distance 8 gives
                    // sqrt(16/4)*1000 = 2000 ms.
                    int duration = (int) (Math.sqrt((block.distance() * 2) / (double) max_change) * 1000);
                    GravityAnimation g = new GravityAnimation(block, field, end_rotation);
                    g.setInterpolator(new LinearInterpolator());
                    g.setDuration(duration);
                    block.getView().startAnimation(g);//start the actual animation
                }
            }

            TurnAnimation a = new TurnAnimation(field, right_turn);//start animation of turning the field
            a.setDuration(2000);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {//correct everything
                    setClickable();//make all buttons clickable or unclickable
                    if (field.won()) {//if the level is won make sure the best count is correct
                        // A best of 0 means no best yet, so any winning count replaces it.
                        // Otherwise only a lower count does.
                        if (field.getBest() == 0 || field.getCount() < field.getBest()) {
                            field.setBest(field.getCount());
                            setCounters();//correctly set best count
                        }
                    }
                    setWon();//set won layout
                    for (Block block : field.getBlocks()) {//set block position correctly
                        block.stop();
                        // This snaps the centre to the nearest half unit after the animation. For
                        // example, 2.26 * 2 = 4.52 rounds to 5, which gives 2.5.
                        block.setCenter_x(Math.round(block.getCenter_x() * 2f) / 2f);
                        block.setCenter_y(Math.round(block.getCenter_y() * 2f) / 2f);
                        block.setPosition(block_width, block_height);
                    }
                    field.setRotation(Math.round(field.getRotation()));
                    // This normalises the rotation into [0, 360). The turn code relies on this
                    // when it checks for exactly 0 and 270.
                    while (field.getRotation() >= 360f) {
                        field.setRotation(field.getRotation() - 360f);//correct rotation
                    }
                    while (field.getRotation() < 0f) {
                        field.setRotation(field.getRotation() + 360f);
                    }
                    busy = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            field_edge.startAnimation(a);//start animation itself
        }
    }

    @Override
    public void onBackPressed() {//call start levels when pressing back
        startLevels();
    }

    /**
     * This method is used when the undo button is pressed.
     * it will do this animation backwards so that it emulates the undo button.
     * @param reset when true the busy state is ignored, so reset can call this method over and over again
     */
    public void undo(boolean reset){
        if(!busy || reset) {//same logic of busy and reset as the startAnimation method
            // reset passes true so that repeated undo calls are not blocked by the busy flag set
            // in reset.
            busy = true;
            setButtonClickable(false);//make all buttons not clickable
            // With no moves the buttons and busy are released immediately, and nothing is
            // animated. Buttons are released through setClickable, so help stays off at 0 hints.
            if (field.getCount() > 0) {
                for (int j = 0; j < field.getBlocks().size(); j++) {//essentially does the same but then in reversed
                    UndoAnimation a = new UndoAnimation(field.getBlocks().get(j), block_width, block_height);
                    a.setDuration(1000);
                    field.getBlocks().get(j).getView().startAnimation(a);
                    field.getBlocks().get(j).deleteLast();
                }
                field.setCount(field.getCount() - 1);
                //same animation as the other animation
                UndoRotationAnimation a = new UndoRotationAnimation(field);
                a.setDuration(1000);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        dimmer.setVisibility(View.GONE);
                        level_won.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        setClickable();
                        for (Block block : field.getBlocks()) {//double check all x and y values to be factor .5
                            block.setCenter_x(Math.round(block.getCenter_x() * 2f) / 2f);
                            block.setCenter_y(Math.round(block.getCenter_y() * 2f) / 2f);
                            block.setPosition(block_width, block_height);//make sure that the position is set correctly
                        }
                        field_edge.setRotation(Math.round(field_edge.getRotation()));
                        while (field_edge.getRotation() >= 360f) {
                            field_edge.setRotation(field_edge.getRotation() - 360f);//correct rotation
                        }
                        while (field_edge.getRotation() < 0f) {
                            field_edge.setRotation(field_edge.getRotation() + 360f);
                        }
                        busy = false;//set busy to make it work again
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The block histories are trimmed above and the field's move list here, so blocks
                // and field stay one step in sync.
                field.deleteLast();//delete the last move from the moves list
                field_edge.startAnimation(a);
                counter.setText("" + field.getCount());
                setClickable();
            }else{
                setClickable();
                busy = false;
            }
        }
    }

    /**
     * This method resets the field.
     * It uses the undo method and gives every undo the param reset = true
     * so all the undo's are done fluently one after another
     */
    public void reset(){
        if(!busy) {
            busy = true;
            // With no moves there is nothing to undo, so busy is released at once.
            if(field.getCount() == 0){//end the busy if finished already
                busy = false;
            }
            // Each undo(true) lowers the count synchronously, so this loop ends after exactly
            // count calls. The animations all start at once rather than one after another.
            while (field.getCount() > 0) {//loop trough all the undo's
                undo(true);
            }
        }
    }

    /**
     * This method determines the correct turns to be made in order to win this level.
     * It will do the next turn since this can help to solve the level.
     */
    public void help(){
        if(!busy) {
            busy = true;
            setButtonClickable(false);//make all buttons unclickable

            // Java's % keeps the sign of the dividend, so the rotation is made non-negative before
            // the % 360 below.
            if (field_edge.getRotation() < 0) {
                field_edge.setRotation(field_edge.getRotation() + 360);//make sure all rotation is its correct degree
            }

            int[] solution = field.blocksInSolution(field_edge.getRotation() % 360);//get the blocks that are in the right solution
            int right_i = solution[0];//store the position of the block in the list that is in the correct position
            int right_j = solution[1];
            // An index of -1 means the current state matches no solution step. The last move is
            // undone to get back towards the solution path, which still uses up a hint.
            if (right_i == -1) {//if no solution step matches, do an undo
                ((MyApplication)getApplication()).hintUsed();
                setCounters();
                undo(true);
            } else if (!field.won()) {//if the level isn't won, do the next turn of the solution
                ((MyApplication)getApplication()).hintUsed();
                setCounters();
                // Consecutive solution angles that differ by 90 (mod 360) mean the next step is a
                // left turn. Adding 360 keeps the difference non-negative before the modulo, for
                // example (0 - 270 + 360) % 360 = 90.
                if ((field.getSolutionTurns().get(right_i)[right_j] - field.getSolutionTurns().get(right_i)[right_j + 1] + 360) % 360 == 90) {
                    // help = true lets startAnimation run even though busy was just set here.
                    startAnimation(false, true);//left turn
                } else {//right turn
                    startAnimation(true, true);
                }
            } else {//end the method and busy
                setButtonClickable(true);
                busy = false;
            }
        }
    }
    private void advertisment() {
        int solved = ((MyApplication) getApplication()).getSolved();
        long time =  Calendar.getInstance().getTime().getTime()-((MyApplication) getApplication()).getAdTime();
        System.out.println(time);
        // An ad is shown only on an even solved count and when more than 180000 ms (3 minutes)
        // have passed since the last recorded ad time. The time is stored only when an ad was
        // actually shown.
        if (solved % 2 == 0 && time>180000) {
            System.out.println(time);
            if (mInterstitialAd.isLoaded()) {
                System.out.println(time);
                mInterstitialAd.show();
                ((MyApplication) getApplication()).setAdTime(Calendar.getInstance().getTime().getTime());
            } else {
                // If no ad is ready, a load is started so that one may be available at the next
                // eligible win.
                load();
            }
        }
    }
}
