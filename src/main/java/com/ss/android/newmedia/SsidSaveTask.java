package com.ss.android.newmedia;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.MultiProcessSharedProvider;

/**
 * Copies the ids AppLog registered into the multi-process preferences, so other processes of the
 * app can read them.
 */
class SsidSaveTask extends Thread {
    private final MediaAppData appData;

    SsidSaveTask(MediaAppData appData, String name) {
        super(name);
        this.appData = appData;
    }

    void launch() {
        start();
    }

    @Override
    public void run() {
        MultiProcessSharedProvider.getEditor(BaseApplication.getInstance())
                .putString("client_id", AppLog.getClientId())
                .putString("device_id", AppLog.getServerDeviceId())
                .putString("install_id", AppLog.getInstallId())
                .apply();
    }
}
