package com.ss.android.common.event;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;

/** Starts the event log for the analytics setup of the application. */
public class EventHelper {

    public static void init() {
        if (BaseApplication.getInstance() != null) {
            AppLog.getInstance(BaseApplication.getInstance());
        }
    }
}
