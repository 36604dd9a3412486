package com.ss.android.common.app;

import com.ss.android.common.applog.AppLog;

/** A login starts a new log session, so the events after it belong to the user. */
public class SessionHelper {

    public static void onLoggedIn() {
        AppLog.onQuit();
        AppLog.onLaunch();
    }
}
