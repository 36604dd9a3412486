/*
 * Lets a host take LifecycleCallbacks by add or register, and drop them by remove.
 */
package com.ss.android.common.app;

public interface LifecycleCallbackHost {
    void addLifecycleCallback(LifecycleCallbacks callback);

    void removeLifecycleCallback(LifecycleCallbacks callback);

    void registerLifecycleCallback(LifecycleCallbacks callback);
}
