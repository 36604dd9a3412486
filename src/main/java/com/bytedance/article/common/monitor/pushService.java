package com.bytedance.article.common.monitor;

/** Drops a destroyed page; the leak monitor then expects it to be collected. */
public final class pushService {
    private pushService() {
    }

    public static void unregister(Object page) {
        AppLifecycleMonitor.watch(page);
    }
}
