/*
 * Builds the difficulty menu: one row per folder from the application, each tinted with that
 * folder's main color and showing how many of its levels are solved out of the total. Tapping a
 * row opens LevelActivity for the folder, while the row's play icon goes straight into
 * FieldActivity at the first unsolved level. Both the counts and that search read the
 * application's map of folder to level records, in which a nonzero best value at index 2 marks a
 * level as solved. The header and the back key return to StartActivity, and each navigation clears
 * the rows after 1300 ms.
 */
package com.zenranix.vincent.nochess.Levels;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenranix.vincent.nochess.Levels.Field.FieldActivity;
import com.zenranix.vincent.nochess.MyApplication;
import com.zenranix.vincent.nochess.R;
import com.zenranix.vincent.nochess.StartActivity;

import java.util.HashMap;

public class LevelDificultyActivity extends Activity {
    LinearLayout layout;

    /**
     * Replaced in onCreate by the application's own map before any read, so the starting empty map
     * is never used.
     */
    private HashMap<String, HashMap<String,long[]>> info_map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_dificulty);
        layout = findViewById(R.id.start);

        info_map = ((MyApplication)getApplication()).getInfo();

        RelativeLayout info = findViewById(R.id.info_dificulty);
        // The header uses a fixed color rather than a per-folder one.
        info.setBackgroundColor(Color.parseColor("#FFB74D"));
        ImageButton back = info.findViewById(R.id.back);
        TextView name_info = info.findViewById(R.id.level_text);
        name_info.setText(getResources().getString(R.string.difficulty).toUpperCase());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStartActivity();
            }
        });



        String[] folders = ((MyApplication)getApplication()).getFolders();

        for(final String folder : folders){
            RelativeLayout row = (RelativeLayout)getLayoutInflater().inflate(R.layout.level_dificulty_row, layout, false);
            TextView name = row.findViewById(R.id.name_level_dificulty);
            // Only layer 0 of the row background is tinted, so any other layers keep their own
            // colors.
            LayerDrawable d = (LayerDrawable)getResources().getDrawable(R.drawable.dificultyrow);
            int color = ((MyApplication)getApplication()).getMainColor(folder);
            d.getDrawable(0).setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            row.setBackground(d);
            String dificulty_name = "";
            switch(folder){
                case "beginner": dificulty_name = getResources().getString(R.string.beginner);
                    break;
                case "intermediate": dificulty_name = getResources().getString(R.string.intermediate);
                    break;
                case "advanced": dificulty_name = getResources().getString(R.string.advanced);
                    break;
                case "expert": dificulty_name = getResources().getString(R.string.expert);
                    break;
            }
            name.setText(dificulty_name.toUpperCase());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLevel(folder);
                }
            });
            TextView size_level_dificulty = row.findViewById(R.id.size_level_dificulty);
            ImageView play = row.findViewById(R.id.play);
            play.setColorFilter(color,PorterDuff.Mode.MULTIPLY);
            // Requires the application's map to already contain each folder returned by
            // getFolders.
            int size = info_map.get(folder).size();
            int right = 0;
            // Counts solved levels: with five records whose best values are 7, 0, 9, 0, 0, right
            // is 2 and the row reads "2 / 5".
            for(long[] ls : info_map.get(folder).values()){
                if(ls[2]!=0){
                    right++;
                }
            }
            size_level_dificulty.setText("" + right + " / " + size);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNewField(folder);
                }
            });
            layout.addView(row);
        }
    }


    @Override
    public void onBackPressed() {
        startStartActivity();
    }

    @Override
    protected void onStop() {
        // Progress goes to the application's save on every stop, which also covers leaving through
        // any of the navigation methods.
        super.onStop();
        ((MyApplication)getApplication()).save();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ((MyApplication)getApplication()).loadProgressBar(null,null);
    }

    private void startNewField(String folder){
        Intent intent = new Intent(this, FieldActivity.class);
        // i counts solved levels from "1" upward and key is always i+1 as text; the walk also
        // stops at the first missing key.
        int i = 0;
        String key = "" + 1;
        HashMap<String,long[]> info = ((MyApplication)getApplication()).getInfo().get(folder);
        int size = info.size();

        // find the first level that has not been solved yet
        while(info.containsKey(key) && info.get(key)[2]!=0){
            i++;
            key = "" + (i+1);
        }


        // With levels 1 and 2 solved but 3 not, the walk ends at i = 2 and sends key "3"; with all
        // four of four levels solved it stops at the absent key "5" with i = 4.
        intent.putExtra("FOLDER", folder);
        // When i reaches size, every level is solved and NAME "1" is sent.
        if(i<size){
            intent.putExtra("NAME", key);
        }
        else{
            intent.putExtra("NAME", "1");
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_slide_in,
                R.anim.right_slide_out);
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run()
                    {
                        layout.removeAllViews();
                    }
                },
                1300);
    }

    public void startLevel(String folder){
        Intent intent = new Intent(this, LevelActivity.class);
        intent.putExtra("FOLDER", folder);
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_slide_in,
                R.anim.right_slide_out);
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run()
                    {
                        layout.removeAllViews();
                    }
                },
                1300);
    }

    /**
     * Opens StartActivity with the intent action "test", the same action StatisticsActivity uses
     * when returning there.
     */
    public void startStartActivity(){
        Intent i = new Intent(this, StartActivity.class);
        i.setAction("test");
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
