/*
 * Turns the field a quarter turn, by +90 degrees when right is true and -90 otherwise, starting
 * from the rotation read at construction.
 */
package com.zenranix.vincent.offlinegames.Levels.Animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenranix.vincent.offlinegames.Levels.Field.Field;

public class TurnAnimation extends Animation {

    private Field field;
    private float rotation;
    private float begin_rotation;

    public TurnAnimation(Field field, boolean right) {
        this.field = field;
        begin_rotation = field.getRotation();
        if (right) {
            rotation = 90;
        } else {
            rotation = -90;
        }
    }

    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time: starting at 270 and turning right, halfway gives 315
        // and the end gives 360, with no wrap back to 0 here.
        field.setRotation(begin_rotation + rotation * interpolatedTime);
        super.applyTransformation(interpolatedTime, t);
    }
}
