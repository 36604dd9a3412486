/*
 * Waits for the app to come back to the foreground, then removes host.appListener from
 * ActivityStack. If host.enabled is false and the com.tencent.mm package is installed, it posts a
 * ShareCheckRunnable to the main handler. onBackground does nothing.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.util.AppInstallUtils;

class ShareCheckCallback implements ActivityStack.ForegroundListener {
    final VideoActionHelper host;

    ShareCheckCallback(VideoActionHelper videoActionHelper) {
        host = videoActionHelper;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        ActivityStack.removeListener(host.appListener);
        // WeixinShareCallback sets enabled to false after a successful share, which is what lets
        // this branch run.
        if (!host.enabled
                && AppInstallUtils.isAppInstalled(host.activity, "com.tencent.mm")) {
            BaseApplication.getMainHandler().post(new ShareCheckRunnable(ShareCheckCallback.this));
        }
    }
}
