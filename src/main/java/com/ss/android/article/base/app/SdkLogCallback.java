/*
 * Receives URLs from the derivative SDK's log callback and opens each one through
 * DownloadUtils.openUrlDefault, using the owning application as the context.
 */
package com.ss.android.article.base.app;

import android.ss.com.derivative_sdk.DerivativeSdk;

import com.ss.android.newmedia.util.DownloadUtils;

class SdkLogCallback implements DerivativeSdk.LogCallback {

    final BaseApplication app;

    SdkLogCallback(BaseApplication app) {
        this.app = app;
    }

    @Override
    public void onDerivativeLog(String url) {
        DownloadUtils.openUrlDefault(this.app, url);
    }

}
