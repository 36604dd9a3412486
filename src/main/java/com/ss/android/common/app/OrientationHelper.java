/*
 * Holds OrientationHost, which lets a host report its orientation as an int.
 */
package com.ss.android.common.app;

public class OrientationHelper {

    public interface OrientationHost {
        int getOrientation();
    }
}
