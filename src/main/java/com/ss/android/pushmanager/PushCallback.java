package com.ss.android.pushmanager;

/**
 * Marks the application object that hosts the push module.
 */
public interface PushCallback {
}
