/*
 * Reacts to a monitor switch by starting a MonitorInitTask, which reports monitor header info, but
 * only when AppLog already has a non-empty server device id.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.common.monitor.MonitorSettings;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;

class MonitorInitCallback implements MonitorSettings.SwitchListener {

    final BaseApplication owner;

    MonitorInitCallback(BaseApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onMonitorSwitch() {
        if (!StringUtils.isEmpty(AppLog.getServerDeviceId())) {
            new MonitorInitTask(this, "monitor init").execute();
        }
    }
}
