package com.ss.android.ad.model;

import org.json.JSONObject;

/**
 * An ad shown in a share panel; showType 0 means it is displayed (and logged as shown) as soon
 * as it is loaded.
 */
public class ShareOrderLoader extends BaseAd {
    public int showType;

    @Override
    public void extractFields(JSONObject jsonObj) {
        super.extractFields(jsonObj);
        if (jsonObj != null) {
            showType = jsonObj.optInt("show_type");
        }
    }
}
