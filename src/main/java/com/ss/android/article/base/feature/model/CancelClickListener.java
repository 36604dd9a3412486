/*
 * Handles the cancel button of a dialog tied to an ActionAd. Each click first reports a
 * "click_cancel" event through EventTracker, with the stored tag, the ad id and the ad's action
 * type. It then passes the same label to the ad's own onEvent.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

class CancelClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String tag;
    final long adId;
    final ActionAd ad;
    CancelClickListener(ActionAd ad, Context context, String tag, long adId) {
        this.ad = ad;
        this.context = context;
        this.tag = tag;
        this.adId = adId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventTracker.onEvent(context, tag, "click_cancel", adId, ad.mActionType);
        ad.onEvent(context, "click_cancel");
    }
}
