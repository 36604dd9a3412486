/*
 * Runnable that applies one download state change to the detail page's download button and
 * progress bar. It ignores the update when the info is null or its id differs from the callback's
 * download id. Otherwise it stores the info on the fragment, picks the button text, background,
 * text color and bar visibility from the status code, and sets the progress percentage.
 */
package com.ss.android.article.common;

import android.view.View;

import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadInfo;
import com.zenretor.android.R;

class DownloadStateUpdater implements Runnable {
    final BaseArticleFragment.DownloadCallback holder;
    final DownloadInfo downloadInfo;
    final int status;
    final long totalBytes;
    final long downloadedBytes;
    DownloadStateUpdater(BaseArticleFragment.DownloadCallback holder, DownloadInfo downloadInfo,
                         int status, long totalBytes, long downloadedBytes){
        this.holder = holder;
        this.downloadInfo = downloadInfo;
        this.status = status;
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public void run() {
        if (downloadInfo != null) {
            // An update whose id differs from the callback's tracked downloadId leaves the UI
            // unchanged.
            if (downloadInfo.id != holder.downloadId) {
                return;
            }
            try {
                holder.fragment.downloadInfo = downloadInfo;

                // Defaults come first: the detail_download text, a hidden bar, the normal
                // background and white text. The branches below override only what differs, so any
                // status other than 1, 2 or 3 shows these defaults.
                String enableButtonText = holder.fragment.getResources().getString(R.string.detail_download);
                holder.fragment.downloadProgressBar.setVisibility(View.GONE);
                holder.fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
                holder.fragment.downloadButton.setTextColor(holder.fragment.getResources().getColor(R.color.detail_download_white));
                // Status 1 and 2 both show the progress bar and clear the button background; they
                // differ only in the pause or resume text.
                if (status == 1) {
                    enableButtonText = holder.fragment.getResources().getString(R.string.detail_download_pause);
                    holder.fragment.downloadProgressBar.setVisibility(View.VISIBLE);
                    holder.fragment.downloadButton.setBackgroundResource(0);
                } else if (status == 2) {
                    enableButtonText = holder.fragment.getResources().getString(R.string.detail_download_resume);
                    holder.fragment.downloadProgressBar.setVisibility(View.VISIBLE);
                    holder.fragment.downloadButton.setBackgroundResource(0);
                } else if (status == 3) {
                    // With status 3, info status 16 gives the restart text, and 8 gives open or
                    // install depending on whether packageName is installed; any other info status
                    // keeps the defaults.
                    if (holder.fragment.downloadInfo.status == 16) {
                        enableButtonText = holder.fragment.getResources().getString(R.string.detail_download_restart);
                        holder.fragment.downloadProgressBar.setVisibility(View.GONE);
                        holder.fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
                    } else if (holder.fragment.downloadInfo.status == 8) {
                        if (AppInstallUtils.isInstalled(holder.fragment.context,
                                holder.fragment.packageName)) {
                            enableButtonText = holder.fragment.getResources().getString(R.string.detail_download_open);
                            holder.fragment.downloadProgressBar.setVisibility(View.GONE);
                            holder.fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_bg);
                        } else {
                            enableButtonText = holder.fragment.getResources().getString(R.string.detail_download_install);
                            holder.fragment.downloadProgressBar.setVisibility(View.GONE);
                            // Only the install case switches to the success background and blue
                            // text.
                            holder.fragment.downloadButton.setBackgroundResource(R.drawable.detail_download_success_bg);
                            holder.fragment.downloadButton.setTextColor(holder.fragment.getResources()
                                    .getColor(R.color.detail_download_blue));
                        }
                    }
                }
                // Integer percentage, for example 30 of 120 bytes gives 30*100/120 = 25;
                // multiplying first keeps precision, and a totalBytes of 0 or less shows 0 instead
                // of dividing by zero.
                if (totalBytes > 0) {
                    int progress = (int) (downloadedBytes * 100 / totalBytes);
                    holder.fragment.downloadProgressBar.setProgress(progress);
                } else {
                    holder.fragment.downloadProgressBar.setProgress(0);
                }

                holder.fragment.downloadButton.setText(enableButtonText);
            } catch (Exception e) {
                // Any exception, such as a null view, is printed and the rest of the update is
                // skipped, so the button text may stay unchanged.
                e.printStackTrace();
                // ignore
            }
        }
    }
}
