package com.alvabex.feature.littlevideo.detail.view;

import android.view.View;
import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

/**
 * Starts the grow-back set on the view when the shrink set ends. A liked bounce marks the view
 * selected in between.
 */
class BounceAnimationListener extends AnimatorEndListener {
    final View view;
    final boolean isLiked;
    final Animation next;

    BounceAnimationListener(View view, boolean isLiked, Animation next) {
        this.view = view;
        this.isLiked = isLiked;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (isLiked) {
            view.setSelected(true);
        }
        view.startAnimation(next);
    }
}
