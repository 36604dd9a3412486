// Stand-in for the video engine SDK (not served): collects one event per playback session for the app to send.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private JSONArray events = new JSONArray();
    private volatile b listener;

    private VideoEventManager() {
    }

    public void setListener(b listener) {
        this.listener = listener;
    }

    public void addEvent(JSONObject event) {
        synchronized (this) {
            events.put(event);
        }
        b l = listener;
        if (l != null) {
            l.b();
        }
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray out = events;
        events = new JSONArray();
        return out;
    }
}
