/*
 * Click listener that reports the bound splash ad as skipped to its SplashController each time the
 * view it is attached to is tapped.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class AdActionClickListener implements View.OnClickListener {
    final SplashController activity;
    final SplashAd adItem;

    AdActionClickListener(SplashController activity, SplashAd adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.onAdSkip(this.adItem);
    }
}
