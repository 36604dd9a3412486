/*
 * Posts the local image to the timeline with a caption made of the title, a fixed prompt and the
 * short url, and falls back to a link share when that call returns false.
 */
package com.ss.android.article.base.feature.action.weixin;

import com.ss.android.common.app.BaseApplication;

/**
 * Shares the image to WeChat timeline; falls back to a normal share when that fails.
 */
class ShareNotifyTask implements Runnable {
    final WeixinShareHelper owner;

    final WeixinShareHelper.ShareTaskParams info;

    ShareNotifyTask(WeixinShareHelper owner, WeixinShareHelper.ShareTaskParams info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        boolean result = WeixinShareHelper.shareImageToTimeline(BaseApplication.getInstance(),
                this.info.imageFilePath,
                this.info.shareInfo.getTitle() + " | 立即点击观看视频→ " + this.info.shortUrl);
        // Only a false result triggers the fallback.
        if (!result) {
            this.owner.shareWithLocalUrl(this.info.shareInfo, this.info.shareType, this.info.fromInside,
                    false, null);
        }
    }
}
