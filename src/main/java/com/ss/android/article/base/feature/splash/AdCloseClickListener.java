/*
 * Tapping the attached view asks SplashController to open the captured ad's target, passing false
 * as the second flag, while AdShowClickListener passes true.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.ad.model.SplashAd;

class AdCloseClickListener implements View.OnClickListener {
    final SplashController activity;
    final SplashAd adItem;

    AdCloseClickListener(SplashController activity, SplashAd adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAdTarget(this.adItem, false);
    }
}
