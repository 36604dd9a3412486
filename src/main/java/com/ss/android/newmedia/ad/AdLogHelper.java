package com.ss.android.newmedia.ad;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.app.BaseApplication;

import org.json.JSONObject;

/**
 * Common fields of every ad event: the ad-event mark and the current network type.
 */
public class AdLogHelper {
    public static void appendCommonParams(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            json.put("is_ad_event", "1");
            json.put("nt", NetworkUtils.getNetworkType(BaseApplication.getInstance()).getValue());
        } catch (Exception e) {
            // a field that cannot be written is left out
        }
    }
}
