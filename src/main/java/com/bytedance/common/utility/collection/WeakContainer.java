package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Set of objects held weakly, in no particular order; an entry goes away when its object is
 * collected. Iteration walks a snapshot, so listeners may remove themselves while notified.
 */
public class WeakContainer<E> implements Iterable<E> {
    private final Map<E, Boolean> mMap = new WeakHashMap<>();

    public synchronized void add(E e) {
        if (e != null) {
            mMap.put(e, Boolean.TRUE);
        }
    }

    public synchronized void remove(E e) {
        if (e != null) {
            mMap.remove(e);
        }
    }

    public synchronized boolean contains(E e) {
        return e != null && mMap.containsKey(e);
    }

    public synchronized void clear() {
        mMap.clear();
    }

    public synchronized boolean isEmpty() {
        return mMap.isEmpty();
    }

    public synchronized int size() {
        return mMap.size();
    }

    @Override
    public synchronized Iterator<E> iterator() {
        List<E> copy = new ArrayList<>(mMap.size());
        for (E e : mMap.keySet()) {
            if (e != null) {
                copy.add(e);
            }
        }
        return copy.iterator();
    }
}
