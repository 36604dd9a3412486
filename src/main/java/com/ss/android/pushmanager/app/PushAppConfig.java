/*
 * Builds the common parameter map for push requests by laying the app's identity fields over
 * parameters merged in from elsewhere. putParams adds entries under a lock. getCommonParams copies
 * those entries and then writes over them with the values from the callback set through setApp.
 */
package com.ss.android.pushmanager.app;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common parameters of push requests, read from the app and from the log module's updates.
 */
public class PushAppConfig {
    private static final PushAppConfig INSTANCE = new PushAppConfig();
    private volatile PushAppCallback app;
    /**
     * LinkedHashMap keeps keys in the order they were first put, and the map's own monitor guards
     * it.
     */
    private final Map<String, String> extraParams = new LinkedHashMap<>();

    public static PushAppConfig getInstance() {
        return INSTANCE;
    }

    public void setApp(PushAppCallback app) {
        this.app = app;
    }

    public void putParams(Map<String, String> params) {
        synchronized (extraParams) {
            extraParams.putAll(params);
        }
    }

    public Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        synchronized (extraParams) {
            params.putAll(extraParams);
        }
        // The volatile field is read once so that a concurrent setApp cannot swap the callback
        // halfway through. Values from the app replace extra params of the same name.
        PushAppCallback a = app;
        if (a != null) {
            params.put("aid", String.valueOf(a.getAid()));
            params.put("app_name", a.getAppName());
            params.put("version_code", String.valueOf(a.getVersionCode()));
            params.put("channel", a.getChannel());
            // device_id and iid are put only when they are non-empty, so an extra value under
            // either key that was merged earlier survives an empty app value.
            if (!TextUtils.isEmpty(a.getDeviceId2())) {
                params.put("device_id", a.getDeviceId2());
            }
            if (!TextUtils.isEmpty(a.getIid())) {
                params.put("iid", a.getIid());
            }
        }
        return params;
    }
}
