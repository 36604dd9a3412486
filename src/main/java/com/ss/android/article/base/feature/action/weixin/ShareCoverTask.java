/*
 * Background thread that puts the share cover image in place. It copies the image cache's file
 * when one exists on disk, and otherwise downloads the url into destDir. It then records the
 * outcome in info.width, 1 when info.coverFilePath exists and -1 otherwise or on any error, and
 * hands info to prepareCoverFile.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.net.Uri;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.image.FrescoUtils;

import java.io.File;

/**
 * Copies the share cover image from the image cache, or downloads it.
 */
class ShareCoverTask extends Thread {
    final WeixinShareHelper owner;

    final String coverUrl;
    final WeixinShareHelper.ShareTaskParams info;
    final String destDir;

    ShareCoverTask(WeixinShareHelper owner, String name, String coverUrl,
            WeixinShareHelper.ShareTaskParams info, String destDir) {
        super(name);
        this.owner = owner;
        this.coverUrl = coverUrl;
        this.info = info;
        this.destDir = destDir;
    }

    @Override
    public void run() {
        try {
            File cacheFile = FrescoUtils.getDiskCacheFile(Uri.parse(this.coverUrl));
            // A cache lookup that returns null and a cache file that no longer exists both lead to
            // a fresh download.
            if (cacheFile == null || !cacheFile.exists()) {
                LoginHelper.downloadFile(3145728, this.coverUrl, this.destDir, null, "wxshare_cover.png",
                        null, null, null, null, null, null);
            } else {
                FileUtils2.copyFile(cacheFile.getAbsolutePath(), this.info.coverFilePath);
            }
            this.info.width = FileUtils2.pathExists(this.info.coverFilePath) ? 1 : -1;
        } catch (Throwable ex) {
            Logger.throwException(ex);
            this.info.width = -1;
        }
        // Sits outside the try, so the owner hears back after both success and failure.
        this.owner.prepareCoverFile(this.info);
    }
}
