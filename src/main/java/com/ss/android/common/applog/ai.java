package com.ss.android.common.applog;

public class ai {

    /** The error code of a failed request, as AppLog classifies it. */
    public static int a(Throwable t, String[] trace) {
        return AppLog.getHttpErrorCode(t, trace);
    }
}
