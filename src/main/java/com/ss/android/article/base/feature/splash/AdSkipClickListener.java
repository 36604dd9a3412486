/*
 * Makes the same openAdTarget call with flag false as AdCloseClickListener, so a click on either
 * view leads to the same controller call.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class AdSkipClickListener implements View.OnClickListener {
    final SplashController activity;
    final SplashAd adItem;

    AdSkipClickListener(SplashController activity, SplashAd adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAdTarget(this.adItem, false);
    }
}
