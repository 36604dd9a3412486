/*
 * Handles a tap by passing its ad to SplashAdActivity.onAdClicked with true as the second
 * argument, where the detail listener passes false.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class SplashAdDetailSkipClickListener implements View.OnClickListener {

    final SplashAdActivity activity;
    final SplashAd ad;

    SplashAdDetailSkipClickListener(SplashAdActivity activity, SplashAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        activity.onAdClicked(ad, true);
    }
}
