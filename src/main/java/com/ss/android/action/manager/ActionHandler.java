/*
 * Builds one "item_action" event per sendAction call and sends it through AppLogger2. The event
 * holds the list type and key the handler was made with, the action, id and value, and up to three
 * extra fields.
 */
package com.ss.android.action.manager;

import com.ss.android.common.applog.AppLogger2;

import org.json.JSONObject;

/**
 * Logs explicit actions on the items of one list key.
 */
public class ActionHandler {
    private final int type;
    private final String key;

    ActionHandler(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public void sendAction(int action, String id, String value, String key1, long value1, String key2, int value2,
                           String key3, String value3) {
        JSONObject json = new JSONObject();
        try {
            json.put("list_type", type);
            json.put("list_key", key);
            json.put("action", action);
            json.put("id", id);
            json.put("value", value);
            // A null key leaves its field out. If two keys are equal, the later value wins.
            if (key1 != null) {
                json.put(key1, value1);
            }
            if (key2 != null) {
                json.put(key2, value2);
            }
            if (key3 != null) {
                json.put(key3, value3);
            }
        } catch (Exception e) {
            // When the JSON cannot be built, nothing is logged.
            return;
        }
        AppLogger2.onEvent("item_action", json);
    }
}
