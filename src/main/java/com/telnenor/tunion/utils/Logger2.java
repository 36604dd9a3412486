package com.telnenor.tunion.utils;

import android.util.Log;

/**
 * Log output of the union SDK, under one tag.
 */
public class Logger2 {
    private static final String TAG = "TUnionSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }
}
