/*
 * Shows the level list for one difficulty folder named by the FOLDER extra. It tints the header,
 * divider and back button from the application's per-folder colors, makes sure the application's
 * progress map holds that folder, and then inflates one row per level, each bound through a Level
 * object. Tapping a row opens FieldActivity for that level, while the header button and the back
 * key both go to LevelDificultyActivity. Every screen change clears the rows after a delay, and
 * progress is saved through the application whenever the activity stops.
 */
package com.zenranix.vincent.nochess.Levels;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenranix.vincent.nochess.Levels.Field.FieldActivity;
import com.zenranix.vincent.nochess.MyApplication;
import com.zenranix.vincent.nochess.R;

import java.util.HashMap;

public class LevelActivity extends Activity {
    private String folder;

    private LinearLayout layout;


    /**
     * Per-level records of this folder, taken from the application's map; each long[] is read by
     * Level as ideal, stars and best.
     */
    private HashMap<String,long[]> info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        layout = findViewById(R.id.test);

        RelativeLayout info_row = findViewById(R.id.info_levels);
        ImageButton button = info_row.findViewById(R.id.back);

        Drawable divider = layout.getDividerDrawable();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLevels();
            }
        });

        Intent intent = getIntent();
        folder = intent.getStringExtra("FOLDER");
        int color = ((MyApplication)getApplication()).getMainColor(folder);
        info_row.setBackgroundColor(color);

        int background_color = ((MyApplication)getApplication()).getBackgroundColor(folder);

        // MULTIPLY scales the divider's own colors by pearl rather than painting over them.
        divider.setColorFilter(getResources().getColor(R.color.pearl), PorterDuff.Mode.MULTIPLY);
        int button_color = ((MyApplication)getApplication()).getButtonColor(folder);
        button.setColorFilter(button_color, PorterDuff.Mode.SRC_ATOP);

        // The folder's map is keyed by level number as text, starting at "1". A restarted process
        // has not loaded it yet.
        if(((MyApplication)getApplication()).getInfo().get(folder) == null) ((MyApplication)getApplication()).load();
        info = ((MyApplication)getApplication()).getInfo().get(folder);

        TextView level_text = info_row.findViewById(R.id.level_text);
        String name = "";
        // Only the four known folder names get a label; any other value leaves name empty, and a
        // null folder makes the String switch throw.
        switch(folder){
            case "beginner": name = getResources().getString(R.string.beginner);
                break;
            case "intermediate": name = getResources().getString(R.string.intermediate);
                break;
            case "advanced": name = getResources().getString(R.string.advanced);
                break;
            case "expert": name = getResources().getString(R.string.expert);
                break;
        }
        level_text.setText(name.toUpperCase());

        // Rows are built for keys "1" up to the map size, so the keys must run without gaps; with
        // three levels the rows are "1", "2" and "3".
        for(int i=0; i<info.size(); i++){
            final String name_level = "" + (i+1);
            // Inflated with attachToRoot false so the parent's layout params apply while the row
            // is added explicitly further down.
            LinearLayout level = (LinearLayout)getLayoutInflater().inflate(R.layout.level, layout,false);
            TextView tv = level.findViewById(R.id.name);


            Drawable d = level.getBackground();
            d.setColorFilter(background_color, PorterDuff.Mode.MULTIPLY);

            tv.setText(name_level);
            Level l = new Level(info.get(name_level),level);
            layout.addView(l.getLayout());

            level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startField(name_level);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The back key opens the difficulty screen as a new activity instead of only finishing
        // this one.
        startLevels();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((MyApplication)getApplication()).save();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ((MyApplication)getApplication()).loadProgressBar(null,null);
    }


    public void startField(String name){
        Intent i = new Intent(this, FieldActivity.class);
        i.putExtra("NAME", name);
        i.putExtra("FOLDER", folder);
        startActivity(i);
        this.overridePendingTransition(R.anim.right_slide_in,
                R.anim.right_slide_out);

        // The rows are removed 1300 ms later rather than at once, so the list is still there while
        // the slide transition plays.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run()
                    {
                        layout.removeAllViews();
                    }
                },
                1300);
    }

    public void startLevels(){
        Intent i = new Intent(this, LevelDificultyActivity.class);
        i.putExtra("FOLDER", folder);
        startActivity(i);
        this.overridePendingTransition(R.anim.left_slide_in,
                R.anim.left_slide_out);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run()
                    {
                        layout.removeAllViews();
                    }
                },
                1300);
    }
}
