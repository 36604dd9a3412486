package com.alvabex.feature.littlevideo.detail.comment.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its scale-out and fade set has ended.
 */
class DiggFadeListener implements Animation.AnimationListener {
    final DiggAnimationView view;

    DiggFadeListener(DiggAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
