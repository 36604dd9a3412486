/*
 * Applies one download progress callback to the widgets of a feed app-ad holder's owner. Callbacks
 * for a download id other than the holder's are ignored. The passed status chooses between the
 * in-progress row and the finished row, and sets the action button's text, background and text
 * color for the owner's night mode. The run also updates the progress bar and the size tip, and
 * stores downloadInfo on the owner. Any exception is caught and printed, which can leave the
 * widgets partly updated.
 */
package com.alvabex.feature.detail.ad.view;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadInfo;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

/**
 * Update download status.
 */
class AppAdDownloadUpdater implements Runnable {
    final AppAdViewHolder.DownloadStatusListener holder;
    final DownloadInfo downloadInfo;
    /**
     * Picks the branch: 1, 2 and 3 are handled. For 3, the outcome is read from
     * downloadInfo.status.
     */
    final int status;
    final long downloadedBytes;
    final long totalBytes;

    AppAdDownloadUpdater(AppAdViewHolder.DownloadStatusListener holder, final DownloadInfo downloadinfo,
                         final int status, final long downloadedBytes, final long totalBytes) {
        this.holder = holder;
        this.downloadInfo = downloadinfo;
        this.status = status;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // A null info or a different id is dropped, so the holder only ever shows the download it
        // tracks.
        if (downloadInfo == null || downloadInfo.id != this.holder.downloadId) {
            return;
        }
        Logger.d("AppAdViewHolder", "mId = " + this.holder.downloadId + " info.id = "
             + downloadInfo.id + " appName = " + this.holder.owner.appAd.mAppName);
        try {
            // Kept on the owner before the branches, because the status-3 branch reads its status
            // from there.
            this.holder.owner.downloadInfo = downloadInfo;
            String downloadTip = "";
            String actionBtnText = "";
            // Every run starts from the in-progress layout, and the branches below adjust it.
            this.holder.owner.starRating.setVisibility(View.GONE);
            this.holder.owner.hotText.setVisibility(View.GONE);
            this.holder.owner.downloadProgress.setVisibility(View.VISIBLE);
            this.holder.owner.downloadTextView.setVisibility(View.VISIBLE);
            this.holder.owner.downloadSuccessView.setVisibility(View.GONE);
            if (status == 1) {
                // Downloading
                // 可以显示下载成功的大小
                downloadTip = StringUtils.bytesToHuman(downloadedBytes) + "/" + StringUtils.bytesToHuman(totalBytes);
                // Set button's state to pause
                actionBtnText = this.holder.owner.resources.getString(R.string.feed_appad_pause);
                UIUtils.setViewBackground(this.holder.owner.actionButton, ColorUtils.getNightModeResId(R.drawable.ad_action_btn_pause_bg,
                        this.holder.owner.nightMode));
                this.holder.owner.actionButton.setTextColor(this.holder.owner.resources.getColor(ColorUtils.getNightModeResId(R.color.ad_action_btn_pause_text_color,
                        this.holder.owner.nightMode)));
            } else if (status == 2) {
                // Pause
                // 可以显示下载成功的大小
                downloadTip = StringUtils.bytesToHuman(downloadedBytes) + "/" + StringUtils.bytesToHuman(totalBytes);
                // Set button's state to resume
                actionBtnText = this.holder.owner.resources.getString(R.string.feed_appad_resume);
                UIUtils.setViewBackground(this.holder.owner.actionButton, ColorUtils.getNightModeResId(R.drawable.ad_action_btn_running_bg,
                        this.holder.owner.nightMode));
                this.holder.owner.actionButton.setTextColor(this.holder.owner.resources.getColor(ColorUtils.getNightModeResId(R.color.ad_action_btn_running_text_color,
                        this.holder.owner.nightMode)));
            } else if (status == 3) {
                // Download finished
                this.holder.owner.downloadSuccessView.setVisibility(View.VISIBLE);
                // The finished row replaces the text row, so the tip below goes to
                // downloadSuccessSize.
                this.holder.owner.downloadTextView.setVisibility(View.GONE);
                // 16 shows the total size and a restart button in the same running style used for
                // pause.
                if (this.holder.owner.downloadInfo.status == 16) {
                    downloadTip = StringUtils.bytesToHuman(totalBytes);
                    // Download failed
                    actionBtnText = this.holder.owner.resources.getString(R.string.feed_appad_restart);
                    UIUtils.setViewBackground(this.holder.owner.actionButton, ColorUtils.getNightModeResId(R.drawable.ad_action_btn_running_bg,
                            this.holder.owner.nightMode));
                    this.holder.owner.actionButton.setTextColor(this.holder.owner.resources.getColor(ColorUtils.getNightModeResId(R.color.ad_action_btn_running_text_color,
                            this.holder.owner.nightMode)));
                }  else if (this.holder.owner.downloadInfo.status == 8) {
                    // Download success, trying to install
                    if (AppInstallUtils.isApkInstalled(this.holder.owner.context, this.holder.owner.downloadInfo.fileName)) {
                        // For an installed APK, the ad's own button text is used when non-empty;
                        // otherwise the open string.
                        if (!StringUtils.isEmpty(this.holder.owner.appAd.mButton_text)) {
                            actionBtnText = this.holder.owner.appAd.mButton_text;
                        } else {
                            actionBtnText = this.holder.owner.resources.getString(R.string.feed_appad_open);
                        }
                    } else {
                        //安装流程
                        actionBtnText = this.holder.owner.resources.getString(R.string.feed_appad_action_complete);
                    }
                    this.holder.owner.actionButton.setTextColor(this.holder.owner.resources.getColor(ColorUtils.getNightModeResId(R.color.ad_action_btn_open_text_color,
                            this.holder.owner.nightMode)));
                    UIUtils.setViewBackground(this.holder.owner.actionButton, ColorUtils.getNightModeResId(R.drawable.ad_action_btn_open_bg,
                            this.holder.owner.nightMode));
                    // 可以显示下载成功的大小
                    downloadTip = StringUtils.bytesToHuman(totalBytes);
                }
                // Finished downloads hide the bar. If the final status is neither 16 nor 8, the
                // tip and button text stay empty and are written that way.
                this.holder.owner.downloadProgress.setVisibility(View.GONE);
            }
            // ad progress update
            // Avoid dividing by zero
            if (totalBytes > 0) {
                // Multiplying before dividing keeps precision. For example, 750,000 of 3,000,000
                // bytes gives 75,000,000 / 3,000,000 = 25.
                int progress = (int) (downloadedBytes * 100 / totalBytes);
                this.holder.owner.downloadProgress.setProgress(progress);
            } else {
                this.holder.owner.downloadProgress.setProgress(0);
            }
            // status update
            if (this.holder.owner.downloadTextView.getVisibility() == View.VISIBLE) {
                // After the branches exactly one of these rows is visible, so the button text is
                // set once per run.
                this.holder.owner.downloadSizeView.setText(downloadTip);
                this.holder.owner.actionButton.setText(actionBtnText);
            }
            if (this.holder.owner.downloadSuccessView.getVisibility() == View.VISIBLE) {
                this.holder.owner.downloadSuccessSize.setText(downloadTip);
                this.holder.owner.actionButton.setText(actionBtnText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
