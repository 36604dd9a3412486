/*
 * Triggers a load-more check on downward scrolls only; upward scrolls do nothing.
 */
package com.alvabex.feature.feed.list;

import com.ss.android.common.ui.view.recyclerview.ScrollDirectionListener;

class FeedScrollStateListener implements ScrollDirectionListener {

    final FeedListFragment presenter;

    FeedScrollStateListener(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void onScrollUp(int firstPosition) {
    }

    @Override
    public void onScrollDown(int firstPosition) {
        // All of these must hold: a positive first position, a non-negative scroll Y, a first
        // visible position past 1 and a non-empty cell list.
        if (firstPosition > 0
                && presenter.pullRefreshView.getScrollY() >= 0 && presenter.pullRefreshView != null
                && presenter.pullRefreshView.getFirstVisiblePosition() > 1
                && !presenter.getCellRefs().isEmpty()) {
            presenter.loadMoreIfNeeded();
        }
    }
}
