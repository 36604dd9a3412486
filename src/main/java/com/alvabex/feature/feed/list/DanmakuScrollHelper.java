/*
 * Lets the danmaku module scroll the feed's pull-refresh list, but only while the fragment is idle
 * and visible to the user. The same list is exposed as its RecyclerView.
 */
package com.alvabex.feature.feed.list;

import android.support.v7.widget.RecyclerView;

import com.ss.android.module.danmaku.DanmakuListView;

class DanmakuScrollHelper extends DanmakuListView.EmptyDanmakuListView {

    final FeedListFragment presenter;

    DanmakuScrollHelper(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (isScrollable()) {
            // A zero offset on both axes skips the call, and so does a missing list view.
            if (!(x == 0 && y == 0) && this.presenter.pullRefreshView != null) {
                this.presenter.pullRefreshView.smoothScrollBy(x, y);
            }
        }
    }

    @Override
    public boolean isScrollable() {
        return this.presenter.isIdle() && this.presenter.isVisibleToUser();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.presenter.pullRefreshView;
    }
}
