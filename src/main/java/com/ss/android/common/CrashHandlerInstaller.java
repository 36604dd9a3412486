/*
 * Makes CrashHandler the default uncaught exception handler, bound to the application instance.
 */
package com.ss.android.common;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.ss.android.common.app.BaseApplication;

public class CrashHandlerInstaller {
    public static void install() {
        BaseApplication baseApplication;
        baseApplication = BaseApplication.getInstance();
        // The old handler is read before it is replaced so CrashHandler can chain to it; a second
        // install would chain one CrashHandler to another.
        Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (Logger.debug()) {
            Logger.w("UncaughtExceptionHandler", ProcessUtils.getProcessName(baseApplication) + ", XiguaCrashHandler set UncaughtExceptionHandler, preUncaughtExceptionHandler: " + exceptionHandler);
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(baseApplication, exceptionHandler));
    }
}
