/*
 * Registers and unregisters LifecycleCallbacks monitors with a host, one per call.
 */
package com.ss.android.common.app;

public interface LifeCycleMonitorHost {
    void registerLifeCycleMonitor(LifecycleCallbacks monitor);

    void unregisterLifeCycleMonitor(LifecycleCallbacks monitor);
}
