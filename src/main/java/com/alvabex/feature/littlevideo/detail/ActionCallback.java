/*
 * Adapter retry hook: when the load-more footer asks for a retry, it re-runs the activity's
 * comment load, passing false.
 */
package com.alvabex.feature.littlevideo.detail;

class ActionCallback implements LoadMoreAdapter.RetryListener {
    final LittleVideoDetailActivity activity;

    ActionCallback(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.commentPresenter.load(false);
    }
}
