/*
 * Models a goal on a block grid by its width in blocks and its center, and builds an ImageView
 * sized and placed in pixels from those grid units. The custom serialization stores only the width
 * and center, so after deserializing, the view stays null until setLayout is called again.
 */
package com.zenranix.vincent.offlinegames.Levels.Field;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class Goal implements Serializable {
    private int width;
    private float center_x, center_y;
    private ImageView view;

    public Goal(int width, float center_x, float center_y){
        this.width=width;
        this.center_x=center_x;
        this.center_y=center_y;
    }

    public void setLayout(Context context,
                          Drawable drawable,
                          int block_width, int block_height,
                          int edge_width){
        this.view=new ImageView(context);
        this.view.setImageDrawable(drawable);
        this.view.setMinimumWidth(width*block_width);
        this.view.setMinimumHeight(2*block_height);
        // Left edge in blocks is scaled and shifted by the edge offset; for example, center_x 3
        // with width 2 gives left 2, so x = 2*block_width + edge_width.
        this.view.setX(getX()*block_width+edge_width);
        // The view is two blocks tall, so its top sits one block above the center; center_y 4 puts
        // the top at 3 blocks.
        this.view.setY(center_y*block_height-block_height+edge_width);
    }

    private void writeObject(ObjectOutputStream os) throws IOException {
        os.writeInt(width);
        os.writeFloat(center_x);
        os.writeFloat(center_y);
    }

    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException{
        width = is.readInt();
        center_x = is.readFloat();
        center_y = is.readFloat();
    }

    /**
     * Used when the stream holds no data for this class, giving a one-block goal centered at half
     * a block.
     */
    private void readObjectNoData() throws ObjectStreamException{
        width = 1;
        center_x = 0.5f;
        center_y = 0.5f;
    }

    public ImageView getView(){
        return this.view;
    }

    public int getWidth(){return this.width;}
    /**
     * Returns the same value as getLeft.
     */
    public float getX(){return this.center_x-width/2.0f;}
    public float getYZone(){return this.center_y-0.5f;}
    public float getRight(){return this.center_x+width/2.0f;}
    public float getLeft(){return this.center_x-width/2.0f;}
}
