/*
 * Lets a host take OrientationListener objects through a single add call.
 */
package com.ss.android.common.app;

public interface OrientationObservable {
    void addOrientationListener(OrientationListener listener);
}
