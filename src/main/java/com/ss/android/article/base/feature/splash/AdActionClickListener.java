package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.AdItem;

class AdActionClickListener implements View.OnClickListener {
    final SplashController activity;
    final AdItem adItem;

    AdActionClickListener(SplashController activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    /**
     * Counts as a skip of this ad, the same as AdClickListener.
     */
    @Override
    public void onClick(View v) {
        this.activity.onAdSkip(this.adItem);
    }
}
