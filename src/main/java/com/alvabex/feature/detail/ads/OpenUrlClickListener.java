/*
 * On tap of the mixed-ad banner, passes the bound data's mixedAd to onAdClick; does nothing while
 * no data is bound.
 */
package com.alvabex.feature.detail.ads;

import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {
    final AdSectionBinder binder;

    OpenUrlClickListener(AdSectionBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        if (binder.detailData != null) {
            binder.onAdClick(binder.activity, binder.detailData.mixedAd);
        }
    }
}
