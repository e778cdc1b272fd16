/*
 * Animates a block sliding under constant acceleration in the direction the field's rotation sets
 * as down. Each frame passes the interpolated time to Block.updatePosition, which computes the
 * centre from the block's start point.
 */
package com.zenranix.vincent.offlinegames.Levels.Animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenranix.vincent.offlinegames.Levels.Field.Block;
import com.zenranix.vincent.offlinegames.Levels.Field.Field;

public class GravityAnimation extends Animation {

    private Block block;
    private int acceleration_x;
    private int acceleration_y;
    private Field field;

    public GravityAnimation(Block block, Field field, float end_rotation) {
        this.block = block;
        this.field = field;
        // The rotation picks the axis and sign: below 45 pulls +y, below 135 +x, below 225 -y,
        // otherwise -x. With a distance of 3 the acceleration is 6, so at time 1 the block has
        // moved 6·1²/2 = 3 cells, landing exactly that distance away.
        if (end_rotation < 45) {
            acceleration_x = 0;
            acceleration_y = block.distance() * 2;
        } else if (end_rotation < 135) {
            acceleration_x = block.distance() * 2;
            acceleration_y = 0;
        } else if (end_rotation < 225) {
            acceleration_x = 0;
            acceleration_y = - block.distance() * 2;
        } else {
            acceleration_x = - block.distance() * 2;
            acceleration_y = 0;
        }
    }

    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        block.updatePosition(interpolatedTime, acceleration_x, acceleration_y, field);

        super.applyTransformation(interpolatedTime, t);
    }
}
