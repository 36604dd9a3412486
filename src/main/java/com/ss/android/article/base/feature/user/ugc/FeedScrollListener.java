/*
 * Forwards RecyclerView scroll events to UgcFeedFragment: every state change is stored on the
 * fragment, and every scroll step asks it whether the list end is close enough to load more.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.v7.widget.RecyclerView;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    final UgcFeedFragment fragment;

    FeedScrollListener(UgcFeedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Downward distance added up while scrolling; it resets to zero on idle or on any upward step.
     */
    int scrollOffset;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.setScrollState(newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollOffset = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.checkLoadMore(fragment.recyclerView.getFirstVisiblePosition(), fragment.recyclerView.getChildCount(), fragment.recyclerView.getCount());
        if (dy > 0) {
            scrollOffset += dy;
        }
        if (dy < 0) {
            scrollOffset = 0;
        }
    }
}
