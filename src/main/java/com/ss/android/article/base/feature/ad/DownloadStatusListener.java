/*
 * Callbacks through which DownloadController reports one ad download's state, each naming the
 * state it signals; the controller calls them from the main thread.
 */
package com.ss.android.article.base.feature.ad;

import com.ss.android.download.DownloadInfo;

public interface DownloadStatusListener {

    void onEmpty();

    void onPending(DownloadInfo downloadInfo);

    void onProgress(DownloadInfo downloadInfo, int percent);

    void onFinished(DownloadInfo downloadInfo);

    void onDownloading(DownloadInfo downloadInfo, int percent);

    void onPaused(DownloadInfo downloadInfo);

    void onReady(DownloadInfo downloadInfo);
}
