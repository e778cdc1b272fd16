/*
 * Fills one level row from a three-number record: info[0] goes to the ideal text, info[2] to the
 * best text, and info[1] sets how many of the row's three star images show the won icon.
 */
package com.zenranix.vincent.nochess.Levels;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranix.vincent.nochess.R;

public class Level {
    private long[] info;

    private LinearLayout layout;

    private TextView name;
    private TextView ideal_text;
    private TextView best_text;

    private LinearLayout stars;

    public Level(long[] info,LinearLayout layout){
        this.info = info;
        this.layout = layout;

        name = layout.findViewById(R.id.level_text);
        ideal_text = layout.findViewById(R.id.ideal_level);
        best_text = layout.findViewById(R.id.best_level);
        stars = layout.findViewById(R.id.stars);

        ideal_text.setText((""+info[0]));
        best_text.setText((""+info[2]));

        // The two loops split the stars at info[1]; with info[1] = 2, children 0 and 1 get
        // star_won and child 2 gets the plain star.
        for(int i = 0;i< (int)info[1]; i++){
            ((ImageView)stars.getChildAt(i)).setImageResource(R.mipmap.star_won);
        }
        for(int i=(int)info[1]; i<3;i++){
            ((ImageView)stars.getChildAt(i)).setImageResource(R.mipmap.star);
        }
    }

    public LinearLayout getLayout(){
        return layout;
    }

}
