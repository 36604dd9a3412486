package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.AdItem;

class AdCloseClickListener implements View.OnClickListener {
    final SplashController activity;
    final AdItem adItem;

    AdCloseClickListener(SplashController activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    /**
     * Opens the ad target with false, which is the same call the skip listener makes.
     */
    @Override
    public void onClick(View v) {
        this.activity.openAdTarget(this.adItem, false);
    }
}
