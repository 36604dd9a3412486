/*
 * Runnable that reads the activity held weakly by AppData and, if it implements
 * ActivityStatusProvider and reports a status, passes that status to AppData.updateActivityStatus.
 * A missing reference, a collected activity or no status leaves AppData unchanged.
 */
package com.ss.android.newmedia;

import android.app.Activity;

import com.ss.android.common.app.ActivityStatusProvider;

class ActivityResumeTask implements Runnable {
    final AppData appData;

    ActivityResumeTask(AppData editor) {
        this.appData = editor;
    }

    @Override
    public void run() {
        if (appData.activityRef != null) {
            Activity activity = appData.activityRef.get();
            // The instanceof test is false for null, which already makes the null check redundant
            // in effect; any activity that is not a provider is skipped.
            if (activity != null && activity instanceof ActivityStatusProvider) {
                ActivityStatusProvider app = (ActivityStatusProvider) activity;
                if (app.hasStatus()) {
                    appData.updateActivityStatus(app.getStatus());
                }

            }
        }
    }
}
