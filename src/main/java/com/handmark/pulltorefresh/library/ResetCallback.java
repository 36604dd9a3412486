package com.handmark.pulltorefresh.library;

class ResetCallback implements PullToRefreshBase.OnSmoothScrollFinishedListener {

    final HeaderScrollRunnable runnable;

    ResetCallback(HeaderScrollRunnable _runnable) {
        runnable = _runnable;
    }

    @Override
    public void onSmoothScrollFinished() {
        n base = runnable.listener.refreshLayout;
        // Returns the owning layout to State.RESET when invoked.
        base.a(State.RESET);
    }
}
