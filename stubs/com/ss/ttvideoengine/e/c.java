// Stand-in for the video engine SDK (not served): the engine's log switch.
package com.ss.ttvideoengine.e;

import android.util.Log;

public final class c {
    private static volatile boolean enabled;

    private c() {
    }

    /** Turns the engine's log output on (a non-zero first argument) or off. */
    public static void a(int enable, int level) {
        enabled = enable != 0;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
