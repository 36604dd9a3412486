package com.bytedance.article.common.monitor.exception;

import android.util.Log;

/** Reports exceptions that were caught and handled, for the monitor's logs. */
public final class ExceptionReporter {
    private static final String TAG = "ExceptionReporter";

    private ExceptionReporter() {
    }

    public static void report(Throwable t) {
        if (t != null) {
            Log.w(TAG, "handled exception", t);
        }
    }

    public static void reportException(Throwable t) {
        report(t);
    }
}
