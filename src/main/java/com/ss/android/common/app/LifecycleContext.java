/*
 * Lets callers ask whether the host activity has been destroyed.
 */
package com.ss.android.common.app;

public interface LifecycleContext {
    boolean isActivityDestroyed();
}
