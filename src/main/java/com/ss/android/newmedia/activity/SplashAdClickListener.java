/*
 * Click listener bound to one splash ad; SplashAdActivity sets it on the small click icon, and a
 * tap calls onAdClicked with isActionButton false.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class SplashAdClickListener implements View.OnClickListener {

    final SplashAdActivity activity;
    final SplashAd adModel;

    SplashAdClickListener(SplashAdActivity activity, SplashAd adModel) {
        this.activity = activity;
        this.adModel = adModel;
    }

    @Override
    public void onClick(View view) {
        activity.onAdClicked(adModel, false);
    }
}
