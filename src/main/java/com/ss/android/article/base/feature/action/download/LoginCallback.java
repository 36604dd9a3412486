/*
 * Resumes a download after the login dialog closes. On a successful login it sets the shared
 * downloading flag and posts a task to the main handler with a 400 ms delay; a failed login does
 * nothing.
 */
package com.ss.android.article.base.feature.action.download;

import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.article.base.app.BaseApplication;

class LoginCallback implements AccountLoginAssistActivity.LoginResultCallback {
    final VideoDownloader downloader;

    LoginCallback(VideoDownloader videoDownloader) {
        downloader = videoDownloader;
    }

    @Override
    public void onResult(boolean loginSuccessed) {
        if (loginSuccessed) {
            VideoDownloader.downloading = true;
            BaseApplication.getMainHandler().postDelayed(new DelayedDownloadTask(this), 400L);
        }
    }
}
