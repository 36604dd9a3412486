/*
 * Forwards logException calls to ExceptionReporter.report; the class has no instances.
 */
package com.bytedance.article.common.monitor.exception;

public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void logException(Throwable t) {
        ExceptionReporter.report(t);
    }
}
