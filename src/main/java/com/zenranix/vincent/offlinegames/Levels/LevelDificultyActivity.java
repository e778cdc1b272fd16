/*
 * Lists the difficulty folders. Each row shows its localized name, a background tinted with the
 * folder's main color, and a count of solved levels out of all levels. Rows open LevelActivity for
 * their folder, and the back button and back key return to StartActivity. Level records come from
 * the application's map of folder to level number to long array, which is reloaded when a folder's
 * entry is missing. Each start method clears the rows a short delay after the next screen is
 * started.
 */
package com.zenranix.vincent.offlinegames.Levels;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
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
import com.zenranix.vincent.offlinegames.StartActivity;

import java.util.HashMap;

public class LevelDificultyActivity extends Activity {
    LinearLayout layout;

    /**
     * Maps folder name to level key to record; it is replaced by the application's map in
     * onCreate.
     */
    private HashMap<String,HashMap<String,long[]>> info_map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_dificulty);
        layout = findViewById(R.id.start);
        info_map = ((MyApplication)getApplication()).getInfo();
        RelativeLayout info = findViewById(R.id.info_dificulty);
        ImageButton back = info.findViewById(R.id.back);
        TextView name_info = info.findViewById(R.id.level_text);
        name_info.setText(getResources().getString(R.string.difficulty).toUpperCase());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStartActivity();
            }
        });
        String[] folders = ((MyApplication)getApplication()).getFolders();
        // Rows are added in the order the application's getFolders returns the folders.
        for(final String folder:folders){
            LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.level_dificulty_row, layout, false);
            TextView name = row.findViewById(R.id.name_level_dificulty);
            LayerDrawable d = (LayerDrawable)getResources().getDrawable(R.drawable.dificultyrow);
            int color = ((MyApplication)getApplication()).getMainColor(folder);
            // Only layer 0 of the row background is tinted with the folder's main color.
            d.getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            row.setBackground(d);
            String dificulty_name = "";
            // A folder name outside these four leaves the row name empty.
            switch (folder){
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
            name.setText(dificulty_name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLevel(folder);
                }
            });
            TextView size_level_dificulty = row.findViewById(R.id.size_level_dificulty);
            int size;
            // A null folder map makes size() throw, and the catch reloads the data and reads the
            // size again.
            try{
                size = info_map.get(folder).size();
            }catch (NullPointerException e){
                ((MyApplication)getApplication()).load();
                info_map = ((MyApplication)getApplication()).getInfo();
                size = info_map.get(folder).size();
            }
            // A level counts as solved when its best value, index 2, is nonzero. With 10 records
            // of which 3 have a best value, the row reads "3 / 10".
            int right=0;
            for (long[] ls: info_map.get(folder).values()){
                if(ls[2]!=0)
                    right++;
            }
            size_level_dificulty.setText(right+" / "+size);
            layout.addView(row);
        }
    }

    @Override
    public void onBackPressed() {
        startStartActivity();
    }

    @Override
    protected void onResume() {
        if(((MyApplication)getApplication()).getInfo()==null){
            ((MyApplication)getApplication()).load();
        }
        super.onResume();
    }

    private void startNewField(final String folder){

        final Intent intent = new Intent(LevelDificultyActivity.this,FieldActivity.class);
        int i;
        String key;
        HashMap<String,long[]> info = ((MyApplication)getApplication()).getInfo().get(folder);
        int size = info.size();
        // Walks keys "1", "2", ... while the key exists and has a best value, so i ends as the
        // number of solved levels before the first gap. With levels 1 and 2 solved and 3 not, i
        // becomes 2 and key "3".
        for(i=0,key = 1+""; info.containsKey(key) && info.get(key)[2] != 0; key=""+(++i+1))
            ;

        intent.putExtra("FOLDER",folder);
        // When all levels in the folder are solved, NAME is "1".
        if(i<size){
            intent.putExtra("NAME",key);
        }else{
            intent.putExtra("NAME","1");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        // Clears the rows 1300 ms after the new screen is started, on this thread's looper.
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.removeAllViews();
            }
        },1300);
    }

    /**
     * Opens the chosen folder's level list, passing the folder in FOLDER, and clears the rows
     * after the same delay.
     */
    public void startLevel(final String folder) {
        Intent intent = new Intent(LevelDificultyActivity.this, LevelActivity.class);
        intent.putExtra("FOLDER",folder);
        startActivity(intent);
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
     * Goes back to the start screen with an intent whose action is set to "test", a leftward slide
     * and the same delayed clearing.
     */
    public void startStartActivity() {
        Intent i = new Intent(LevelDificultyActivity.this,StartActivity.class);
        i.setAction("test");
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
