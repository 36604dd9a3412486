package com.ss.android.common.applog;

import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

public class AppLogEvents {

    public static void onEvent(String event) {
        AppLog.onEventV3(event, null);
    }

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    public static void onEventWithParams(String event, String... keyValues) {
        AppLog.onEventV3(event, EventParamsBuilder.build(keyValues));
    }
}
