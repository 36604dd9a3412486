package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;

import com.handmark.pulltorefresh.library.a.d;

/**
 * Moves the header up by each step of the offset animation.
 */
class ResetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RefreshTipsController controller;
    private final d headerLayout;

    ResetUpdateListener(RefreshTipsController controller, d headerLayout) {
        this.controller = controller;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        headerLayout.setTranslationY((Integer) animation.getAnimatedValue());
        if (controller.callback != null) {
            controller.callback.onLayoutUpdated();
        }
    }
}
