/*
 * Retry action for the loading view: with no network the tap is ignored. Otherwise loadDanmaku
 * runs, subject to its own loading and showing checks.
 */
package com.alvabex.feature.detail.view;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class RetryClickListener implements View.OnClickListener {

    final DanmakuListDialog dialog;

    RetryClickListener(DanmakuListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (LoginHelper.isNetworkAvailable()) {
            dialog.loadDanmaku();
        }
    }
}
