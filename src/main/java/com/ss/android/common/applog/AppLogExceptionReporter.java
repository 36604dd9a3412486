package com.ss.android.common.applog;

/** Records an uncaught exception in the log before the previous handler runs. */
public class AppLogExceptionReporter implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        AppLog.reportException(e, thread != null ? thread.getName() : null, "crash");
    }
}
