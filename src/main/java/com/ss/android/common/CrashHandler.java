/*
 * Process-wide uncaught exception handler that treats TimeoutException specially and passes
 * everything else to the handler installed before it. A timeout is sent to MonitorReporter as a
 * status event whose JSON holds the stack trace and the result of DeviceUtils.isPackageAllowed.
 * The stack trace is logged when Logger.debug() is on. Any failure while reporting is swallowed,
 * so it cannot block the kill step that follows.
 */
package com.ss.android.common;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.DeviceUtils;

import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    final Context context;
    /**
     * Can be null, in which case exceptions other than timeouts end here unhandled.
     */
    final Thread.UncaughtExceptionHandler previousHandler;

    CrashHandler(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        super();
        this.context = context;
        this.previousHandler = uncaughtExceptionHandler;
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        // Timeouts are reported and end the process; everything else goes to the previous handler
        if (throwable instanceof TimeoutException) {
            try {
                boolean isAllowed = DeviceUtils.isPackageAllowed(this.context);
                String stackTraceString = Log.getStackTraceString(throwable);
                JSONObject json = new JSONObject();
                try {
                    json.put("isForeground", isAllowed);
                    json.put("stackTrace", stackTraceString);
                } catch (Throwable ignored) {
                }
                MonitorReporter.reportStatus("TimeoutException", 0, json);
                if (Logger.debug()) {
                    Logger.e("UncaughtExceptionHandler", stackTraceString);
                }
            } catch (Throwable ignored) {
            }
            try {
                // A timeout thrown on any other thread is only reported: the process is not killed
                // and the previous handler is not called.
                if (Looper.getMainLooper().getThread() == thread) {
                    try {
                        // Waits one second before the kill, and an interrupt during the wait is
                        // ignored.
                        Thread.sleep(1000);
                    } catch (Throwable ignored) {
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Throwable t) {
                if (Logger.debug()) {
                    t.printStackTrace();
                }

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }
}
