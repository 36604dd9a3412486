/*
 * LeakHandler names AppLifecycleMonitor's leak listener type; LeakWatcher itself has no instances.
 */
package com.bytedance.article.common.monitor;

public final class LeakWatcher {

    public interface LeakHandler extends AppLifecycleMonitor.LifecycleListener {
    }

    private LeakWatcher() {
    }
}
