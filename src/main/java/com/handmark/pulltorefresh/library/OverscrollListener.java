package com.handmark.pulltorefresh.library;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.ScrollDeltaListener;

class OverscrollListener implements ScrollDeltaListener {

    final PullToRefreshRecyclerView refreshLayout;
    private float lastScrollOffset = -1;

    OverscrollListener(PullToRefreshRecyclerView layout) {
        refreshLayout = layout;
    }

    @Override
    public void onScrollDelta(int scrollOffset) {
        // The subclass hook sees every delta, before the checks below.
        refreshLayout.onScrollDelta(scrollOffset);
        // Only pull the header for scrolls that the user is not dragging
        boolean scrollByUser = ((ExtendRecyclerView) refreshLayout.refreshableView).getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
        // Only a negative delta that is not part of a drag pulls the header.
        if (!scrollByUser && scrollOffset < 0 && refreshLayout.isPullToRefreshEnabled() && !refreshLayout.isRefreshing()
                && refreshLayout.getMode().permitsPullToRefresh()) {
            // Posted so the header change runs after the list's current scroll pass.
            refreshLayout.post(new HeaderScrollRunnable(this, scrollOffset));
        }
    }

    @Override
    public void onScrollStateChange(int newState) {
        refreshLayout.onScrollStateChange(newState);
    }

}
