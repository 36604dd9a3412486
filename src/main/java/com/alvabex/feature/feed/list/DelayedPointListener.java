/*
 * When the video host reports a cell click, posts a PointPanelTask to the main thread with a 500
 * ms delay, and that task then dislikes the cell through the fragment.
 */
package com.alvabex.feature.feed.list;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.module.detail.VideoHost;

class DelayedPointListener implements VideoHost.CellCallback {

    final FeedListFragment presenter;

    DelayedPointListener(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void onCellClick(CellRef cellRef) {
        BaseApplication.getMainHandler().postDelayed(new PointPanelTask(this, cellRef), 500L);
    }
}
