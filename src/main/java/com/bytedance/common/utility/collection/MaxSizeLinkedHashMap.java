package com.bytedance.common.utility.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/** Insertion-ordered map that drops its eldest entry once it holds more than maxSize. */
public class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int mMaxSize;

    public MaxSizeLinkedHashMap(int initialCapacity, int maxSize) {
        super(initialCapacity);
        mMaxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mMaxSize;
    }
}
