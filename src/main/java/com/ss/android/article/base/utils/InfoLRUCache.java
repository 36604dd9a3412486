package com.ss.android.article.base.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small least-recently-used cache; putting beyond maxSize drops the entry used longest ago.
 */
public class InfoLRUCache<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public InfoLRUCache(int initialCapacity, int maxSize) {
        super(initialCapacity, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
