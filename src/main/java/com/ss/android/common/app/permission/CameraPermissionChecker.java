package com.ss.android.common.app.permission;

import android.hardware.Camera;

/**
 * Whether the camera really opens: some systems grant the permission but still refuse the
 * device, so this tries to open and release it.
 */
public class CameraPermissionChecker {

    @SuppressWarnings("deprecation")
    public static boolean hasCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
