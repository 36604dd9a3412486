package com.ss.android.common.app;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

/** Records once per process how long the app took from process start to the first main resume. */
public class AppStartRecorder {

    private static boolean sRecorded;

    public static synchronized void record() {
        if (sRecorded || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        sRecorded = true;
        JSONObject params = new JSONObject();
        try {
            params.put("duration", SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
        } catch (Exception ignored) {
        }
        AppLog.onEventV3("app_start", params);
    }
}
