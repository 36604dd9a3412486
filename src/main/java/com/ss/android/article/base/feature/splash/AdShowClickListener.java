/*
 * Opens the captured ad's target through SplashController with the flag true when its view is
 * clicked; the close and skip listeners pass false instead.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class AdShowClickListener implements View.OnClickListener {
    final SplashController activity;
    final SplashAd adItem;

    AdShowClickListener(SplashController activity, SplashAd adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAdTarget(this.adItem, true);
    }
}
