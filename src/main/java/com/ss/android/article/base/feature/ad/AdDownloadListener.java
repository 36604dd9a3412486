package com.ss.android.article.base.feature.ad;

/**
 * Reports the user's actions on an ad download, as DownloadController sees them.
 */
interface AdDownloadListener {

    void onAppDownload(String url);

    void onClick(long extValue);

    void onContinue();

    void onDownloadFailed();

    void onOpen();

    void onOpened();

    void onPause();

    void onStart();

    void onStorageDenied();
}
