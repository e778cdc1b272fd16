/*
 * Shows totals read from the application object: moves, hints used, solved count, stars and three
 * time values. Each is copied into its own text view once, in onCreate. The back button and back
 * key both return to StartActivity with an action of "test" and a leftward slide.
 */
package com.zenranix.vincent.offlinegames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StatisticsActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics);
        LinearLayout back = findViewById(R.id.statistics);
        RelativeLayout relativeLayout = back.findViewById(R.id.info_statistics);
        ImageButton button = relativeLayout.findViewById(R.id.back);
        TextView moves = findViewById(R.id.moves_statistic);
        TextView hints = findViewById(R.id.hints_statistic);
        TextView solved = findViewById(R.id.solved_statistic);
        TextView stars = findViewById(R.id.stars_statistic);
        TextView time = findViewById(R.id.time_statistics);
        TextView time_average = findViewById(R.id.time_average_statistics);
        TextView time_best = findViewById(R.id.time_best_statistics);
        TextView textView = relativeLayout.findViewById(R.id.level_text);
        textView.setText(getResources().getString(R.string.statistics));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStart();
            }
        });
        // Each getter's result goes straight to setText, so the text views show whatever the
        // application object builds.
        moves.setText(((MyApplication)getApplication()).getMoves());
        hints.setText(((MyApplication)getApplication()).getHelpUsed());
        // If building the solved text throws NullPointerException, progress is loaded and the text
        // is read again.
        try{
            solved.setText(((MyApplication)getApplication()).getSolvedString());
        }catch (NullPointerException e){
            ((MyApplication)getApplication()).load();
            solved.setText(((MyApplication)getApplication()).getSolvedString());
        }
        stars.setText(((MyApplication)getApplication()).getStars());
        time.setText(((MyApplication)getApplication()).getTime());
        time_average.setText(((MyApplication)getApplication()).getAverageTime());
        time_best.setText(((MyApplication)getApplication()).getBestTime());

    }


    /**
     * Used by both the back button and onBackPressed, so the two exits behave the same.
     */
    public void startStart() {
        Intent i = new Intent(StatisticsActivity.this,StartActivity.class);
        i.setAction("test");
        startActivity(i);
        overridePendingTransition(R.anim.left_slide_in,R.anim.left_slide_out);

    }

    @Override
    public void onBackPressed() {
        startStart();
    }

    /**
     * Reloads progress when the application holds none before the base class resumes. The text
     * views keep the values read in onCreate.
     */
    @Override
    protected void onResume() {
        if(((MyApplication)getApplication()).getInfo()==null){
            ((MyApplication)getApplication()).load();
        }

        super.onResume();
    }

}
