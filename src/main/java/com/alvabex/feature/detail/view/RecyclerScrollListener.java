/*
 * Passes the recycler view's scroll deltas to the detail scroll view while the list's first
 * visible position is 0 or less. Each delta goes to onChildScroll with fromWebView true and dy as
 * the visible-height argument. A negative scroll offset from RecyclerViewHelper is then passed to
 * scrollByOffset. Scroll state changes are ignored.
 */
package com.alvabex.feature.detail.view;

import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.ui.view.recyclerview.ScrollDeltaListener;

class RecyclerScrollListener implements ScrollDeltaListener {

    final DetailScrollView scrollView;

    RecyclerScrollListener(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollDelta(int dy) {
        if (scrollView.recyclerView.getFirstVisiblePosition() <= 0) {
            scrollView.onChildScroll(scrollView.recyclerView, 0, true, dy, 0);
            int offset = (int) RecyclerViewHelper.getScrollOffset(scrollView.recyclerView);
            if (offset < 0) {
                scrollView.scrollByOffset(offset);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
    }
}
