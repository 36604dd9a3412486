/*
 * Mirrors download status from the DownloadController onto the end-patch view's see-detail button.
 * Each callback sets the progress level and a label, and switches currentProgressColor when that
 * state needs a different fill. A color switch calls setProgressRadius, which rebuilds the
 * progress drawable with the new color; the fill changes color only when that drawable is rebuilt.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.text.TextUtils;

import com.ss.android.article.base.feature.ad.DownloadStatusListener;
import com.ss.android.download.DownloadInfo;
import com.zenretor.android.R;

class EndPatchDownloadListener implements DownloadStatusListener {
    final EndPatchView endPatchView;

    EndPatchDownloadListener(EndPatchView endPatchView) {
        this.endPatchView = endPatchView;
    }

    @Override
    public void onEmpty() {
        // Before any download the bar is full in the background color. The label is the ad's
        // button text, or the default download text when the ad has none.
        endPatchView.downloadProgress.setProgress(100);
        if (!TextUtils.isEmpty(endPatchView.ad.buttonText)) {
            endPatchView.seeDetailText.setText(endPatchView.ad.buttonText);
        } else {
            endPatchView.seeDetailText.setText(R.string.feed_appad_download);
        }
        if (endPatchView.currentProgressColor != endPatchView.progressBgColor) {
            endPatchView.currentProgressColor = endPatchView.progressBgColor;
            // While seeDetailHeight is still 0 this rebuild does nothing, and onLayout applies the
            // stored color once the button has been measured.
            endPatchView.setProgressRadius(endPatchView.downloadProgress, endPatchView.seeDetailHeight);
        }
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, int progress) {
        // onProgress and onDownloading both pass the reported progress to the bar and differ only
        // in their label.
        endPatchView.downloadProgress.setProgress(progress);
        endPatchView.seeDetailText.setText(R.string.feed_appad_downloading);
        if (endPatchView.currentProgressColor != endPatchView.progressColor) {
            endPatchView.currentProgressColor = endPatchView.progressColor;
            endPatchView.setProgressRadius(endPatchView.downloadProgress, endPatchView.seeDetailHeight);
        }
    }

    /**
     * Ready changes nothing, so the button keeps the label and level it last had.
     */
    @Override
    public void onReady(DownloadInfo downloadInfo) {
    }

    @Override
    public void onDownloading(DownloadInfo downloadInfo, int progress) {
        endPatchView.downloadProgress.setProgress(progress);
        endPatchView.seeDetailText.setText(R.string.feed_appad_pause);
        if (endPatchView.currentProgressColor != endPatchView.progressColor) {
            endPatchView.currentProgressColor = endPatchView.progressColor;
            endPatchView.setProgressRadius(endPatchView.downloadProgress, endPatchView.seeDetailHeight);
        }
    }

    @Override
    public void onPending(DownloadInfo downloadInfo) {
        // Pending, finished and paused all show a full bar in progressColor and differ only in
        // their label.
        endPatchView.downloadProgress.setProgress(100);
        endPatchView.seeDetailText.setText(R.string.feed_appad_restart);
        if (endPatchView.currentProgressColor != endPatchView.progressColor) {
            endPatchView.currentProgressColor = endPatchView.progressColor;
            endPatchView.setProgressRadius(endPatchView.downloadProgress, endPatchView.seeDetailHeight);
        }
    }

    @Override
    public void onFinished(DownloadInfo downloadInfo) {
        endPatchView.downloadProgress.setProgress(100);
        endPatchView.seeDetailText.setText(R.string.feed_appad_open);
        if (endPatchView.currentProgressColor != endPatchView.progressColor) {
            endPatchView.currentProgressColor = endPatchView.progressColor;
            endPatchView.setProgressRadius(endPatchView.downloadProgress, endPatchView.seeDetailHeight);
        }
    }

    @Override
    public void onPaused(DownloadInfo downloadInfo) {
        endPatchView.downloadProgress.setProgress(100);
        endPatchView.seeDetailText.setText(R.string.feed_appad_action_complete);
        if (endPatchView.currentProgressColor != endPatchView.progressColor) {
            endPatchView.currentProgressColor = endPatchView.progressColor;
            endPatchView.setProgressRadius(endPatchView.downloadProgress, endPatchView.seeDetailHeight);
        }
    }
}
