/*
 * Each animation frame sets the header to the animator's current height, then tells the
 * controller's callback, if one is set, that the layout changed.
 */
package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;

import com.handmark.pulltorefresh.library.a.BaseLoadingLayout;

/**
 * Applies each step of the tips collapse to the header height.
 */
class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RefreshTipsController controller;
    private final BaseLoadingLayout headerLayout;

    CollapseUpdateListener(RefreshTipsController controller, BaseLoadingLayout headerLayout) {
        this.controller = controller;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an integer-valued animator, such as one from ValueAnimator.ofInt; any
        // other value type throws here.
        headerLayout.setHeight((Integer) animation.getAnimatedValue());
        if (controller.callback != null) {
            controller.callback.onLayoutUpdated();
        }
    }
}
