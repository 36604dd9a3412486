/*
 * Adds and removes LifecycleCallbacks on a host, one callback per call.
 */
package com.ss.android.common.app;

public interface LifecycleCallbacksHost {
    void addLifecycleCallbacks(LifecycleCallbacks callbacks);

    void removeLifecycleCallbacks(LifecycleCallbacks callbacks);
}
