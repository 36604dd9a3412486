/*
 * Sends events two ways: a named event with JSON goes to AppLog.onEventV3, and tag/label events go
 * to EventTracker.onEvent. The shorter tag/label overloads fill the missing value and extValue
 * with 0 and extJson with null.
 */
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

public class EventLogger {

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    public static void onEvent(Context context, String tag, String label) {
        EventTracker.onEvent(context, tag, label, 0L, 0L, null);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue) {
        EventTracker.onEvent(context, tag, label, value, extValue, null);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        EventTracker.onEvent(context, tag, label, value, extValue, extJson);
    }
}
