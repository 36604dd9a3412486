/*
 * Thin static wrappers that delegate each JSON helper call to EventParamsBuilder and return its
 * result; append and appendKeyValues call the same method and behave the same way.
 */
package com.ss.android.common.util.json;

import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject build(String... keyValues) {
        return EventParamsBuilder.build(keyValues);
    }

    public static JSONObject append(JSONObject target, String... keyValues) {
        return EventParamsBuilder.putPairs(target, keyValues);
    }

    public static JSONObject appendKeyValues(JSONObject target, String... keyValues) {
        return EventParamsBuilder.putPairs(target, keyValues);
    }

    public static JSONObject put(JSONObject target, String key, JSONObject value) {
        return EventParamsBuilder.putJson(target, key, value);
    }

    public static JSONObject merge(JSONObject target, JSONObject source) {
        return EventParamsBuilder.merge(target, source);
    }
}
