/*
 * Forwards every click on its view to SplashController.onAdSkip with the ad captured at
 * construction, the same call AdActionClickListener makes.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class AdClickListener implements View.OnClickListener {
    final SplashController activity;
    final SplashAd adItem;

    AdClickListener(SplashController activity, SplashAd adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.onAdSkip(this.adItem);
    }
}
