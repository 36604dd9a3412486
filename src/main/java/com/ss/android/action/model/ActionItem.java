/*
 * Base tracked item: it holds what the item is and when its current visible period began.
 * onVisible opens a period, and onInvisible closes it and returns a JSON record. Subclasses fill
 * the fields through set, putParam and reset.
 */
package com.ss.android.action.model;

import org.json.JSONObject;

/**
 * One item whose on-screen time is tracked: what it is (type, id, value and extra params) and
 * when it last became visible.
 */
public class ActionItem {
    protected int type;
    protected String id;
    protected String value;
    protected String extra;
    protected String logExtra;
    protected final JSONObject params = new JSONObject();
    /**
     * Zero means no period is open; any other value is the wall-clock millisecond the period
     * began.
     */
    private long visibleSince;

    protected void set(int type, String id, String value, String extra, String logExtra) {
        this.type = type;
        this.id = id;
        this.value = value;
        this.extra = extra;
        this.logExtra = logExtra;
    }

    protected void putParam(String key, Object value) {
        if (key != null && value != null) {
            try {
                params.put(key, value);
            } catch (Exception e) {
                // dropped
            }
        }
    }

    protected void reset() {
        type = 0;
        id = null;
        value = null;
        extra = null;
        logExtra = null;
        visibleSince = 0;
        // params is final, so it is emptied key by key through the iterator instead of being
        // replaced.
        java.util.Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    public boolean isValid() {
        return id != null && id.length() > 0;
    }

    public void onVisible() {
        // A repeat call during an open period keeps the first start time. An item without an id
        // never opens a period.
        if (visibleSince == 0 && isValid()) {
            visibleSince = System.currentTimeMillis();
        }
    }

    /**
     * Ends a visible period; returns its record, or null when the item was not visible.
     */
    public JSONObject onInvisible() {
        if (visibleSince == 0 || !isValid()) {
            return null;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            record.put("id", id);
            record.put("value", value);
            if (extra != null && extra.length() > 0) {
                record.put("extra", extra);
            }
            if (logExtra != null && logExtra.length() > 0) {
                record.put("log_extra", logExtra);
            }
            record.put("time", visibleSince);
            // For example, an item shown at 1000 and hidden at 4500 gets time 1000 and duration
            // 3500.
            record.put("duration", System.currentTimeMillis() - visibleSince);
            if (params.length() > 0) {
                // Copying through the string form keeps later param changes out of the record.
                record.put("params", new JSONObject(params.toString()));
            }
        } catch (Exception e) {
            return null;
        } finally {
            // The period ends even when building the record fails.
            visibleSince = 0;
        }
        return record;
    }
}
