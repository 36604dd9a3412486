package com.ss.android.common.util.json;

import org.json.JSONObject;

import java.lang.reflect.Field;

public interface JsonSerializeHandler {
    /** Returns true when the object has written the key itself. */
    boolean seriSpecialField(String key, Field field, JSONObject json);
}
