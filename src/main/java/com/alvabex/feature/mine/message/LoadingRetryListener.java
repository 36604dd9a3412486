/*
 * Retry action for MessageFragment's loading view. On click it reloads the list through refresh(),
 * but only while the network is reported available; otherwise the click does nothing.
 */
package com.alvabex.feature.mine.message;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class LoadingRetryListener implements View.OnClickListener {
    final MessageFragment fragment;

    LoadingRetryListener(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (LoginHelper.isNetworkAvailable()) {
            this.fragment.refresh();
        }
    }
}
