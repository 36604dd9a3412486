/*
 * Runnable that looks up the ActionSettingsListener service through ServiceLocator and, if one is
 * registered, tells it the settings were updated. It first writes a launch log line, but only when
 * debug logging is on.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.service.locator.ServiceLocator;
import com.ss.android.ActionSettingsListener;

class LogConfigUpdateTask implements Runnable {
    final MediaAppData appData;

    LogConfigUpdateTask(MediaAppData editor) {
        this.appData = editor;
    }

    @Override
    public void run() {
        if (Logger.debug()) {
            Logger.d("Launch", "MediaAppData.onLogConfigUpdate");
        }

        // No listener registered means nothing is notified; the call is skipped.
        ActionSettingsListener settingsListener = ServiceLocator.getService(ActionSettingsListener.class);
        if (settingsListener != null) {
            settingsListener.onSettingsUpdate();
        }

    }
}
