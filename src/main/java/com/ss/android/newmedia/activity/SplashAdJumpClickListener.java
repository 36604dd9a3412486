/*
 * Handles a tap by calling SplashAdActivity.onSkipClicked for its ad, the same action that
 * SplashAdSkipClickListener takes.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class SplashAdJumpClickListener implements View.OnClickListener {

    final SplashAdActivity activity;
    final SplashAd ad;

    SplashAdJumpClickListener(SplashAdActivity activity, SplashAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        activity.onSkipClicked(ad);
    }
}
