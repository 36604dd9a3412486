/*
 * Registers and unregisters LifecycleListener objects; its nested Listener is a plain
 * LifecycleCallbacks subtype.
 */
package com.ss.android.common.app;

public interface LifecycleMonitor {

    interface Listener extends LifecycleCallbacks {
    }

    void registerLifecycleListener(LifecycleListener listener);

    void unregisterLifecycleListener(LifecycleListener listener);
}
