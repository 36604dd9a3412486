/*
 * Retry action for MessageFragment's no-network empty state. A click calls refresh() only while
 * the network is available and is ignored otherwise.
 */
package com.alvabex.feature.mine.message;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class RetryClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    RetryClickListener(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (LoginHelper.isNetworkAvailable()) {
            this.fragment.refresh();
        }
    }
}
