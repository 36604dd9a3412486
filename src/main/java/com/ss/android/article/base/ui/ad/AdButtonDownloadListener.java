/*
 * Keeps an ad button's label, its progress text view and the layout's status listener in step with
 * download callbacks. Each callback writes directly to the shared NewAdButtonLayout's
 * buttonTextView, progressView and statusListener, so those must be set before the first callback
 * arrives. The status listener is told true only while a progress other than 100 is being shown.
 * Every other handled state hides the progress view and reports false.
 */
package com.ss.android.article.base.ui.ad;

import android.view.View;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.ad.DownloadStatusListener;
import com.ss.android.download.DownloadInfo;
import com.zenretor.android.R;

class AdButtonDownloadListener implements DownloadStatusListener {

    final NewAdButtonLayout layout;

    /**
     * Holds the layout whose views every callback updates.
     */
    AdButtonDownloadListener(NewAdButtonLayout layout){
        this.layout = layout;
    }

    @Override
    public void onReady(DownloadInfo downloadInfo) {

    }

    @Override
    public void onEmpty() {
        UIUtils.setText(layout.buttonTextView, layout.getResources().getString(R.string.feed_appad_download));
        UIUtils.setViewVisibility(layout.progressView, View.GONE);
        layout.statusListener.onStatusChanged(false);
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, int progress) {
        UIUtils.setText(layout.buttonTextView, layout.getResources().getString(R.string.feed_appad_downloading));
        // A value of 100 counts as done, so the progress line is hidden instead of reading 100;
        // for example, 42 shows the detail text with 42 and reports true.
        if(progress != 100){
            UIUtils.setViewVisibility(layout.progressView, View.VISIBLE);
            layout.progressView.setText(layout.getResources().getString(R.string.downloading_progress_detail, progress));
            layout.statusListener.onStatusChanged(true);
        }else {
            UIUtils.setViewVisibility(layout.progressView, View.GONE);
            layout.statusListener.onStatusChanged(false);
        }
    }

    @Override
    public void onDownloading(DownloadInfo downloadInfo, int progress) {
        // Same progress rule as onProgress, but the button label offers pausing.
        UIUtils.setText(layout.buttonTextView, layout.getResources().getString(R.string.feed_appad_pause));
        if(progress != 100){
            layout.statusListener.onStatusChanged(true);
            UIUtils.setViewVisibility(layout.progressView, View.VISIBLE);
            layout.progressView.setText(layout.getResources().getString(R.string.downloading_progress_detail, progress));
        }else{
            UIUtils.setViewVisibility(layout.progressView, View.GONE);
            layout.statusListener.onStatusChanged(false);
        }

    }

    @Override
    public void onPending(DownloadInfo downloadInfo) {
        // The progress view is hidden and false is reported before the label changes, as in the
        // other terminal states.
        UIUtils.setViewVisibility(layout.progressView, View.GONE);
        layout.statusListener.onStatusChanged(false);
        UIUtils.setText(layout.buttonTextView, layout.getResources().getString(R.string.feed_appad_restart));
    }

    @Override
    public void onFinished(DownloadInfo downloadInfo) {
        UIUtils.setViewVisibility(layout.progressView, View.GONE);
        layout.statusListener.onStatusChanged(false);
        UIUtils.setText(layout.buttonTextView, layout.getResources().getString(R.string.feed_appad_open));
    }

    @Override
    public void onPaused(DownloadInfo downloadInfo) {
        UIUtils.setViewVisibility(layout.progressView, View.GONE);
        layout.statusListener.onStatusChanged(false);
        UIUtils.setText(layout.buttonTextView, layout.getResources().getString(R.string.feed_appad_action_complete));
    }

}
