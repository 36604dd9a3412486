package com.ss.android.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/** The last 20 video play logs, for feedback reports. */
public class VideoTraceLogger {

    private static final int MAX = 20;
    private static final VideoTraceLogger sInstance = new VideoTraceLogger();
    private final LinkedList<JSONObject> traces = new LinkedList<JSONObject>();

    public static VideoTraceLogger getInstance() {
        return sInstance;
    }

    public synchronized void log(JSONObject trace) {
        if (trace != null) {
            traces.addLast(trace);
            while (traces.size() > MAX) {
                traces.removeFirst();
            }
        }
    }

    /** The logs so far, oldest first, or null when there are none. */
    public static JSONArray getTraces() {
        synchronized (sInstance) {
            return sInstance.traces.isEmpty() ? null : new JSONArray(sInstance.traces);
        }
    }
}
