package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.AdItem;

class AdSkipClickListener implements View.OnClickListener {
    final SplashController activity;
    final AdItem adItem;

    AdSkipClickListener(SplashController activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    /**
     * Opens the ad target with false, as the close listener does; only the show listener passes
     * true.
     */
    @Override
    public void onClick(View v) {
        this.activity.openAdTarget(this.adItem, false);
    }
}
