package com.ss.android.common.applog;

public class AppLogConfigFactory {

    /** Keeps up to 1000 events in memory. */
    public static AppLog.Config create() {
        return new AppLog.Config(1000);
    }
}
