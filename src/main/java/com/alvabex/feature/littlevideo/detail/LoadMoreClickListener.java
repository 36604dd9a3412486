/*
 * Click handler for a custom retry view. It forwards to the adapter's RetryListener when one is
 * set and does not check the footer's state.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final LoadMoreAdapter adapter;

    LoadMoreClickListener(LoadMoreAdapter loadMoreAdapter) {
        this.adapter = loadMoreAdapter;
    }

    @Override
    public void onClick(View view) {
        // A missing RetryListener makes the click do nothing.
        if (adapter.retryListener != null) {
            adapter.retryListener.onRetry();
        }
    }
}
