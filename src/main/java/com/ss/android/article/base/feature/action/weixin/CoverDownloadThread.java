/*
 * Downloads the share cover image on a background thread and then resumes the WeChat share on the
 * main thread. It deletes any previous cover file, downloads the helper's imageUrl into the
 * external cache as wxshare_cover.png, and sets the helper's coverPath to that file if it now
 * exists, or to null if it does not. It then always posts a CoverPostRunnable to the main handler,
 * so the share continues even when the download fails.
 */
package com.ss.android.article.base.feature.action.weixin;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.common.app.BaseApplication;

import org.json.JSONObject;

class CoverDownloadThread extends Thread {
    /**
     * These fields are captured at construction so CoverPostRunnable can repeat the same
     * shareWithLocalUrl call after the download.
     */
    final WeixinShareHelper shareHelper;
    final ArticleInfo shareInfo;
    final int shareType;
    final boolean fromInside;
    final JSONObject logExtra;

    CoverDownloadThread(WeixinShareHelper shareHelper, String threadName,
                        ArticleInfo shareInfo, int shareType, boolean fromInside,
                        JSONObject logExtra) {
        super(threadName);
        this.shareHelper = shareHelper;
        this.shareInfo = shareInfo;
        this.shareType = shareType;
        this.fromInside = fromInside;
        this.logExtra = logExtra;
    }


    @Override
    public void run() {
        try {
            String saveParent = EnvironmentUtils.getExternalCachePath(BaseApplication.getInstance());
            String savePath = saveParent + "/wxshare_cover.png";
            // Removing the old file first means the pathExists check below can only succeed for a
            // file written by this download.
            FileUtils2.deleteFilePath(savePath);
            LoginHelper.downloadFile(3 * 1024 * 1024, shareHelper.imageUrl, saveParent, null, "wxshare_cover.png", null, null, null, null, null, null);
            if (FileUtils2.pathExists(savePath)) {
                shareHelper.coverPath = savePath;
            } else {
                shareHelper.coverPath = null;
            }
        } catch (Throwable e) {
            // A failure is logged and leaves coverPath as it was, and the share is still posted
            // below.
            Logger.throwException(e);
        }
        BaseApplication.getMainHandler().post(new CoverPostRunnable(this));
    }
}
