package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.ad.model.AdInfo;

/**
 * Treats a tap as a skip. The ad is handed to onSkipClicked, the same path
 * SplashAdJumpClickListener and SplashAdEventListener.onPause use.
 */
class SplashAdSkipClickListener implements View.OnClickListener {

    final SplashAdActivity activity;
    final AdInfo ad;

    SplashAdSkipClickListener(SplashAdActivity activity, AdInfo ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        activity.onSkipClicked(ad);
    }
}
