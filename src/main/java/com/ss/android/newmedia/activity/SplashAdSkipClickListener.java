/*
 * Handles a tap by calling SplashAdActivity.onSkipClicked for the ad it holds, the same action
 * that SplashAdJumpClickListener takes.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class SplashAdSkipClickListener implements View.OnClickListener {

    final SplashAdActivity activity;
    final SplashAd ad;

    SplashAdSkipClickListener(SplashAdActivity activity, SplashAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        activity.onSkipClicked(ad);
    }
}
