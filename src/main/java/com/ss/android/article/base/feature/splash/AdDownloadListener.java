/*
 * Progress listener that ties the four download events of a splash ad to SplashController.
 * Progress marks the ad closed, sends playover tracking and leaves for the main screen. Pause
 * counts as a skip, start goes straight to the main screen, and failure is reported as an ad click
 * with the flag true.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.ad.AdListeners.AdProgressListener;
import com.ss.android.ad.model.SplashAd;
import com.ss.android.ad.model.VideoInfo;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.util.DownloadUtils;

class AdDownloadListener implements AdProgressListener {
    final SplashController activity;
    final VideoInfo adModel;
    final SplashAd adItem;

    AdDownloadListener(SplashController activity, VideoInfo adModel, SplashAd adItem) {
        this.activity = activity;
        this.adModel = adModel;
        this.adItem = adItem;
    }

    @Override
    public void onProgress(long current, int progress) {
        this.activity.adClosed = true;
        // Sends the video's playover tracking URLs together with the ad's id and log extra.
        DownloadUtils.sendTrackUrl(this.adModel.playoverTrackUrls, BaseApplication.getInstance(), this.adItem.mId, this.adItem.mLogExtra, false);
        this.activity.forceGoMain();
    }

    @Override
    public void onPause(long current, int progress) {
        this.activity.onAdSkip(this.adItem);
    }

    @Override
    public void onStart() {
        this.activity.forceGoMain();
    }

    @Override
    public void onFailed(long current, int percent) {
        this.activity.onAdClicked(this.adItem, true);
    }
}
