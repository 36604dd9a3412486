/*
 * JsonParser backed by a single static Gson instance. Every method delegates to it, converting
 * JSON strings to and from objects by class or by reflective Type for generic types.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.json.JsonParser;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonJsonParser implements JsonParser {
    private static final Gson gson = new Gson();

    @Override
    public <T> T fromJson(String content, Class<T> clazz) {
        return gson.fromJson(content, clazz);
    }

    @Override
    public <T> T fromJson(String content, Type type) {
        return gson.fromJson(content, type);
    }

    @Override
    public String toJson(Object json) {
        return gson.toJson(json);
    }

    @Override
    public <T> String toJson(Object json, Type type) {
        return gson.toJson(json, type);
    }
}
