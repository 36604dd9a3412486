package com.ss.android.newmedia.event;

import org.json.JSONObject;

/**
 * One analytics event sent from a web page: tag, label, values and extra JSON.
 */
public class EventData {
    public String tag;
    public String label;
    public long value;
    public long extValue;
    public JSONObject extJson;
}
