/*
 * Stores a share result on the helper: enabled becomes false after success and true after failure,
 * and ShareCheckCallback reads it on return to the foreground.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.feature.action.weixin.WeixinShareHelper;

class WeixinShareCallback implements WeixinShareHelper.ShareResultCallback {
    final VideoActionHelper host;

    WeixinShareCallback(VideoActionHelper videoActionHelper) {
        host = videoActionHelper;
    }

    @Override
    public void onResult(boolean success) {
        host.enabled = !success;
    }
}
