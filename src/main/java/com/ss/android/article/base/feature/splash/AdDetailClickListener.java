/*
 * Routes a click on its view to SplashController.onAdClicked for the captured ad with the flag
 * false; AdDownloadListener makes the same call with true on failure.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class AdDetailClickListener implements View.OnClickListener {
    final SplashController activity;
    final SplashAd adItem;

    AdDetailClickListener(SplashController activity, SplashAd adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.onAdClicked(this.adItem, false);
    }
}
