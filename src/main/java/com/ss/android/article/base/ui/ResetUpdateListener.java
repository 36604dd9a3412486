/*
 * Acts as the update listener of the header's offset animation. On each frame it sets the animated
 * value as the header's vertical offset and notifies the controller's callback.
 */
package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;

import com.handmark.pulltorefresh.library.a.BaseLoadingLayout;

/**
 * Moves the header up by each step of the offset animation.
 */
class ResetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RefreshTipsController controller;
    private final BaseLoadingLayout headerLayout;

    ResetUpdateListener(RefreshTipsController controller, BaseLoadingLayout headerLayout) {
        this.controller = controller;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ofInt does; a Float value would throw
        // ClassCastException here.
        headerLayout.setTranslationY((Integer) animation.getAnimatedValue());
        if (controller.callback != null) {
            controller.callback.onLayoutUpdated();
        }
    }
}
