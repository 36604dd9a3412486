package com.ss.android.newmedia;

import android.app.Activity;

/**
 * After an update check, offers the update over the current activity.
 */
class UpdateHintRunnable implements Runnable {
    private final AppData appData;

    UpdateHintRunnable(AppData appData) {
        this.appData = appData;
    }

    @Override
    public void run() {
        Activity activity = appData.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            appData.checkPreDownloadAndHint(activity);
        }
    }
}
