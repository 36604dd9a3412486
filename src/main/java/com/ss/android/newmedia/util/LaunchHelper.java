package com.ss.android.newmedia.util;

import com.ss.android.common.applog.AppLogger2;

import org.json.JSONObject;

/**
 * Measures how long after app init the device registration (AppLog config) became ready, and
 * logs it once per process.
 */
public class LaunchHelper {
    private static long initTime;
    private static boolean reported;

    public static synchronized void onAppInit() {
        if (initTime == 0) {
            initTime = System.currentTimeMillis();
        }
    }

    public static synchronized void onConfigReady() {
        if (reported || initTime == 0) {
            return;
        }
        reported = true;
        JSONObject json = new JSONObject();
        try {
            json.put("duration", System.currentTimeMillis() - initTime);
        } catch (Exception e) {
            return;
        }
        AppLogger2.onEvent("launch_config_ready", json);
    }
}
