/*
 * Each public monitor method packs its arguments into alternating key and value pairs and hands
 * them to add. add drops the record unless MonitorCommon holds a context and debug logging is on.
 * It then appends the type, a timestamp, the background flag from MonitorManager and the common
 * params from MonitorCommon, and logs the JSON as one line.
 */
package com.bytedance.framwork.core.monitor;

import com.bytedance.common.utility.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performance monitor records (events, metrics, status), written to the debug log once
 * MonitorCommon.init has run. There is no collection server, so nothing leaves the device.
 */
public final class MonitorUtils {
    private static final String TAG = "MonitorUtils";

    private MonitorUtils() {
    }

    /**
     * The tag is not examined; the answer only reflects whether MonitorCommon currently holds a
     * context.
     */
    public static boolean isMonitorEnabled(String tag) {
        return MonitorCommon.isInitialized();
    }

    public static void monitorTimedEvent(long begin, long duration, String logTag, String metricTag, String info,
                                         int status, JSONObject json) {
        monitorEvent(begin, duration, logTag, metricTag, info, status, json);
    }

    public static void monitorEvent(long begin, long duration, String logTag, String metricTag, String info,
                                    int status, JSONObject json) {
        add("event", "begin", begin, "duration", duration, "log_tag", logTag, "metric_tag", metricTag,
                "info", info, "status", status, "extra", json);
    }

    public static void monitorMetric(String metric, String sub, float value) {
        add("metric", "metric", metric, "sub", sub, "value", value);
    }

    public static void monitorVideoMetric(String metric, String sub, float value) {
        add("video_metric", "metric", metric, "sub", sub, "value", value);
    }

    public static void monitorJson(String event, JSONObject json) {
        add("json", "event", event, "extra", json);
    }

    public static void monitorStatus(String event, int status, JSONObject json) {
        add("status", "event", event, "status", status, "extra", json);
    }

    /** Logs one record of the given type: the key/value pairs, then the common fields. */
    private static void add(String type, Object... keysAndValues) {
        if (!MonitorCommon.isInitialized() || !Logger.debug()) {
            return;
        }
        JSONObject record = new JSONObject();
        // Because the test is i + 1 < length, a trailing key with no value is dropped when the
        // count is odd. Keys must be Strings, or the cast throws ClassCastException.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(record, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Common fields go in after the caller's pairs, so a caller key named type, timestamp,
        // background or common is overwritten.
        put(record, "type", type);
        put(record, "timestamp", System.currentTimeMillis());
        put(record, "background", MonitorManager.isBackground());
        put(record, "common", MonitorCommon.commonParams());
        Logger.d(TAG, record.toString());
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            // JSONObject.put rejects NaN and infinite numbers, and a null value removes the key.
            // Either way only that field is lost, not the whole record.
            o.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
