package com.ss.android.common.app.permission;

public abstract class PermissionCallback  {
}
