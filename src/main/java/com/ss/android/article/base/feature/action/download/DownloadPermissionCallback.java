/*
 * Continues a download after the storage permission request. On grant it shows the offline
 * download dialog using the downloader's parameters and callback; on denial nothing happens, so
 * the download stops.
 */
package com.ss.android.article.base.feature.action.download;

import com.ss.android.common.app.permission.PermissionCallback;

class DownloadPermissionCallback extends PermissionCallback {
    final VideoDownloader downloader;

    DownloadPermissionCallback(VideoDownloader videoDownloader) {
        downloader = videoDownloader;
    }

    @Override
    public void onGranted() {
        downloader.offlineManager.showDownloadDialog(downloader.activity, downloader.downloadParams, downloader.downloadCallback);
    }

    @Override
    public void onDenied(String s) {
    }
}
