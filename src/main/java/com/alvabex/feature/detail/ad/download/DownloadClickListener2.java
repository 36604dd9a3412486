/*
 * Handles the download button of SmallPicAdView. The controller, if present, gets onDownloadClick,
 * and the event reporter always receives the view's current downloadStatus.
 */
package com.alvabex.feature.detail.ad.download;

import android.view.View;

class DownloadClickListener2 implements View.OnClickListener {
    final SmallPicAdView owner;

    DownloadClickListener2(SmallPicAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.controller != null) {
            this.owner.controller.onDownloadClick();
        }
        this.owner.eventReporter.onStatusChanged(this.owner.downloadStatus);
    }
}
