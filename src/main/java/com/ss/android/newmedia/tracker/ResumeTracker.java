/*
 * Sends a "page_resume" event to AppLogger2 with the activity's simple class name, such as
 * "MainActivity", under "page".
 */
package com.ss.android.newmedia.tracker;

import android.app.Activity;

import com.ss.android.common.applog.AppLogger2;

import org.json.JSONObject;

/**
 * Logs each resume of an app page.
 */
public class ResumeTracker {
    public static void onActivityResumed(Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", activity.getClass().getSimpleName());
        } catch (Exception e) {
            // If the parameter cannot be set, no event is sent.
            return;
        }
        AppLogger2.onEvent("page_resume", params);
    }
}
