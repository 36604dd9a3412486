/*
 * Handles a click on the small-picture ad in SmallPicAdView. When the view has a controller, the
 * click goes only to the controller's onOpenClick. Otherwise the listener opens the ad's open and
 * web links directly, with a tracker that records a detail_ad click for the ad's id and log extra.
 */
package com.alvabex.feature.detail.ad.download;

import android.view.View;

import com.ss.android.ad.model.AdAction;
import com.ss.android.ad.model.BaseAd;

class AdClickListener2 implements View.OnClickListener {
    final SmallPicAdView owner;
    final BaseAd baseAd;

    AdClickListener2(SmallPicAdView owner, BaseAd baseAd) {
        this.owner = owner;
        this.baseAd = baseAd;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.controller != null) {
            this.owner.controller.onOpenClick();
            return;
        }
        AdAction.AdEventTracker tracker = new AdAction.AdEventTracker(this.owner.getContext(), "detail_ad", "click", this.baseAd.mId, this.baseAd.mLogExtra);
        AdAction.openAdLink(this.owner.getContext(), this.baseAd.mOpenUrl, this.baseAd.mWebUrl, this.baseAd.mWebTitle, this.baseAd.mOrientation, true, tracker);
    }
}
