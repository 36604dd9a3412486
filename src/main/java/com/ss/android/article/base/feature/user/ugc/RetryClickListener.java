/*
 * Retry button handler for the network error view: only when the network is reachable does it show
 * the list again, stop the loading animation and request data.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class RetryClickListener implements View.OnClickListener {
    final UgcFeedFragment fragment;

    RetryClickListener(UgcFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (LoginHelper.isNetworkAvailable()) {
            fragment.showContent();
            fragment.stopLoadingAnimation();
            fragment.loadData();
        }
    }
}
