/*
 * Handles taps on the whole ad view. If the owning view has a controller, the tap goes to that
 * controller; otherwise an event tracker is built and the ad's links are opened directly.
 */
package com.alvabex.feature.detail.ad.download;

import android.view.View;

import com.ss.android.ad.model.AdAction;
import com.ss.android.ad.model.BaseAd;

class AdClickListener implements View.OnClickListener {
    final AppAdView owner;
    final BaseAd ad;
    AdClickListener(AppAdView owner, BaseAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // controller is read at click time. AppAdView sets it only for AppAdv18 ads, so other ads
        // take the direct path.
        if (owner.controller != null) {
            owner.controller.onOpenClick();
        } else {
            AdAction.AdEventTracker tracker = new AdAction.AdEventTracker(owner.getContext(),
                    "detail_ad", "click", ad.mId, ad.mLogExtra);
            AdAction.openAdLink(owner.getContext(), ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle,
                    ad.mOrientation, true, tracker);
        }
    }
}
