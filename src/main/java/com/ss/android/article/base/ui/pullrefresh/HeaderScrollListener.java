/*
 * When a negative-dy scroll happens while the list is neither being dragged nor refreshing, posts
 * a ScrollBackRunnable that briefly opens the pull header by that distance and animates it shut.
 */
package com.ss.android.article.base.ui.pullrefresh;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnScrollCallback;

class HeaderScrollListener implements OnScrollCallback {
    final PullRefreshRecyclerView pullView;

    HeaderScrollListener(PullRefreshRecyclerView pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onScrolled(int dy) {
        // Posting defers the header change until the current scroll callback has returned.
        if (dy < 0 && (pullView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) && !pullView.isInRefreshState()) {
            pullView.post(new ScrollBackRunnable(this, dy));
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
    }
}
