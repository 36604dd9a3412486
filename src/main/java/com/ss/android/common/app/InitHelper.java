package com.ss.android.common.app;

import com.ss.android.common.applog.AppLog;

/** The deferred part of application start: the event log gets ready once the app has settled. */
public class InitHelper {

    public static void init() {
        AppLog.prepare();
    }
}
