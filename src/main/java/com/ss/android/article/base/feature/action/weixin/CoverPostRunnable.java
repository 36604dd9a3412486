/*
 * Runs on the main thread after the cover download and passes false for trydowncover, so
 * shareWithLocalUrl sends the message straight away instead of starting another download.
 */
package com.ss.android.article.base.feature.action.weixin;

class CoverPostRunnable implements Runnable {
    final CoverDownloadThread coverThread;

    CoverPostRunnable(CoverDownloadThread coverThread) {
        this.coverThread = coverThread;
    }

    @Override
    public void run() {
        coverThread.shareHelper.shareWithLocalUrl(
                coverThread.shareInfo, coverThread.shareType,
                coverThread.fromInside, false, coverThread.logExtra
        );
    }
}
