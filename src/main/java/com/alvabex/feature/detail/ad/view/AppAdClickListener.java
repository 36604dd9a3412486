/*
 * Handles taps anywhere on the ad row, calling handleAdClick on the bound ad with 1 as its third
 * argument, where the action button uses 2.
 */
package com.alvabex.feature.detail.ad.view;

import android.view.View;

import com.ss.android.article.base.app.AppData;

class AppAdClickListener implements android.view.View.OnClickListener {
    final AppAdViewHolder owner;
    AppAdClickListener(AppAdViewHolder appadviewholder) {
        owner = appadviewholder;
    }

    @Override
    public void onClick(View view) {
        if (owner.appAd != null) {
            // The download record and listener are passed only when the in-app download manager is
            // on.
            if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
                owner.appAd.handleAdClick(owner.context,
                        true, 1, owner.downloadInfo,
                        owner.downloadListener, 2);
            } else {
                owner.appAd.handleAdClick(owner.context,
                        true, 1, null,
                        null, 2);
            }
        }
    }
}
