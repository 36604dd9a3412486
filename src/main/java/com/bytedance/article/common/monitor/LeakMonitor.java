package com.bytedance.article.common.monitor;

public final class LeakMonitor {
    private LeakMonitor() {
    }

    /** Checks later that object, done with now, was collected (only when the monitor is attached). */
    public static void watch(Object object) {
        AppLifecycleMonitor.watch(object);
    }
}
