/*
 * Prefixes debug messages with "VideoLogger ", writes them to the debug logger and, by default,
 * also shows them as a debug toast.
 */
package com.alvabex.feature.video.core;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.DebugToastUtils;

public class VideoLogger {
    public static void log(String msg) {
        log(msg, true);
    }

    public static void log(String msg, boolean toast) {
        msg = "VideoLogger " + msg;
        logToLogger(msg);
        if (toast)
            DebugToastUtils.show(msg);
    }

    private static void logToLogger(String msg) {
        // Adds a second prefix, so log("x") logs "BaseVideoController VideoLogger x".
        Logger.d("VideoLogger", "BaseVideoController " + msg);
    }
}
