/*
 * Each overload forwards its arguments unchanged to the EventTracker method with the same
 * parameters, so callers report tag, label, values and extra JSON through one entry point.
 */
package com.ss.android.common.stats;

import android.content.Context;

import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

public class MobClickCombiner {

    public static void onEvent(Context context, String tag, String label) {
        EventTracker.onEvent(context, tag, label);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue) {
        EventTracker.onEvent(context, tag, label, value, extValue);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        EventTracker.onEvent(context, tag, label, value, extValue, extJson);
    }
}
