/*
 * Receives WeChat auth results for a WeixinEntryActivity; success needs no action here, and on an
 * error it finishes the activity unless it is already destroyed.
 */
package com.ss.android.article.base.feature.action.weixin;

import com.ss.android.account.auth.WeixinAuthHelper;

class WeixinAuthCallback implements WeixinAuthHelper.AuthCallback {

    final WeixinEntryActivity activity;
    
    WeixinAuthCallback(WeixinEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSuccess(String msg) {

    }

    @Override
    public void onAuthError(int errCode, String msg) {
        if (!this.activity.isActivityDestroyed()) {
            this.activity.finish();
        }
    }

}
