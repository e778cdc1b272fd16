/*
 * Shows the level list for one difficulty folder, named by the FOLDER extra. onCreate reads that
 * folder's map of level records from the application object, reloading the data when it is
 * missing. It tints the header and back button with the folder's colors and inflates one row per
 * record, each wrapped in a Level. Tapping a row opens FieldActivity with the level number and
 * folder, while the back button and back key return to the difficulty list.
 */
package com.zenranix.vincent.offlinegames.Levels;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenranix.vincent.offlinegames.Levels.Field.FieldActivity;
import com.zenranix.vincent.offlinegames.MyApplication;
import com.zenranix.vincent.offlinegames.R;

import java.util.HashMap;

public class LevelActivity extends Activity {

    private String folder;
    private HashMap<String,long[]> info;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        // Loads saved progress first if the application holds none, since the steps below read it.
        if(((MyApplication)getApplication()).getInfo()==null){
            ((MyApplication)getApplication()).load();
        }
        layout = findViewById(R.id.test);
        RelativeLayout info_row = findViewById(R.id.info_levels);
        ImageButton button = info_row.findViewById(R.id.back);
        Drawable divider = layout.getDividerDrawable();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLevels();
            }
        });
        Intent intent = getIntent();
        folder = intent.getStringExtra("FOLDER");
        int color = ((MyApplication)getApplication()).getMainColor(folder);
        int background_color = ((MyApplication)getApplication()).getBackgroundColor(folder);
        // Multiplying by white leaves the divider's colors as they are.
        divider.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        info = ((MyApplication)getApplication()).getInfo().get(folder);
        TextView level_text = info_row.findViewById(R.id.level_text);
        String name = "";
        // A folder name outside these four leaves the header text empty.
        switch (folder){
            case "beginner":
                name = getResources().getString(R.string.beginner);
                break;
            case "intermediate":
                name = getResources().getString(R.string.intermediate);
                break;
            case "advanced":
                name = getResources().getString(R.string.advanced);
                break;
            case "expert":
                name = getResources().getString(R.string.expert);
                break;
        }
        level_text.setText(name);
        level_text.setTextColor(color);
        // If the lookup gave null, size() throws, and the catch reloads the data and looks the
        // folder up again.
        try{
            info.size();
        }catch (NullPointerException e){
            ((MyApplication)getApplication()).load();
            info = ((MyApplication)getApplication()).getInfo().get(folder);
        }
        // Keys are taken as the numbers 1 to size written as strings. i+1 is added before the
        // string join, so three records give rows "1", "2" and "3".
        for(int i=0;i<info.size();i++){
            final String name_level = i+1+"";
            LinearLayout level = (LinearLayout) getLayoutInflater().inflate(R.layout.level, layout, false);
            TextView tv = level.findViewById(R.id.name);
            Drawable d = level.getBackground();
            // Each row's background is multiplied by the folder's background color.
            d.setColorFilter(background_color, PorterDuff.Mode.MULTIPLY);
            tv.setText(name_level);
            Level l = new Level(info.get(name_level),level);
            layout.addView(l.getLayout());
            // Each listener captures its own name_level, so a tap opens that row's level.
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
        startLevels();
    }

    @Override
    protected void onResume() {
        if(((MyApplication)getApplication()).getInfo()==null){
            ((MyApplication)getApplication()).load();
        }
        super.onResume();
    }

    /**
     * Passes the level number and folder to FieldActivity, then clears the list 1300 ms later on
     * this thread's looper.
     */
    public void startField(final String name){

        final Intent i = new Intent(LevelActivity.this,FieldActivity.class);
        i.putExtra("NAME",name);
        i.putExtra("FOLDER",folder);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.removeAllViews();
            }
        },1300);

    }

    /**
     * Returns to the difficulty screen, carrying the folder along, and clears the list after the
     * same delay.
     */
    public void startLevels() {
        Intent i = new Intent(LevelActivity.this,LevelDificultyActivity.class);
        i.putExtra("FOLDER",folder);
        startActivity(i);
        overridePendingTransition(R.anim.left_slide_in,R.anim.left_slide_out);
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.removeAllViews();
            }
        },1300);

    }

}
