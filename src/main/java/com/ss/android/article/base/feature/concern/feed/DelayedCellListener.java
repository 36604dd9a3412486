/*
 * Receives a video cell click and, after a 500 ms delay on the application's main handler, has the
 * follow fragment handle a dislike of that cell through DelayedCellRunnable.
 */
package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.module.detail.VideoHost;

class DelayedCellListener implements VideoHost.CellCallback {

    final TabFollowBottomFragment fragment;

    DelayedCellListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCellClick(CellRef cell) {
        // The runnable keeps this listener rather than the fragment and reaches the fragment
        // through it when it runs.
        BaseApplication.getMainHandler().postDelayed(new DelayedCellRunnable(this, cell), 500L);
    }
}
