package com.bytedance.common.utility.collection;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map whose values are held weakly, so one live instance per key is shared while anyone uses it;
 * purge() drops the entries whose values were collected.
 */
public class CacheMap<K, V> {
    private final Map<K, WeakReference<V>> mMap = new HashMap<>();

    public synchronized V get(K key) {
        WeakReference<V> ref = mMap.get(key);
        return ref != null ? ref.get() : null;
    }

    public synchronized void put(K key, V value) {
        if (value == null) {
            mMap.remove(key);
        } else {
            mMap.put(key, new WeakReference<>(value));
        }
    }

    public synchronized void clear() {
        mMap.clear();
    }

    public synchronized void purge() {
        for (Iterator<WeakReference<V>> it = mMap.values().iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
