package com.ss.android.common.app;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** Finishes every BaseActivity when the app exits, through the exit broadcast they listen to. */
public class AppExitHelper {

    public static void onAppExit() {
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.ss.android.common.app.action.exit_app"));
        }
    }
}
