package com.ss.android.newmedia.helper;

import android.os.StrictMode;

import com.bytedance.common.utility.Logger;

/**
 * Debug builds report disk and network work on the main thread and leaked closables to the log.
 */
public class DebugHelper {
    public static void enable() {
        if (!Logger.debug()) {
            return;
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects().penaltyLog().build());
    }
}
