/*
 * Both methods pass the event name and JSON params unchanged to AppLog.onEventV3, so they are
 * interchangeable.
 */
package com.ss.android.common.event;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class AppEventLogger {

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    public static void logEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
