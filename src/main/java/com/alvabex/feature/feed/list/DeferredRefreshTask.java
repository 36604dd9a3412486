/*
 * Runnable that hides the fragment's loading tip when it runs.
 */
package com.alvabex.feature.feed.list;

class DeferredRefreshTask implements Runnable {

    final FeedListFragment presenter;

    DeferredRefreshTask(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void run() {
        this.presenter.hideLoadingTip();
    }
}
