/*
 * A single callback that receives a screen orientation value as an int.
 */
package com.ss.android.common.app;

public interface ScreenOrientationListener {
    void onScreenOrientationChanged(int orientation);
}
