package com.handmark.pulltorefresh.library;

/**
 * Ends the header bounce started by HeaderScrollRunnable: when its smooth scroll finishes, this
 * reaches the layout through the runnable's listener and sets State.RESET.
 */
class ResetCallback implements PullToRefreshBase.OnSmoothScrollFinishedListener {

    final HeaderScrollRunnable runnable;

    ResetCallback(HeaderScrollRunnable _runnable) {
        runnable = _runnable;
    }

    @Override
    public void onSmoothScrollFinished() {
        PullToRefreshListBase base = runnable.listener.refreshLayout;
        base.setState(State.RESET);
    }
}
