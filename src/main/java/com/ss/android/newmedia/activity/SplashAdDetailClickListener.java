/*
 * Handles a tap on a splash ad view by passing the ad it was built with to
 * SplashAdActivity.onAdClicked, with false as the second argument.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class SplashAdDetailClickListener implements View.OnClickListener {

    final SplashAdActivity activity;
    final SplashAd ad;

    SplashAdDetailClickListener(SplashAdActivity activity, SplashAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        activity.onAdClicked(ad, false);
    }
}
