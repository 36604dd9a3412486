/*
 * On tap, passes the bound data's textLinkAd to onAdClick; does nothing while no data is bound.
 */
package com.alvabex.feature.detail.ads;

import android.view.View;

class DescClickListener implements View.OnClickListener {
    final AdSectionBinder binder;

    DescClickListener(AdSectionBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        if (binder.detailData != null) {
            binder.onAdClick(binder.activity, binder.detailData.textLinkAd);
        }
    }
}
