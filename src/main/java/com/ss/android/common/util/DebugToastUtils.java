package com.ss.android.common.util;

import android.widget.Toast;

import com.ss.android.common.app.BaseApplication;

/** Shows a message as a toast in debuggable builds only. */
public class DebugToastUtils {

    public static void show(final String message) {
        final BaseApplication app = BaseApplication.getInstance();
        if (app == null || !ActivityUtils.isDebugMode()) {
            return;
        }
        BaseApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
