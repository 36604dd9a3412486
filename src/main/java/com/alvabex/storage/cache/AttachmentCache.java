package com.alvabex.storage.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands objects from one page to the next within the process, by key. A null value removes the key.
 */
public class AttachmentCache {
    private static final ConcurrentHashMap<String, Object> sCache = new ConcurrentHashMap<String, Object>();

    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sCache.remove(key);
        } else {
            sCache.put(key, value);
        }
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static Object get(String key) {
        return key == null ? null : sCache.get(key);
    }
}
