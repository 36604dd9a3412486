/*
 * Runnable that starts the fragment's data load when it runs.
 */
package com.alvabex.feature.feed.list;

class ReloadTask implements Runnable {

    final FeedListFragment presenter;

    ReloadTask(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void run() {
        this.presenter.loadData();
    }
}
