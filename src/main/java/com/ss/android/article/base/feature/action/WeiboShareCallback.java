/*
 * Takes the result of a share through WeiboShareActivity. It opens the helper's red packet only
 * when the share succeeded and the com.sina.weibo package is installed; otherwise nothing happens.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.feature.action.weibo.WeiboShareActivity;
import com.ss.android.common.util.AppInstallUtils;

class WeiboShareCallback implements WeiboShareActivity.WeiboShareCallback {
    final VideoActionHelper host;

    WeiboShareCallback(VideoActionHelper videoActionHelper) {
        host = videoActionHelper;
    }

    @Override
    public void onShareResult(final boolean success) {
        if (success && AppInstallUtils.isAppInstalled(host.activity, "com.sina.weibo")) {
            host.openRedPacket();
        }
    }
}
