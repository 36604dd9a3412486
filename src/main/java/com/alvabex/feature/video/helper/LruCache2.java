/*
 * Holds two process-wide caches, string key to Long and string key to Boolean, each capped at 10
 * entries with least-recently-used eviction. Both maps use access order, so reads and writes move
 * an entry to the newest end and the iterator's first entry is the one untouched longest. Each map
 * is locked on itself for every read and write.
 */
package com.alvabex.feature.video.helper;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2 {
    private static final LinkedHashMap<String, Long> longCache = new LinkedHashMap(10, 0.75f, true);
    private static final LinkedHashMap<String, Boolean> booleanCache = new LinkedHashMap(10, 0.75f, true);

    /**
     * Null keys return null without locking; a hit also refreshes the entry, shielding it from
     * eviction.
     */
    public static Long getLong(String key) {
        if (key == null) {
            return null;
        }
        Long ret;
        synchronized (longCache) {
            ret = longCache.get(key);
        }
        return ret;
    }

    public static Boolean getBoolean(String key) {
        if (key == null) {
            return null;
        }
        Boolean ret;
        synchronized (booleanCache) {
            ret = booleanCache.get(key);
        }
        return ret;
    }

    public static void putLong(String key, long value) {
        // Empty keys and values of zero or less are dropped, so getLong gives null, never 0, for
        // them.
        if (!TextUtils.isEmpty(key) && value > 0) {
            synchronized (longCache) {
                longCache.put(key, value);
                longCache.get(key);
                // Drop the least recently used entry once more than 10 are kept.
                if (longCache.size() > 10) {
                    Iterator<Map.Entry<String, Long>> iterator = longCache.entrySet().iterator();
                    // With 10 keys A to J and A read least recently, putting K makes 11 and
                    // removes A.
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }

    public static void putBoolean(String key, boolean value) {
        // Only the key is checked here, so false is stored like true and getBoolean returns null
        // only for absent keys.
        if (!TextUtils.isEmpty(key)) {
            synchronized (booleanCache) {
                booleanCache.put(key, value);
                booleanCache.get(key);
                if (booleanCache.size() > 10) {
                    Iterator<Map.Entry<String, Boolean>> iterator = booleanCache.entrySet().iterator();
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }

    public static void remove(String key) {
        if (key != null) {
            synchronized (longCache) {
                longCache.remove(key);
            }
            synchronized (booleanCache) {
                booleanCache.remove(key);
            }
        }
    }
}
