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

    public static boolean isMonitorEnabled(String tag) {
        return MonitorCommon.isInitialized();
    }

    public static void monitorTimedEvent(long begin, long duration, String logTag, String metricTag, String info,
                                         int status, JSONObject json) {
        monitorEvent(begin, duration, logTag, metricTag, info, status, json);
    }

    public static void monitorEvent(long begin, long duration, String logTag, String metricTag, String info,
                                    int status, JSONObject json) {
        JSONObject r = new JSONObject();
        put(r, "begin", begin);
        put(r, "duration", duration);
        put(r, "log_tag", logTag);
        put(r, "metric_tag", metricTag);
        put(r, "info", info);
        put(r, "status", status);
        put(r, "extra", json);
        add("event", r);
    }

    public static void monitorMetric(String metric, String sub, float value) {
        JSONObject r = new JSONObject();
        put(r, "metric", metric);
        put(r, "sub", sub);
        put(r, "value", value);
        add("metric", r);
    }

    public static void monitorVideoMetric(String metric, String sub, float value) {
        JSONObject r = new JSONObject();
        put(r, "metric", metric);
        put(r, "sub", sub);
        put(r, "value", value);
        add("video_metric", r);
    }

    public static void monitorJson(String event, JSONObject json) {
        JSONObject r = new JSONObject();
        put(r, "event", event);
        put(r, "extra", json);
        add("json", r);
    }

    public static void monitorStatus(String event, int status, JSONObject json) {
        JSONObject r = new JSONObject();
        put(r, "event", event);
        put(r, "status", status);
        put(r, "extra", json);
        add("status", r);
    }

    private static void add(String type, JSONObject record) {
        if (!MonitorCommon.isInitialized() || !Logger.debug()) {
            return;
        }
        put(record, "type", type);
        put(record, "timestamp", System.currentTimeMillis());
        put(record, "background", MonitorManager.isBackground());
        put(record, "common", MonitorCommon.commonParams());
        Logger.d(TAG, record.toString());
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
