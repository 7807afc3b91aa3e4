/*
 * Static helpers that build a one-shot property animation on a view, wrap it in an AnimatorSet,
 * attach the caller's listener and start it at once. Each method picks the properties, keyframes
 * and duration, so the view ends at scale 1, rotation 360 or alpha 1. Only fadeInOut and
 * bounceZoomIn check the adapter for null before adding it.
 */
package com.talrarex.aero.launcher.common.utils;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class AnimatorUtils {

    public static void stretchY(View view, AnimatorListenerAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        // Keyframes 3, 1, 1: the view starts three times as tall, reaches normal height at the
        // middle keyframe and holds there for the rest of the 2500 ms run.
        ObjectAnimator stretch = ObjectAnimator.ofFloat(view, "scaleY", 3F, 1F, 1F);
        set.play(stretch);
        set.setDuration(2500);
        set.addListener(adapter);
        set.start();
    }

    public static void stretchX(View view, AnimatorListenerAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator stretch = ObjectAnimator.ofFloat(view, "scaleX", 0F, 1F, 1F);
        set.play(stretch);
        set.setDuration(2000);
        set.addListener(adapter);
        set.start();
    }

    public static void rotation(View view, AnimatorListenerAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        // The set has no duration of its own, so each child keeps its own: rotation ends at 900 ms
        // and the scale-up at 1200 ms. The accelerate interpolator set on the set applies to all
        // three children.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0F, 360F).setDuration(900);
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(view, "scaleX", 0.2F, 1F, 1F).setDuration(1200);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(view, "scaleY", 0.2F, 1F, 1F).setDuration(1200);
        set.playTogether(rotation, animatorx, animatory);
        set.addListener(adapter);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
    }

    public static void fadeInOut(View view, int duringSecond, AnimatorListenerAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F, 1F);
        set.play(anim);
        // Seconds are turned into milliseconds, e.g. 3 gives 3000 ms. Alpha reaches 1 at the
        // middle keyframe and then holds.
        set.setDuration(duringSecond * 1000);
        if (null != adapter) {
            set.addListener(adapter);
        }
        set.start();
    }

    public static void bounceZoomIn(View view, AnimatorListenerAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 0F, 1F, 1F);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 0F, 1F, 1F);
        set.play(anim1).with(anim2);
        set.setDuration(2000);
        if (null != adapter) {
            set.addListener(adapter);
        }
        set.start();
    }

}
