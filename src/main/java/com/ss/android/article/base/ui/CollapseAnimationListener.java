/*
 * Ends the tips collapse: the header is closed to zero height, the pull-to-refresh view leaves the
 * tips state, the header layout is reset and the controller's callback, when set, is told the
 * layout changed.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.handmark.pulltorefresh.library.State;
import com.handmark.pulltorefresh.library.a.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.RefreshTipsHost;

/**
 * When the collapse ends or is cancelled, the header is closed and leaves the tips state quietly.
 */
class CollapseAnimationListener extends AnimatorListenerAdapter {
    final RefreshTipsController controller;
    private final RefreshTipsHost pullToRefreshView;
    private final BaseLoadingLayout headerLayout;

    CollapseAnimationListener(RefreshTipsController controller, RefreshTipsHost pullToRefreshView, BaseLoadingLayout headerLayout) {
        this.controller = controller;
        this.pullToRefreshView = pullToRefreshView;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Height goes to zero first, so a collapse stopped part way still leaves the header
        // closed.
        headerLayout.setHeight(0);
        // Only the tips state is left; a view already moved to another state keeps that state.
        if (pullToRefreshView.getState() == State.REFRESH_TIPS) {
            pullToRefreshView.changeState(false, State.RESET, null, false);
        }
        headerLayout.reset();
        if (controller.callback != null) {
            controller.callback.onLayoutUpdated();
        }
    }
}
