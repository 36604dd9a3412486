/*
 * Installs itself as the process-wide default uncaught-exception handler, records each crash with
 * CrashFixManager, then chains to the handler it replaced.
 */
package com.ss.android.article.base.feature.crash.fix;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    
    public CrashHandler(Thread.UncaughtExceptionHandler handler) {
        defaultHandler = handler;
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Starts the ten-second window after which crashes stop being counted.
        CrashFixManager.getInstance().scheduleReset();
    }

    public static void install(Thread.UncaughtExceptionHandler handler) {
        new CrashHandler(handler);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        CrashFixManager.getInstance().handleUncaughtException(t, e);
        // Skipping itself prevents endless recursion if it was passed in as its own previous
        // handler.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
