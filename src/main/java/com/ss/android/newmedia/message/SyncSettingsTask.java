/*
 * Copies MessageConfig's server-driven push flags and strings into PushClientManager, turning each
 * integer flag into true when it is above 0. It reads the config fields when it runs, so values
 * changed after scheduling are the ones sent. saveSettingsToEditor and onSettingsChanged schedule
 * it.
 */
package com.ss.android.newmedia.message;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.pushmanager.client.PushClientManager;

class SyncSettingsTask extends BackgroundTask {
    final MessageConfig config;

    SyncSettingsTask(MessageConfig config) {
        super();
        this.config = config;
    }

    @Override
    public void run() {
        super.run();
        PushClientManager client = PushClientManager.getInstance();
        client.setShutPushOnStopService(this.config.context, this.config.shutPushOnStopService > 0);
        client.setAllowSettingsNotifyEnable(this.config.context, MessageConfig.sAllowSettingsNotifyEnable > 0);
        client.setUninstallQuestionUrl(this.config.context, this.config.uninstallQuestionUrl);
        client.setAllowPushJobService(this.config.context, this.config.allowPushJobService > 0);
        client.setAllowOffAlive(this.config.context, this.config.allowOffAlive > 0);
        client.setAllowPushDaemonMonitor(this.config.context, this.config.allowPushDaemonMonitor > 0);
        client.setVideoPushWakeupBlackList(this.config.context, this.config.videoPushWakeupBlackList);
    }
}
