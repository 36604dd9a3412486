// Stands in for the vivo push client SDK's internals, which no registry serves.
// Log helper: a() logs only in debug mode, d() logs errors always.
package com.vivo.push.util;

import android.util.Log;

public final class l {
    private static boolean sDebug;

    public static void a(boolean debug) {
        sDebug = debug;
    }

    public static void a(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }
}
