/*
 * Lets a host take LifecycleCallbacks through a single register call.
 */
package com.ss.android.common.app;

public interface LifecycleObservable {
    void registerLifecycleCallbacks(LifecycleCallbacks callbacks);
}
