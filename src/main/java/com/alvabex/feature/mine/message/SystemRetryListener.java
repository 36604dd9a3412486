/*
 * Retry action for SystemMessageFragment's loading view. A click reloads through refresh() when
 * the network is available and does nothing otherwise.
 */
package com.alvabex.feature.mine.message;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class SystemRetryListener implements View.OnClickListener {
    final SystemMessageFragment fragment;

    SystemRetryListener(SystemMessageFragment systemMessageFragment) {
        this.fragment = systemMessageFragment;
    }

    @Override
    public void onClick(View view) {
        if (LoginHelper.isNetworkAvailable()) {
            this.fragment.refresh();
        }
    }
}
