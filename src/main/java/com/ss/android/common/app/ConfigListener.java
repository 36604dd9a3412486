/*
 * A single callback that receives an orientation value as an int.
 */
package com.ss.android.common.app;

public interface ConfigListener {
    void onOrientationChanged(int orientation);
}
