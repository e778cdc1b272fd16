/*
 * Runs the start screen, with buttons to the level list, statistics and options, and a play button
 * that opens the first unsolved level. Only when launched with ACTION_MAIN does it load progress
 * records and counters through the application's load(); other ways of reaching it keep the state
 * already in memory. It saves on stop and reparses the levels on restart, as the other screens do.
 */
package com.zenranix.vincent.nochess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenranix.vincent.nochess.Levels.Field.FieldActivity;
import com.zenranix.vincent.nochess.Levels.LevelDificultyActivity;

import java.util.HashMap;

public class StartActivity extends Activity
{
    private Button levels;
    private Button statistics;
    private Button options;
    private ImageButton play;
    public static final int colors [] = {Color.parseColor("#FF0000"), Color.parseColor("#FF8C00"), Color.parseColor("#FFD700"), Color.parseColor("#FFFF00"), Color.parseColor("#7CFC00"), Color.parseColor("#228B22"), Color.parseColor("#00FFFF"), Color.parseColor("#00BFFF"), Color.parseColor("#0000CD"), Color.parseColor("#9400D3"), Color.parseColor("#FF00FF"), Color.parseColor("#00BFFF"), Color.parseColor("#9ACD32")};
    private Runnable run;
    private Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        // OptionsActivity returns here with the action "test", which skips this, so the records
        // are not rebuilt from the files on that return.
        if(getIntent().getAction().equals(Intent.ACTION_MAIN))
        {
            ((MyApplication) getApplication()).load();
        }

        levels = findViewById(R.id.levels_text);
        statistics = findViewById(R.id.statistics_text);
        options = findViewById(R.id.options_text);
        play = findViewById(R.id.play_start);

        levels.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startLevels();
            }
        });

        play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startFirstLevel();
            }
        });

        statistics.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startStatistics();
            }
        });

        options.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startOptions();
            }
        });
    }

    /**
     * Empty, so the back key is consumed and does not close this screen.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    protected void onStop()
    {
        // Writes data.txt and empties the parsed level map.
        super.onStop();
        ((MyApplication) getApplication()).save();
    }

    @Override
    protected void onRestart()
    {
        // Rebuilds the level map emptied by the save in onStop(), without progress text or
        // callback.
        super.onRestart();
        ((MyApplication) getApplication()).loadProgressBar(null, null);
    }

    public void startOptions()
    {
        Intent i = new Intent(this, OptionsActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    public void startStatistics()
    {
        Intent i = new Intent(this, StatisticsActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    public void startLevels()
    {
        Intent i = new Intent(this, LevelDificultyActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    /**
     * Finds the first level whose best value (index 2) is zero, searching folders in order and
     * levels from "1" upward, and opens FieldActivity on it; info must already be filled by
     * load(). If all 20 beginner levels are solved, i ends at 20, not below size 20, so the search
     * moves on. If intermediate level 1 is unsolved, i is 0 and the extras become intermediate and
     * "1".
     */
    public void startFirstLevel()
    {
        Intent intent = new Intent(this, FieldActivity.class);
        String[] folders = ((MyApplication) getApplication()).getFolders();
        HashMap<String, HashMap<String, long[]> > info = ((MyApplication) getApplication()).getInfo();
        boolean found = false;
        int j = 0;
        String folder, field;
        do
        {
            folder = folders[j];
            HashMap<String, long[]> info_dificulty = info.get(folders[j]);
            int i = 0;
            field = (i + 1) + "";
            // Stops at the first name that is missing or unsolved, so an unsolved level 3 is
            // chosen even when level 4 is solved.
            while(info_dificulty.containsKey(field) && info_dificulty.get(field)[2] != 0)
            {
                i ++;
                field = (i + 1) + "";
            }
            j ++;
            int size = info_dificulty.size();
            // i below size means an unsolved level was hit inside this folder; folder and field
            // still hold its values when the loop exits.
            if(i < size) found = true;
        }while((j < folders.length) && !found);

        if(found)
        {
            intent.putExtra("FOLDER", folder);
            intent.putExtra("NAME", field);
        }
        else
        {
            // With every level solved, play starts over at beginner level 1.
            intent.putExtra("FOLDER", "beginner");
            intent.putExtra("NAME", "1");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
}
