/*
 * Handles taps on the download button. It passes the tap to the owner's controller when there is
 * one, then logs the owner's current downloadStatus.
 */
package com.alvabex.feature.detail.ad.download;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final AppAdView owner;
    DownloadClickListener(AppAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.controller != null) {
            owner.controller.onDownloadClick();
        }
        owner.eventReporter.onStatusChanged(owner.downloadStatus);
    }
}
