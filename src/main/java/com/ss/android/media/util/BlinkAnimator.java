/*
 * Loops an ImageView's alpha between 1 and 0, keeping the animator in the view's tag so stopBlink
 * can find and cancel it.
 */
package com.ss.android.media.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes a view blink (fade out and in) until stopped, e.g. the red dot while recording.
 */
public class BlinkAnimator {

    public static void startBlink(ImageView view) {
        if (view == null) {
            return;
        }
        // Stopping first keeps a second start from leaving the earlier animator running untracked.
        stopBlink(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        view.setTag(animator);
        animator.start();
    }

    public static void stopBlink(ImageView view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
            view.setTag(null);
        }
        // cancel leaves the alpha wherever the fade was, so the view is made fully opaque again.
        view.setAlpha(1f);
    }
}
