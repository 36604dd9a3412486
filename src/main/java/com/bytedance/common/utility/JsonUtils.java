/*
 * Static helpers that read typed values from an org.json JSONObject and return the given default
 * when the object is null or the key is missing. Each opt* method forwards to its get* twin.
 * safePut writes a value but swallows the failure cases.
 */
package com.bytedance.common.utility;

import org.json.JSONException;
import org.json.JSONObject;

/** Null-safe JSONObject readers that fall back to the given default. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String getString(JSONObject json, String key, String def) {
        // Unlike a plain optString, an explicit JSON null gives def here as well.
        return json != null && json.has(key) && !json.isNull(key) ? json.optString(key, def) : def;
    }

    public static String optString(JSONObject json, String key, String def) {
        return getString(json, key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        // optInt returns def when the value can't be read as a number.
        return json != null ? json.optInt(key, def) : def;
    }

    public static int optInt(JSONObject json, String key, int def) {
        return getInt(json, key, def);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return json != null ? json.optLong(key, def) : def;
    }

    public static long optLong(JSONObject json, String key, long def) {
        return getLong(json, key, def);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return json != null ? json.optBoolean(key, def) : def;
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        return getBoolean(json, key, def);
    }

    /** Puts the value, ignoring a null object or key. */
    public static void safePut(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            // A JSONException, e.g. for a NaN or infinite number, is dropped and the object is
            // left unchanged.
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
