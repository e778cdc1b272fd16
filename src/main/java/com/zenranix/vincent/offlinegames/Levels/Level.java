/*
 * Binds one inflated level row to its saved record of long values. The constructor looks up the
 * row's text and star views, writes two of the record's numbers as text, and lights as many of the
 * three star images as the record says.
 */
package com.zenranix.vincent.offlinegames.Levels;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranix.vincent.offlinegames.R;

public class Level {

    private TextView name, ideal_text, best_text;

    private LinearLayout stars, layout;

    private long[] info;

    public Level(long[] info, LinearLayout layout){
        this.info = info;
        this.layout = layout;
        name = layout.findViewById(R.id.level_text);
        ideal_text = layout.findViewById(R.id.ideal_level);
        best_text = layout.findViewById(R.id.best_level);
        stars = layout.findViewById(R.id.stars);
        ideal_text.setText(""+info[0]);
        best_text.setText(""+info[2]);
        // info[1] is the star count, so it should lie between 0 and 3. For example, 2 sets
        // children 0 and 1 to the won image, and the next loop resets child 2 to the plain star.
        for (int i = 0; i<(int)info[1]; i++){
            ((ImageView)stars.getChildAt(i)).setImageResource(R.mipmap.star_won);
        }
        for (int i = (int)info[1]; i<3; i++){
            ((ImageView)stars.getChildAt(i)).setImageResource(R.mipmap.star);
            }
    }

    public LinearLayout getLayout(){
        return layout;
    }

}
