package com.ss.android.pushmanager;

/**
 * Marks the application object that hosts the push module, which opens a push message's link through it.
 */
public interface PushCallback {
    void openLink(String url);
}
