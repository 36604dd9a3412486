package com.ss.android.pushmanager.app;

/**
 * What happens to push when the user stops the app: the server decides (BACK_CONTROL), or the
 * push service is closed with it (CLOSE_SERVICE).
 */
public enum ShutPushType {
    BACK_CONTROL,
    CLOSE_SERVICE
}
