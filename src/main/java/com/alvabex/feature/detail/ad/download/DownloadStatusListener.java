/*
 * Callback contract for download updates: onProgress carries a status with current and total
 * counts, and onStatusChanged carries only the DownloadInfo.
 */
package com.alvabex.feature.detail.ad.download;

import com.ss.android.download.DownloadInfo;

public interface DownloadStatusListener {
    void onProgress(DownloadInfo downloadInfo, int status, long current, long total);

    void onStatusChanged(DownloadInfo downloadInfo);
}
