/*
 * Each level has three overloads that funnel into the (tag, msg, throwable) form, where the single
 * sLevel check happens; the shorter forms use the fixed tag. alertErrorInfo and throwException
 * skip the level check and log at error level whatever the level is.
 */
package com.bytedance.common.utility;

import android.util.Log;

/**
 * App-wide log switch: messages below the current level are dropped. The level starts at
 * Log.INFO; setLogLevel(Log.VERBOSE/DEBUG) turns debug logging on.
 */
public final class Logger {
    private static final String TAG = "Logger";
    /**
     * Log constants rise from VERBOSE 2 through DEBUG 3, INFO 4, WARN 5 to ERROR 6. A message
     * passes when sLevel <= its level, so at INFO d() is dropped and w() is logged.
     */
    private static int sLevel = Log.INFO;

    private Logger() {
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static boolean debug() {
        // True only for VERBOSE or DEBUG; alertErrorInfo uses it to decide whether to attach a
        // stack trace.
        return sLevel <= Log.DEBUG;
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.VERBOSE) {
            // String.valueOf turns a null message into the text "null".
            Log.v(tag, String.valueOf(msg), tr);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /** Reports a state that should never occur. */
    public static void alertErrorInfo(String msg) {
        // Always logged; only in debug is an IllegalStateException attached, which records the
        // caller's stack.
        Log.e(TAG, String.valueOf(msg), debug() ? new IllegalStateException(msg) : null);
    }

    /** Reports a caught throwable; the caller goes on. */
    public static void throwException(Throwable t) {
        if (t != null) {
            // Logged whatever the level; a null throwable logs nothing.
            Log.e(TAG, "caught exception", t);
        }
    }
}
