/*
 * Retry-button handler: with the network available it hides the host list's no-data view and calls
 * host.requestData(); offline taps do nothing.
 */
package com.alvabex.feature.mine.upload;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class RetryClickListener implements View.OnClickListener {
    final UgcUploadListFragment host;

    RetryClickListener(UgcUploadListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (LoginHelper.isNetworkAvailable()) {
            if (host.listView != null) {
                host.listView.hideNoData();
            }
            host.requestData();
        }
    }
}
