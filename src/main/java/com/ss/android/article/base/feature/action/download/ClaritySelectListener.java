/*
 * Receives the index chosen in ClarityDialog, closes that dialog, saves the index as the offline
 * clarity through VideoClarityUtils, then resumes the download through startDownload.
 */
package com.ss.android.article.base.feature.action.download;

import android.content.DialogInterface;

import com.ss.android.module.video.VideoClarityUtils;

class ClaritySelectListener implements DialogInterface.OnClickListener {
    final VideoDownloader downloader;

    ClaritySelectListener(VideoDownloader videoDownloader) {
        downloader = videoDownloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        VideoClarityUtils.setOfflineClarity(which);
        downloader.startDownload();
    }
}
