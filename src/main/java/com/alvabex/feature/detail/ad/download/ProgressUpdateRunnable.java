/*
 * Posted by AppAdView.onProgress, it turns one progress callback into a new ProgressTextView
 * state, a downloadStatus value and a logged event.
 */
package com.alvabex.feature.detail.ad.download;

import com.alvabex.feature.detail.widget.ProgressTextView;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadInfo;

class ProgressUpdateRunnable implements Runnable {
    final AppAdView owner;
    final long downloadedBytes;
    final long totalBytes;
    /**
     * Picks the branch: 1, 2 and 3 are handled. For 3, the outcome is read from
     * downloadInfo.status.
     */
    final int status;
    final DownloadInfo downloadInfo;
    ProgressUpdateRunnable(AppAdView owner, final long downloadedBytes, final long totalBytes,
                                   final int status, DownloadInfo downloadInfo) {
        this.owner = owner;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.status = status;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        // For example, 5,000,000 of 20,000,000 bytes gives 0.25 for setProgress.
        final float progress = (float) downloadedBytes / totalBytes;
        if (status == 1) {
            owner.downloadStatus = 2;
            owner.progressView.setStatus(ProgressTextView.Status.DOWNLOADING);
            owner.progressView.setProgress(progress);
        } else if (status == 2) {
            owner.downloadStatus = 4;
            owner.progressView.setStatus(ProgressTextView.Status.PAUSING);
            owner.progressView.setProgress(progress);
        } else if (status == 3) {
            if (downloadInfo.status == 16) {
                owner.downloadStatus = 16;
                owner.progressView.setStatus(ProgressTextView.Status.FAILURE);
            } else if (downloadInfo.status == 8) {
                if (AppInstallUtils.isInstalled(owner.getContext(), owner.packageName)) {
                    owner.downloadStatus = 32;
                    owner.progressView.setStatus(ProgressTextView.Status.FINISH_OPEN);
                } else {
                    owner.downloadStatus = 8;
                    owner.progressView.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                }
            }
        }
        // Logged even when no branch matched, in which case it reuses the earlier downloadStatus.
        owner.eventReporter.onDownloadEvent("detail_download_ad", owner.downloadStatus);
    }
}
