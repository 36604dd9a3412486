package com.ss.android.article.base.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps detached views by type for reuse, at most maxPerType of each.
 */
public class ViewPool<T> {
    private final int maxPerType;
    private final SparseArray<List<T>> pools = new SparseArray<>();

    public ViewPool(int maxPerType) {
        this.maxPerType = maxPerType;
    }

    /**
     * Null when none of the type is kept.
     */
    public T get(int type) {
        List<T> pool = pools.get(type);
        return pool == null || pool.isEmpty() ? null : pool.remove(pool.size() - 1);
    }

    /**
     * False when the pool of the type is full or the view is already kept.
     */
    public boolean put(int type, T view) {
        if (view == null) {
            return false;
        }
        List<T> pool = pools.get(type);
        if (pool == null) {
            pool = new ArrayList<>();
            pools.put(type, pool);
        }
        if (pool.size() >= maxPerType || pool.contains(view)) {
            return false;
        }
        pool.add(view);
        return true;
    }
}
