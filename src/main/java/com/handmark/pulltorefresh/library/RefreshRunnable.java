package com.handmark.pulltorefresh.library;

/**
 * Posted by onRefreshComplete(), so the base refresh runs on a later UI-thread turn.
 */
class RefreshRunnable implements Runnable {

    final PullToRefreshRecyclerView refreshLayout;

    RefreshRunnable(PullToRefreshRecyclerView layout) {
        refreshLayout = layout;
    }

    @Override
    public void run() {
        refreshLayout.performDeferredRefresh();
    }
}
