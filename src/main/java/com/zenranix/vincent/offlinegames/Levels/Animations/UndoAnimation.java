/*
 * Moves a block back to the newest saved position in its history over the course of the animation.
 * The history entry itself is left in place.
 */
package com.zenranix.vincent.offlinegames.Levels.Animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenranix.vincent.offlinegames.Levels.Field.Block;

public class UndoAnimation extends Animation {

    private Block block;
    private int block_width;
    private int block_height;
    private float distance_x;
    private float distance_y;
    private float last_time;

    public UndoAnimation(Block block, int block_width, int block_height) {
        this.block_width = block_width;
        this.block_height = block_height;
        this.block = block;
        last_time = 0;
        // The offset is fixed once, from the current centre to the saved one.
        distance_x = block.getLast()[0] - block.getCenter_x();
        distance_y = block.getLast()[1] - block.getCenter_y();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Adds only the share of the offset for the time since the previous frame, so the steps
        // sum to the whole offset at time 1. For example, an offset of 2 with frames at 0.25 and
        // 1.0 adds 0.5 and then 1.5.
        block.setCenter_x(block.getCenter_x() + distance_x * (interpolatedTime - last_time));
        block.setCenter_y(block.getCenter_y() + distance_y * (interpolatedTime - last_time));
        block.setPosition(block_width, block_height);
        last_time = interpolatedTime;
    }
}
