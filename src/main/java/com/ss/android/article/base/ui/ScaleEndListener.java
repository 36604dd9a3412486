package com.ss.android.article.base.ui;

import android.view.animation.Animation;

/**
 * End of the digg icon's pop-in: the exit step (scale up and fade) starts right away.
 */
class ScaleEndListener extends AnimatorEndListener {
    final DiggAnimationView2 view;

    ScaleEndListener(DiggAnimationView2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.startAnimation(view.animationSet);
    }
}
