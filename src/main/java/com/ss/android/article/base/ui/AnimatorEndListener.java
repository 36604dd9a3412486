package com.ss.android.article.base.ui;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks; subclasses override the ones they need.
 */
public abstract class AnimatorEndListener implements Animation.AnimationListener {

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
