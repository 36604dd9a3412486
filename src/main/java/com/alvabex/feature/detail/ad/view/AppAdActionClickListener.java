/*
 * Handles taps on the ad's action button by calling handleAdClick on the bound ad with 2 as its
 * third argument.
 */
package com.alvabex.feature.detail.ad.view;

import android.view.View;

import com.ss.android.article.base.app.AppData;

class AppAdActionClickListener implements android.view.View.OnClickListener {
    final AppAdViewHolder owner;
    AppAdActionClickListener(AppAdViewHolder appadviewholder) {
        owner = appadviewholder;
    }

    @Override
    public void onClick(View view) {
        // With no ad bound, nothing happens; with the in-app download manager on, the holder's
        // download record and listener go along, otherwise both are null.
        if (owner.appAd != null) {
            if(AppData.getInstance().isInsideDownloadManagerEnabled())
            {
                owner.appAd.handleAdClick(owner.context,
                        true, 2,
                        owner.downloadInfo, owner.downloadListener,
                        2);
            } else
            {
                owner.appAd.handleAdClick(owner.context,
                        true, 2, null,
                        null, 2);
            }
        }
    }
}
