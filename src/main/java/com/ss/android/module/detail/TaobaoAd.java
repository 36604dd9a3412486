/*
 * Taobao SDK ad from the ad bundle: the BaseAd fields plus an ad id and a slot id.
 */
package com.ss.android.module.detail;

import com.ss.android.ad.model.BaseAd;

import org.json.JSONObject;

public class TaobaoAd extends BaseAd {
    public long adId;
    public String slotId;
    public TaobaoAd() {
        super();
    }

    @Override
    public boolean isValid() {
        // Valid only when the inherited mType is 3 and adId is positive, and then BaseAd's check
        // decides; e.g. adId 0 is invalid whatever the type.
        return mType != 3 || adId <= 0 ? false : super.isValid();
    }
    @Override
    public void extractFields(JSONObject json) {
        if (json != null) {
            super.extractFields(json);
            adId = json.optLong("ad_id");
            slotId = json.optString("slot_id");
        }
    }
}
