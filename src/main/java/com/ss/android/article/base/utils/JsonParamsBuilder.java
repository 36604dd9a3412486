package com.ss.android.article.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the extra JSON of an event log one key at a time.
 */
public class JsonParamsBuilder {
    private final JSONObject json = new JSONObject();

    /**
     * A null key is ignored.
     */
    public JsonParamsBuilder put(String key, Object value) {
        if (key != null) {
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
            }
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
