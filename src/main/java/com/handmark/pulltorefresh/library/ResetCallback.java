package com.handmark.pulltorefresh.library;

class ResetCallback implements n.a {

    final HeaderScrollRunnable runnable;

    ResetCallback(HeaderScrollRunnable _runnable) {
        runnable = _runnable;
    }

    @Override
    public void a() {
        n base = runnable.listener.refreshLayout;
        // Returns the owning layout to State.RESET when invoked.
        base.a(State.RESET);
    }
}
