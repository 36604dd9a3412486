/*
 * A logging wrapper over android.util.Log. The single-argument methods use the tag "mira". v, d
 * and i print only while sDebug is true, while w and e always print. In debug mode, each message
 * gets the first stack frame outside this class appended after two tabs.
 */
package com.bytedance.frameworks.plugin.util;

import android.util.Log;

public final class Logger {
    private final static String TAG = "mira";
    private static boolean sDebug = false;

    public static void setDebug(final boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void v(final String msg) {
        v(TAG, msg);
    }

    public static void d(final String msg) {
        d(TAG, msg);
    }

    public static void i(final String msg) {
        i(TAG, msg);
    }

    public static void w(final String msg) {
        w(TAG, msg);
    }

    public static void e(final String msg) {
        e(TAG, msg);
    }


    public static void v(final String tag, String msg) {
        if (sDebug) {
            Log.v(tag, prefixMessage(msg));
        }
    }

    public static void d(final String tag, String msg) {
        if (sDebug) {
            Log.d(tag, prefixMessage(msg));
        }
    }

    public static void i(final String tag, String msg) {
        if (sDebug) {
            Log.i(tag, prefixMessage(msg));
        }
    }

    public static void w(final String tag, String msg) {
        Log.w(tag, prefixMessage(msg));
    }

    public static void e(final String tag, String msg) {
        Log.e(tag, prefixMessage(msg));
    }


    private static String prefixMessage(String msg) {
        return sDebug ? msg + getTraceInfo() : msg;
    }

    private static String getTraceInfo() {
        String traceInfo = "\t\t[No Trace Info]";

        try {
            // For a call Foo.bar -> d(msg) -> d(tag, msg) -> prefixMessage -> getTraceInfo, frames
            // 0 to 3 are in Logger and frame 4 is Foo.bar, so the suffix is Foo.bar's frame.
            StackTraceElement[] traces = (new Throwable()).getStackTrace();
            // If every frame is in Logger, the offset is -1; indexing with it throws, the catch
            // below handles it, and the "[No Trace Info]" text is kept.
            int offset = getStackOffset(traces);
            traceInfo = "\t\t[" + traces[offset].toString() + "]";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return traceInfo;
    }

    private static int getStackOffset(StackTraceElement[] traces) {
        // Starts at 1 because frame 0 is always this class's own getTraceInfo.
        for (int i = 1; i < traces.length; ++i) {
            String className = traces[i].getClassName();
            if (!className.equals(Logger.class.getName())) {
                return i;
            }
        }

        return -1;
    }
}
