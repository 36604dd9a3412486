/*
 * Used as the end listener of the header's offset animation. It puts the header back to zero
 * offset and tells the controller's callback that the layout moved. Animator calls onAnimationEnd
 * after a cancel as well, so a cancelled animation also resets the header.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.handmark.pulltorefresh.library.a.BaseLoadingLayout;

/**
 * Puts the header back in place once the offset animation ends or is cancelled.
 */
class ResetAnimationListener extends AnimatorListenerAdapter {
    final RefreshTipsController controller;
    private final BaseLoadingLayout headerLayout;

    ResetAnimationListener(RefreshTipsController controller, BaseLoadingLayout headerLayout) {
        this.controller = controller;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        headerLayout.setTranslationY(0);
        // The callback is read on each call and may be null.
        if (controller.callback != null) {
            controller.callback.onLayoutUpdated();
        }
    }
}
