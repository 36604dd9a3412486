/*
 * Retry action for SystemMessageFragment's no-network empty state. A click calls refresh() only
 * while the network is available and is otherwise ignored.
 */
package com.alvabex.feature.mine.message;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class SystemRetryClickListener implements View.OnClickListener {
    final SystemMessageFragment fragment;

    SystemRetryClickListener(SystemMessageFragment systemMessageFragment) {
        this.fragment = systemMessageFragment;
    }

    @Override
    public void onClick(View view) {
        if (LoginHelper.isNetworkAvailable()) {
            this.fragment.refresh();
        }
    }
}
