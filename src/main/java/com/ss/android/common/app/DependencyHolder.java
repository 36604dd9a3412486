package com.ss.android.common.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps strong references to objects (mostly listeners that others hold weakly) for as long as
 * its owner lives.
 */
public class DependencyHolder {

    private final List<Object> objects = new ArrayList<Object>();

    public synchronized <T> T register(T object) {
        if (object != null && !objects.contains(object)) {
            objects.add(object);
        }
        return object;
    }

    public <T> T resolve(T object) {
        return register(object);
    }

    public synchronized void clear() {
        objects.clear();
    }
}
