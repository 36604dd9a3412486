/*
 * Runnable that calls the fragment's setVisibleState with true and false when it runs.
 */
package com.alvabex.feature.feed.list;

class RefreshTask implements Runnable {

    final FeedListFragment presenter;

    RefreshTask(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void run() {
        this.presenter.setVisibleState(true, false);
    }
}
