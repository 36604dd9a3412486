package com.ss.android.common.util;

import com.bytedance.common.utility.Logger;

public class LogUtils {

    /** Logs "[category] message" under the tag in debug builds. */
    public static void d(String tag, String category, String message) {
        if (Logger.debug()) {
            Logger.d(tag, "[" + category + "] " + message);
        }
    }
}
