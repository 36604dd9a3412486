/*
 * Handles the retry tap on the detail screen's loading view. When LoginHelper.canRetry allows it,
 * it calls refreshSubscribe, which reloads the list when that method's conditions hold.
 */
package com.ss.android.article.base.feature.concern;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class LoadingRetryListener implements View.OnClickListener {
    final MyConcernDetailActivity activity;

    LoadingRetryListener(final MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LoginHelper.canRetry()) {
            activity.refreshSubscribe();
        }
    }
}
