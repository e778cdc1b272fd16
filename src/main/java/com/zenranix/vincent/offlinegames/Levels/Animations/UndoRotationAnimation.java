/*
 * Turns the field back to its last recorded rotation the short way round, keeping the stored
 * rotation between 0 and 360.
 */
package com.zenranix.vincent.offlinegames.Levels.Animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenranix.vincent.offlinegames.Levels.Field.Field;

public class UndoRotationAnimation extends Animation {

    private Field field;
    private float rotation;
    private float begin_rotation;

    public UndoRotationAnimation(Field field) {
        this.field = field;
        begin_rotation = field.getRotation();
        rotation = field.getLastRotation() - begin_rotation;
        // Brings the difference into -180..180: going from 10 back to 280, the raw 270 becomes
        // -90, so the field turns back through 0.
        while (rotation > 180) {
            rotation = rotation - 360;
        }
        while (rotation < -180) {
            rotation = rotation + 360;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        field.setRotation(begin_rotation + rotation * interpolatedTime);
        // When the field passes 0 or 360, it and begin_rotation shift by a full turn together. For
        // example, begin 10 with -90: at 0.5 the raw -35 becomes 325 and begin becomes 370, so at
        // 1 the field reaches 370 - 90 = 280.
        if (field.getRotation() < 0) {
            field.setRotation(field.getRotation() + 360);
            begin_rotation = begin_rotation + 360;
        } else if (field.getRotation() >= 360) {
            field.setRotation(field.getRotation() - 360);
            begin_rotation = begin_rotation - 360;
        }
    }

}
