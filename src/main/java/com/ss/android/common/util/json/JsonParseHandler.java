package com.ss.android.common.util.json;

import org.json.JSONObject;

import java.lang.reflect.Field;

public interface JsonParseHandler {
    /** Returns true when the object has read the key itself. */
    boolean parseSpecialField(String key, Field field, JSONObject json);

    void onFinishParse(JSONObject json);
}
