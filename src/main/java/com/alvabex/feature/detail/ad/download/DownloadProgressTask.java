/*
 * Updates SmallPicAdView's source line and download button for one download event. It is a
 * Runnable so that it can be posted carrying a snapshot of the byte counts, action type and
 * DownloadInfo. Action types 1 and 2 set downloadStatus to 2 or 4 and show a percentage. Type 3
 * reads the final DownloadInfo status. Any other type leaves the button text empty and the source
 * at 0 percent. The task writes downloadStatus into the owner before setting both texts.
 */
package com.alvabex.feature.detail.ad.download;

import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadInfo;
import com.zenretor.android.R;

class DownloadProgressTask implements Runnable {
    final SmallPicAdView owner;
    final long downloadedBytes;
    final long totalBytes;
    final int actionType;
    final DownloadInfo downloadInfo;

    DownloadProgressTask(SmallPicAdView owner, long downloaded, long total, int actionType, DownloadInfo info) {
        this.owner = owner;
        this.downloadedBytes = downloaded;
        this.totalBytes = total;
        this.actionType = actionType;
        this.downloadInfo = info;
    }

    @Override
    public void run() {
        String statusText = "";
        // This default 0-percent source text also remains for type 3 when the DownloadInfo status
        // is neither 16 nor 8.
        String sourceText = this.owner.getContext().getString(R.string.detail_appad_smallpic_source_downloading, new Object[]{Integer.valueOf(0)});
        // The percentage is truncated, e.g. 512 of 2048 bytes gives 25. With totalBytes 0, the
        // double division gives NaN or infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        int progress = (int) ((((double) this.downloadedBytes) / ((double) this.totalBytes)) * 100.0d);
        if (this.actionType == 1) {
            this.owner.downloadStatus = 2;
            statusText = this.owner.getContext().getString(R.string.detail_appad_smallpic_pause);
            sourceText = this.owner.getContext().getString(R.string.detail_appad_smallpic_source_downloading, new Object[]{Integer.valueOf(progress)});
        } else if (this.actionType == 2) {
            this.owner.downloadStatus = 4;
            statusText = this.owner.getContext().getString(R.string.feed_appad_resume);
            sourceText = this.owner.getContext().getString(R.string.detail_appad_smallpic_source_pausing, new Object[]{Integer.valueOf(progress)});
        } else if (this.actionType == 3) {
            if (this.downloadInfo.status == 16) {
                this.owner.downloadStatus = 16;
                statusText = this.owner.getContext().getString(R.string.feed_appad_restart);
                sourceText = this.owner.getContext().getString(R.string.detail_appad_smallpic_download_failed);
            } else if (this.downloadInfo.status == 8) {
                // For a finished download, the button offers open (status 32) when the package is
                // already installed, otherwise the completed action (status 8). The source line
                // returns to the owner's stored sourceText.
                if (AppInstallUtils.isAppInstalled(this.owner.getContext(), this.owner.packageName)) {
                    this.owner.downloadStatus = 32;
                    statusText = this.owner.getContext().getString(R.string.feed_appad_open);
                } else {
                    this.owner.downloadStatus = 8;
                    statusText = this.owner.getContext().getString(R.string.feed_appad_action_complete);
                }
                sourceText = this.owner.sourceText;
            }
            // Only type 3 reports to the event reporter, so progress and pause updates are not
            // sent as download events.
            this.owner.eventReporter.onDownloadEvent("detail_download_ad", this.owner.downloadStatus);
        }
        this.owner.sourceView.setText(sourceText);
        this.owner.downloadButton.setText(statusText);
    }
}
