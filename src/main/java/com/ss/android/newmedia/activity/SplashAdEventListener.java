/*
 * Maps AdProgressListener callbacks for one splash ad onto SplashAdActivity. Each callback does
 * one of three things: it reports tracking URLs from the VideoInfo through
 * DownloadUtils.sendTrackUrls, or it calls onSkipClicked, or it hands the ad to handleAdClick.
 * onProgress and onStart both end the screen through finishSoon.
 */
package com.ss.android.newmedia.activity;

import com.ss.android.ad.AdListeners.AdProgressListener;
import com.ss.android.ad.model.SplashAd;
import com.ss.android.ad.model.VideoInfo;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.util.DownloadUtils;

class SplashAdEventListener implements AdProgressListener {

    final SplashAdActivity activity;
    final VideoInfo logInfo;
    final SplashAd ad;

    SplashAdEventListener(SplashAdActivity activity, VideoInfo logInfo, SplashAd ad) {
        this.activity = activity;
        this.logInfo = logInfo;
        this.ad = ad;
    }

    @Override
    public void onProgress(long progress, int percentDone) {
        // isPaused is set before the play-over URLs are sent and finishSoon is called, so the
        // activity already sees the flag when it starts to finish.
        activity.isPaused = true;
        DownloadUtils.sendTrackUrls(logInfo.playoverTrackUrls, BaseApplication.getInstance(),
                ad.mId, ad.mLogExtra, false);
        activity.finishSoon();
    }

    @Override
    public void onPause(long currentPosition, int percentDone) {
        // A pause is handled the same way as a tap on a skip button.
        activity.onSkipClicked(ad);
    }

    @Override
    public void onStart() {
        activity.finishSoon();
    }

    @Override
    public void onFailed(long currentPosition, int percentDone) {
        // This sends the action URLs with true, as SplashAdLogClickListener does, but then passes
        // true to handleAdClick, where that listener passes false.
        DownloadUtils.sendTrackUrls(logInfo.actionTrackUrls, BaseApplication.getInstance(),
                ad.mId, ad.mLogExtra, true);
        activity.handleAdClick(ad, true);
    }
}
