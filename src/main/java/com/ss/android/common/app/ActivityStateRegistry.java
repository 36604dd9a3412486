/*
 * Lets callers add and remove ActivityListener callbacks; BaseActivity routes both to its
 * LifecycleDispatcher.
 */
package com.ss.android.common.app;

public interface ActivityStateRegistry {
    void addActivityListener(ActivityListener listener);

    void removeActivityListener(ActivityListener listener);
}
