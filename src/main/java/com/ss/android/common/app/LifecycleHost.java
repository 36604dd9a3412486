/*
 * Gathers the ways a host takes lifecycle callbacks: add, remove, add as a listener, register, and
 * register a LifecycleMonitor.Listener.
 */
package com.ss.android.common.app;

public interface LifecycleHost {
    void addLifecycleCallbacks(LifecycleCallbacks callbacks);

    void removeLifecycleCallbacks(LifecycleCallbacks callbacks);

    void addLifecycleListener(LifecycleCallbacks callbacks);

    void registerLifecycleCallbacks(LifecycleCallbacks callbacks);

    void registerLifecycleListener(LifecycleMonitor.Listener listener);
}
