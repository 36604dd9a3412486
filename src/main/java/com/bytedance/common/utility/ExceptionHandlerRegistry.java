/*
 * Chains an extra uncaught-exception handler in front of whatever default handler is installed at
 * registration. Each register call wraps the current default, so later registrations run first and
 * earlier ones follow.
 */
package com.bytedance.common.utility;

/** Puts a handler in front of the default uncaught-exception handler; the previous one still runs. */
public final class ExceptionHandlerRegistry {
    private ExceptionHandlerRegistry() {
    }

    public static synchronized void register(final Thread.UncaughtExceptionHandler handler) {
        if (handler == null) {
            return;
        }
        // Captured once here; a default set later by other code replaces this chain instead of
        // joining it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // A failure inside the added handler is swallowed, so the previous handler still
                // receives the original exception.
                try {
                    handler.uncaughtException(t, e);
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
