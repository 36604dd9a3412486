/*
 * Reacts to the ad button's download-status changes by toggling the owning card's subtitle. The
 * subtitle is hidden while the button is in download status and shown otherwise.
 */
package com.alvabex.feature.detail.info;

import android.view.View;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.ad.NewAdButtonLayout;

class AdDownloadStatusListener implements NewAdButtonLayout.DownloadStatusListener {
    final DetailAdCard owner;

    AdDownloadStatusListener(DetailAdCard owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(boolean isDownloadStatus) {
        // The subtitle takes no space during download status.
        UIUtils.setViewVisibility(this.owner.subTitleView, isDownloadStatus ? View.GONE : View.VISIBLE);
    }
}
