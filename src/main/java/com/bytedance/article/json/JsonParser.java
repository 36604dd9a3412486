/*
 * Converts JSON text to objects, by class or by reflective Type, and objects back to JSON text.
 */
package com.bytedance.article.json;

import java.lang.reflect.Type;

public interface JsonParser {
    <T> T fromJson(String content, Class<T> clazz);

    <T> T fromJson(String content, Type type);

    String toJson(Object json);

    <T> String toJson(Object json, Type type);
}
