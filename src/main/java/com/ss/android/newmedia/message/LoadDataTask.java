/*
 * Background work started by MessageConfig.loadData. It configures push, then reports the current
 * notify switch as a load event. It refreshes the red badge only when the network is available.
 */
package com.ss.android.newmedia.message;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.redbadge.RedBadgeManager;

class LoadDataTask extends BackgroundTask {
    final MessageConfig config;

    LoadDataTask(MessageConfig config) {
        super();
        this.config = config;
    }

    @Override
    public void run() {
        this.config.tryConfigPush();
        this.config.reportNotifyEvent("notify_enabled", "value_load", "onLoadData");

        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            RedBadgeManager.getInstance(BaseApplication.getInstance()).refresh();
        }
    }
}
