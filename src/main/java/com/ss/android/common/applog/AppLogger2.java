/*
 * Every method, whatever its name, ends in AppLog.onEventV3. A JSONObject goes through as given, a
 * single name sends null parameters, and key/value strings are first turned into a JSON object by
 * EventParamsBuilder.build.
 */
package com.ss.android.common.applog;

import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

/** Events by name, with a JSON object or key/value pairs as parameters. */
public class AppLogger2 {

    /**
     * The single-argument overloads (logEvent(event) too) end here and send null parameters.
     */
    public static void onEvent(String event) {
        AppLog.onEventV3(event, null);
    }

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    /**
     * keyValues are read as alternating keys and values, e.g. ("page", "home") for one pair.
     */
    public static void onEvent(String event, String... keyValues) {
        AppLog.onEventV3(event, EventParamsBuilder.build(keyValues));
    }

    public static void logEvent(String event) {
        onEvent(event);
    }

    public static void logEvent(String event, JSONObject params) {
        onEvent(event, params);
    }

    public static void logEvent(String event, String... keyValues) {
        onEvent(event, keyValues);
    }

    public static void log(String event, JSONObject params) {
        onEvent(event, params);
    }

    public static void log(String event, String... keyValues) {
        onEvent(event, keyValues);
    }

    public static void trackEvent(String event, JSONObject params) {
        onEvent(event, params);
    }

    public static void sendEvent(String event, JSONObject params) {
        onEvent(event, params);
    }

    public static void reportJson(String event, JSONObject params) {
        onEvent(event, params);
    }

    public static void onEventWithJson(String event, JSONObject params) {
        onEvent(event, params);
    }

    public static void onEventWithParams(String event, JSONObject params) {
        onEvent(event, params);
    }

    public static void onEventWithParams(String event, String... keyValues) {
        onEvent(event, keyValues);
    }

    /**
     * With three String arguments, only the varargs overload of onEvent fits, so key and value
     * become one pair.
     */
    public static void onEventWithParam(String event, String key, String value) {
        onEvent(event, key, value);
    }

    public static void onEventKeyValue(String event, String key, String value) {
        onEvent(event, key, value);
    }
}
