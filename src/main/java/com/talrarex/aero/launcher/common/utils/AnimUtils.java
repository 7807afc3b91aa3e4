/*
 * Builds ready-to-start view animations from plain parameters so callers need not set duration,
 * repeat and listener one by one; nothing is started here.
 */
package com.talrarex.aero.launcher.common.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimUtils {

    /**
     * No fill-after is set, so once the animation ends the view shows its own alpha again.
     */
    public static Animation getAlphaAnimation(float fromAlpha, float toAlpha, long durationMillis,
                                              Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(durationMillis);
        animation.setAnimationListener(listener);
        return animation;
    }

    /**
     * Each repeat swings back the other way (REVERSE), so a small angle range gives a shake.
     */
    public static Animation getRotateAnimation(int repeatCount, float fromDegrees, float toDegrees,
                                               int pivotXType, float pivotXValue, int pivotYType, float pivotYValue,
                                               long durationMillis, Animation.AnimationListener listener) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue,
                pivotYType, pivotYValue);
        animation.setDuration(durationMillis);
        animation.setRepeatCount(repeatCount);
        // repeatCount counts extra runs: with 3, from -5 to 5, it plays -5 to 5, 5 to -5, -5 to 5,
        // 5 to -5, four runs of durationMillis each.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(listener);
        return animation;
    }
}
