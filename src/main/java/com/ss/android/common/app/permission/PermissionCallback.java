package com.ss.android.common.app.permission;

/**
 * The outcome of a PermissionManager request. Subclasses override either onGranted/onDenied or
 * onPermissionGranted/onPermissionDenied; both pairs are called.
 */
public abstract class PermissionCallback {

    public void onGranted() {
    }

    public void onDenied(String permission) {
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied(String permission) {
    }

    /** The system is asking the user for these permissions now. */
    public void onPermissionCustomAction(String[] permissions) {
    }

    final void granted() {
        onGranted();
        onPermissionGranted();
    }

    final void denied(String permission) {
        onDenied(permission);
        onPermissionDenied(permission);
    }
}
