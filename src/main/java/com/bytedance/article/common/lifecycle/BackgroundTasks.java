package com.bytedance.article.common.lifecycle;

import com.bytedance.article.common.monitor.AppLifecycleMonitor;

/** Work done when the app goes to the background. */
public final class BackgroundTasks {
    private BackgroundTasks() {
    }

    public static void onAppBackground() {
        AppLifecycleMonitor.checkLeaks();
    }
}
