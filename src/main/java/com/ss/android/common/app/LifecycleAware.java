/*
 * Adds and removes lifecycle callbacks, and maps a key to a value of its type.
 */
package com.ss.android.common.app;

public interface LifecycleAware {
    void addLifecycleListener(LifecycleCallbacks callback);

    void removeLifecycleListener(LifecycleCallbacks callback);

    <T> T resolve(T key);
}
