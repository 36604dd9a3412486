package com.alvabex.feature.fantasy.widget.utils;

import android.view.animation.Animation;

/**
 * An animation listener for subclasses that only care about some of the callbacks.
 */
public class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
