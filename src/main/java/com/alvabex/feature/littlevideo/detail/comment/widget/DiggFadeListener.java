package com.alvabex.feature.littlevideo.detail.comment.widget;

import android.view.View;
import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

/**
 * Hides the view once its scale-out and fade set has ended.
 */
class DiggFadeListener extends AnimatorEndListener {
    final DiggAnimationView view;

    DiggFadeListener(DiggAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
