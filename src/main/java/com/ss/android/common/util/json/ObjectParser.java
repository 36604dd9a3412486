package com.ss.android.common.util.json;

import org.json.JSONObject;

/** Creates an object of the given class from JSON, or returns null. */
public interface ObjectParser {
    Object parse(Class<?> cls, JSONObject json);
}
