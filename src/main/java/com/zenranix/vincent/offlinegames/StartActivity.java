/*
 * Runs the main menu, where four buttons open the first unsolved level, the difficulty list,
 * statistics and options, each with a rightward slide. onResume loads the application's saved
 * progress if it is absent, so startFirstLevel can read it. startFirstLevel scans folders in the
 * order getFolders returns them and starts FieldActivity at the first unsolved level after a
 * folder's run of solved levels. If no folder has one, it starts beginner level 1.
 */
package com.zenranix.vincent.offlinegames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenranix.vincent.offlinegames.Levels.Field.FieldActivity;
import com.zenranix.vincent.offlinegames.Levels.LevelDificultyActivity;

import java.util.HashMap;

public class StartActivity extends Activity {

    private Button levels, statistics, options;
    private ImageButton play;
    private Handler h;
    private Runnable run;

    /**
     * Ten color ints, parsed once when the class loads.
     */
    public final static int colors[] = {Color.parseColor("#F44336"),Color.parseColor("#9C27B0"),Color.parseColor("#673AB7"),Color.parseColor("#3F51B5"),Color.parseColor("#03A9F4"),Color.parseColor("#009688"),Color.parseColor("#8BC34A"),Color.parseColor("#FFEB3B"),Color.parseColor("#CDDC39"),Color.parseColor("#FF9800")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        levels = findViewById(R.id.levels_text);
        statistics = findViewById(R.id.statistics_text);
        options = findViewById(R.id.options_text);
        play = findViewById(R.id.play_start);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFirstLevel();
            }
        });
        levels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLevels();
            }
        });
        statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStatistics();
            }
        });
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startOptions();
            }
        });

    }

    /**
     * Opens the given level number of the beginner folder.
     */
    public void startField(String name){

        Intent i = new Intent(StartActivity.this,FieldActivity.class);
        i.putExtra("NAME",name);
        i.putExtra("FOLDER","beginner");
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

    }

    /**
     * Because super is not called, the back key does nothing on this screen instead of closing it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        if(((MyApplication)getApplication()).getInfo()==null){
            ((MyApplication)getApplication()).load();
        }
        super.onResume();
    }

    public void startOptions() {
        Intent i = new Intent(StartActivity.this,OptionsActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

    }

    public void startStatistics() {
        Intent i = new Intent(StartActivity.this, StatisticsActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

    }

    public void startLevels() {
        Intent i = new Intent(StartActivity.this,LevelDificultyActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

    }

    public void startFirstLevel() {

        final Intent intent = new Intent(StartActivity.this,FieldActivity.class);

        String[] folders = ((MyApplication)getApplication()).getFolders();
        HashMap<String,HashMap<String,long[]>> info = ((MyApplication)getApplication()).getInfo();

        boolean found = false;
        String folder = "";

        String key = "";

        // The loop stops after the folder where an unsolved level is found, leaving folder and key
        // set for it.
        for(int j=0;j<folders.length && !found;j++) {

            folder = folders[j];
            int i=0;
            HashMap<String,long[]> info_dificulty = info.get(folders[j]);
            // Skip levels that already have a best score
            for(key = 1+""; info_dificulty.containsKey(key) && info_dificulty.get(key)[2] != 0; key=""+(++i+1))
            ;

            // Compares i with size to see whether the walk ended before passing every record. With
            // 5 beginner levels all solved, i becomes 5 and key "6", so found stays false and the
            // next folder is tried.
            found = (i<info_dificulty.size()?true:false);

        }
        // When no folder is found, folder and key still hold the last folder's values, so fixed
        // ones are used instead.
        if(found){
            intent.putExtra("FOLDER",folder);
            intent.putExtra("NAME",key);
        }else{
            intent.putExtra("FOLDER","beginner");
            intent.putExtra("NAME","1");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

    }
}
