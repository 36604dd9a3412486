package com.ss.android.article.base.app;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.NamedTask;
import com.ss.android.common.applog.AppLog;

/**
 * Told by AppLog once it has loaded its ids. The monitor header carries the server device id, so
 * once that id exists the header is reported on a background task; without it nothing happens and
 * the monitor switch (see MonitorInitCallback) reports later.
 */
class AppLogInitCallback implements AppLog.InitCallback {

    final BaseApplication owner;

    AppLogInitCallback(BaseApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onAppLogInit() {
        if (StringUtils.isEmpty(AppLog.getServerDeviceId())) {
            return;
        }
        new NamedTask("applog init monitor header") {
            @Override
            public void run() {
                BaseApplication.reportHeaderInfo();
            }
        }.execute();
    }
}
