/*
 * Handles a tap on a splash ad by first sending the VideoInfo's action tracking URLs, with the
 * ad's id and log extra, and then calling handleAdClick with false.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.ad.model.SplashAd;
import com.ss.android.ad.model.VideoInfo;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.util.DownloadUtils;

class SplashAdLogClickListener implements View.OnClickListener {

    final SplashAdActivity activity;
    final VideoInfo logInfo;
    final SplashAd ad;

    SplashAdLogClickListener(SplashAdActivity activity, VideoInfo logInfo, SplashAd ad) {
        this.activity = activity;
        this.logInfo = logInfo;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // The tracking URLs go out before handleAdClick runs, so they are sent even if handling
        // the click then leaves the screen.
        DownloadUtils.sendTrackUrls(logInfo.actionTrackUrls, BaseApplication.getInstance(),
                ad.mId, ad.mLogExtra, true);
        activity.handleAdClick(ad, false);
    }
}
