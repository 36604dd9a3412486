/*
 * On tap of the banner ad, passes the bound data's bannerAd to onAdClick; does nothing while no
 * data is bound.
 */
package com.alvabex.feature.detail.ads;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final AdSectionBinder binder;

    TitleClickListener(AdSectionBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        if (binder.detailData != null) {
            binder.onAdClick(binder.activity, binder.detailData.bannerAd);
        }
    }
}
