/*
 * Handles a tap on a detail ad card. It first logs an ad "click" event carrying the ad's log extra
 * and the common ad parameters. It then either hands the tapped view to the card's related-content
 * navigation or opens the ad's web page, depending on the card's display type.
 */
package com.alvabex.feature.detail.info;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.common.applog.AppLogger;
import com.ss.android.newmedia.ad.AdLogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AdCardClickListener implements View.OnClickListener {
    final DetailAdCard owner;

    AdCardClickListener(DetailAdCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens, not even logging, until the card is bound to an ad and has a host
        // activity.
        if (this.owner.ad != null && this.owner.activity != null) {
            try {
                JSONObject extJson = new JSONObject();
                extJson.put("log_extra", TextUtils.isEmpty(this.owner.ad.mLogExtra) ? "" : this.owner.ad.mLogExtra);
                AdLogHelper.appendCommonParams(extJson);
                AppLogger.onAdEvent(this.owner.activity, "detail_ad_list", "click", this.owner.ad.mId, 0, extJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only display type 4 takes the related path, and every other value opens the web URL.
            if (this.owner.displayType == 4) {
                this.owner.handleRelatedClick(v);
            } else {
                this.owner.openWebUrl(this.owner.activity, this.owner.ad);
            }
        }
    }
}
