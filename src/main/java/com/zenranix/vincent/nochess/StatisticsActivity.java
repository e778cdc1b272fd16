/*
 * Displays the player's totals, taking values from seven application getters (moves, help used,
 * solved, stars, and total, average and best time) and setting each straight into its text view.
 * The header gets the same fixed color as the difficulty screen. The header's back button and the
 * back key both start StartActivity with action "test"; unlike the level screens, no views are
 * cleared afterwards. Stopping the activity saves through the application.
 */
package com.zenranix.vincent.nochess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StatisticsActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics);
        // The header is looked up inside the statistics container, while the value views are
        // searched from the whole screen.
        RelativeLayout info = ((LinearLayout)findViewById(R.id.statistics)).findViewById(R.id.info_statistics);
        ImageButton back = info.findViewById(R.id.back);
        TextView moves = findViewById(R.id.moves_statistic);
        TextView hints = findViewById(R.id.hints_statistic);
        TextView solved = findViewById(R.id.solved_statistic);
        TextView stars = findViewById(R.id.stars_statistic);
        TextView time = findViewById(R.id.time_statistics);
        TextView time_average = findViewById(R.id.time_average_statistics);
        TextView time_best = findViewById(R.id.time_best_statistics);
        TextView name = info.findViewById(R.id.level_text);
        name.setText(getResources().getString(R.string.statistics));
        info.setBackgroundColor(Color.parseColor("#FFB74D"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStart();
            }
        });
        // No formatting happens here; each view shows whatever the application getter returns.
        moves.setText(((MyApplication)getApplication()).getMoves());
        hints.setText(((MyApplication)getApplication()).getHelpUsed());
        solved.setText(((MyApplication)getApplication()).getSolved());
        stars.setText(((MyApplication)getApplication()).getStars());
        time.setText(((MyApplication)getApplication()).getTime());
        time_average.setText(((MyApplication)getApplication()).getAverageTime());
        time_best.setText(((MyApplication)getApplication()).getBestTime());
    }

    public void startStart(){
        Intent i = new Intent(this, StartActivity.class);
        // Uses the same "test" action as LevelDificultyActivity does when it returns to the start
        // screen.
        i.setAction("test");
        startActivity(i);
        this.overridePendingTransition(R.anim.left_slide_in,
                R.anim.left_slide_out);
    }

    @Override
    public void onBackPressed() {
        startStart();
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
}
