package com.ss.android.common.app.permission;

/** PermissionCallback under the name its splash caller extends. */
public abstract class PermissionResultCallback extends PermissionCallback {
}
