package com.ss.android.article.base.feature.action.download;

/**
 * Continues the download once the login dialog has closed.
 */
class DelayedDownloadTask implements Runnable {
    final LoginCallback callback;

    DelayedDownloadTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.downloader.prepareDownload();
    }
}
