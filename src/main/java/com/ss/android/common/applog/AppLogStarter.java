package com.ss.android.common.applog;

import com.ss.android.common.app.BaseApplication;

/** Starts the log in a secondary process, with the SSID provider for common parameters. */
public class AppLogStarter {

    public static void start(NetUtil.SsidProvider provider) {
        BaseApplication app = BaseApplication.getInstance();
        NetUtil.setSsidProvider(app, provider);
        AppLog.init(app);
    }
}
