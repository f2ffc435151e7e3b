/*
 * Animates a needle ImageView around its own center from the last recorded angle to a new one,
 * storing that angle in a static field so each call starts where the previous one ended. reset
 * animates back to zero from the stored angle and clears it. The stored angle is shared by every
 * view passed in.
 */
package com.jalvivio.enjoywificompact.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateNeedleUtil {

    private static final int duringTimeShort = 500, duringTimeLong = 2000, resetTime = 2000;
    private static float mLastAngle = 0;

    public static void rotateImage(ImageView needleView, float rotateAngle) {
        // A negative angle means keep the current position: with a last angle of 90, passing -5
        // animates from 90 to 90.
        if (rotateAngle < 0) {
            rotateAngle = mLastAngle;
        }

        RotateAnimation mRotateAnimation = new RotateAnimation(mLastAngle,
                rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        mRotateAnimation.setDuration(1000);
        // setFillAfter keeps the needle at the end angle after the one-second animation instead of
        // jumping back.
        mRotateAnimation.setFillAfter(true);

        needleView.startAnimation(mRotateAnimation);


        // Recorded only after the animation starts, so the next call's start angle matches this
        // call's end.
        mLastAngle = rotateAngle;
    }

    public static void reset(ImageView needleView) {
        RotateAnimation mRotateAnimation = new RotateAnimation(mLastAngle,
                0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Cleared before the animation runs; the animation already holds the old angle as its
        // start.
        mLastAngle = 0;
        mRotateAnimation.setDuration(resetTime);

        needleView.startAnimation(mRotateAnimation);

    }

}
