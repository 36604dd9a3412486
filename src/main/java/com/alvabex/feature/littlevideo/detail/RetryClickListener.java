/*
 * Click handler for the LoadMoreView's built-in retry action. It forwards to the adapter's
 * RetryListener when one is set.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadMoreAdapter adapter;

    RetryClickListener(LoadMoreAdapter loadMoreAdapter) {
        this.adapter = loadMoreAdapter;
    }

    @Override
    public void onClick(View view) {
        // With no RetryListener set, the click does nothing.
        if (adapter.retryListener != null) {
            adapter.retryListener.onRetry();
        }
    }
}
