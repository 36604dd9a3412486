package com.ss.android.newmedia.init;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.AppData;

/**
 * Makes sure the app data (settings, AppLog) is initialized before a request goes out.
 */
public class RequestInitializer {
    public static void ensureInit() {
        AppData appData = AppData.inst();
        if (appData != null && !appData.isInitialized()) {
            appData.tryInit(BaseApplication.getInstance());
        }
    }
}
