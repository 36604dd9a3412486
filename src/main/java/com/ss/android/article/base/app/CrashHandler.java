/*
 * Uncaught-exception handler that passes the crash to the previous default handler only in the
 * main process, and only while the app's own package is still reported as installed. In every
 * other case, including when those checks throw, it kills the current process.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.AppInstallUtils;

/**
 * Forward crash.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    final BaseApplication host;
    final Thread.UncaughtExceptionHandler defaultHandler;

    CrashHandler(BaseApplication application, Thread.UncaughtExceptionHandler defaultHandler) {
        this.host = application;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (Logger.debug() && e != null) {
            e.printStackTrace();
        }
        // Failures inside the checks are swallowed so that the process is still killed below.
        try {
            if (host.isMainProcess) {
                if (defaultHandler != null
                        && AppInstallUtils.isAppInstalled(host, host.getPackageName())) {
                    defaultHandler.uncaughtException(t, e);
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
