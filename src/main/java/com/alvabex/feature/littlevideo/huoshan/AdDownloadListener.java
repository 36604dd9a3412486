/*
 * Shows the download state reported by a DownloadController on the owning ad holder's action
 * button and title view. Each callback sets the button label for its state. Progress callbacks
 * write a percentage into the title, and the other callbacks put the ad author's name back when
 * one is present. The holder hands this one listener to every controller it builds for app ads, so
 * callbacks read the holder's fields at the time they fire, not at the time the controller was
 * built.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.ad.DownloadStatusListener;
import com.ss.android.download.DownloadInfo;
import com.zenretor.android.R;

class AdDownloadListener implements DownloadStatusListener {
    final HuoshanAdHolder owner;

    AdDownloadListener(HuoshanAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        // Falls back to the generic download label when no ad is bound or its button_text is null
        // or empty.
        if (owner.ugcVideo == null || owner.ugcVideo.ugc_ad_data == null ||
                TextUtils.isEmpty(owner.ugcVideo.ugc_ad_data.button_text)) {
            owner.actionButton.setText(R.string.feed_appad_download);
        } else {
            owner.actionButton.setText(owner.ugcVideo.ugc_ad_data.button_text);
        }
        // Puts back the author's name, which a progress callback may have replaced. With no name
        // the title keeps its last text, which may still be a progress line.
        if (owner.ugcVideo != null
                && owner.ugcVideo.user != null
                && owner.ugcVideo.user.info != null
                && !StringUtils.isEmpty(owner.ugcVideo.user.info.name)) {
            UIUtils.setTextViewText(owner.titleView, owner.ugcVideo.user.info.name
            );
        }
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, int percent) {
        // The percent is formatted into the progress string, so 40 yields that string filled with
        // 40.
        owner.actionButton.setText(R.string.feed_appad_downloading);
        UIUtils.setTextViewText(owner.titleView
                , owner.mContext.getResources().getString(R.string.downloading_progress_detail, percent));
    }

    @Override
    public void onDownloading(DownloadInfo downloadInfo, int percent) {
        // While the download runs the button offers to pause it, and the title shows the same
        // progress text as onProgress.
        owner.actionButton.setText(R.string.feed_appad_pause);
        UIUtils.setTextViewText(owner.titleView,
                owner.mContext.getResources().getString(R.string.downloading_progress_detail, percent));
    }

    @Override
    public void onFinished(DownloadInfo downloadInfo) {
        // The button offers a restart, and the author's name replaces any progress text still in
        // the title.
        owner.actionButton.setText(R.string.feed_appad_restart);
        if (owner.ugcVideo != null
                && owner.ugcVideo.user != null
                && owner.ugcVideo.user.info != null
                && !StringUtils.isEmpty(owner.ugcVideo.user.info.name)) {
            UIUtils.setTextViewText(owner.titleView
                    , owner.ugcVideo.user.info.name);
        }
    }

    @Override
    public void onPaused(DownloadInfo downloadInfo) {
        // DownloadController calls this when the download has finished but the app is not
        // installed, so the button offers to install it.
        owner.actionButton.setText(R.string.feed_appad_action_complete);
        if (owner.ugcVideo != null && owner.ugcVideo.user != null
                && owner.ugcVideo.user.info != null
                && !StringUtils.isEmpty(owner.ugcVideo.user.info.name)) {
            UIUtils.setTextViewText(owner.titleView
                    , owner.ugcVideo.user.info.name);
        }
    }

    @Override
    public void onReady(DownloadInfo downloadInfo) {
        // Uses the same button label as onPaused.
        owner.actionButton.setText(R.string.feed_appad_action_complete);
        if (owner.ugcVideo != null && owner.ugcVideo.user != null
                && owner.ugcVideo.user.info != null
                && !StringUtils.isEmpty(owner.ugcVideo.user.info.name)) {
            UIUtils.setTextViewText(owner.titleView
                    , owner.ugcVideo.user.info.name);
        }
    }

    /**
     * A pending download leaves the button and title unchanged.
     */
    @Override
    public void onPending(DownloadInfo downloadInfo) {
    }
}
