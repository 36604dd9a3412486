/*
 * Forwards ad tag/label events, under three method names, to EventTracker.onEvent with all six
 * arguments unchanged, so the three are interchangeable for callers.
 */
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

/** Tag/label events of ads, passed to EventTracker. */
public class AppLogger {

    public static void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        EventTracker.onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void logEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        EventTracker.onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void onAdEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        EventTracker.onEvent(context, tag, label, value, extValue, extJson);
    }
}
