/*
 * Reports whether the implementer is active; BaseActivity answers through its ActivityDelegate.
 */
package com.ss.android.common.app;

public interface ActiveAware {
    boolean isActive();
}
