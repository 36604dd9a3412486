/*
 * Reads the connected network's SSID from the wifi service into a request parameter map.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Map;

public class WifiUtils {

    /** Adds the SSID of the connected wifi network as "ssid", when the system reveals it. */
    public static void putSSIDs(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        try {
            // Uses the application context for the system service; any failure is swallowed and
            // params stays as it was.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            String ssid = info != null ? info.getSSID() : null;
            if (!TextUtils.isEmpty(ssid) && !"<unknown ssid>".equals(ssid)) {
                // The SSID may come wrapped in double quotes, which are stripped: "home" becomes
                // home.
                params.put("ssid", ssid.replace("\"", ""));
            }
        } catch (Exception ignored) {
        }
    }
}
