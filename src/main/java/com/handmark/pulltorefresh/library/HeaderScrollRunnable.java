/*
 * Posted when a negative scroll delta arrives outside a user drag: it opens the header by that
 * delta, then smooth-scrolls back to 0 with a ResetCallback attached.
 */
package com.handmark.pulltorefresh.library;

class HeaderScrollRunnable implements Runnable {

    final OverscrollListener listener;
    final int scrollDelta;

    HeaderScrollRunnable(OverscrollListener _listener, int delta) {
        listener = _listener;
        scrollDelta = delta;
    }

    @Override
    public void run() {
        PullToRefreshRecyclerView layout = listener.refreshLayout;
        layout.setHeaderScroll(scrollDelta);
        layout.smoothScrollTo(0, 360L, 0L, new ResetCallback(this));
    }
}
