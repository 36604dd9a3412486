/*
 * Leak handler that returns true at once when FantasySettings is enabled or forces its entry.
 * Otherwise it shows a toast with the leaked object's class and hex hash code while the app is in
 * the foreground, and returns whether the app is in the background.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.common.monitor.LeakWatcher;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.ss.android.common.util.ActivityUtils;

class MemoryLeakDetector implements LeakWatcher.LeakHandler {
    final BaseApplication host;

    MemoryLeakDetector(BaseApplication application) {
        this.host = application;
    }

    @Override
    public boolean handleLeak(Object arg) {
        if (FantasySettings.getInstance().enabled.getValue()
                || FantasySettings.getInstance().forceShowEntry.isEnabled()) {
            return true;
        }
        boolean appForegrounds = ActivityUtils.isAppForeground();
        if (appForegrounds && arg != null) {
            UIUtils.displayToast(BaseApplication.getInstance(),
                    "Memory leak: " + arg.getClass().getName() + "@" +
                            Integer.toHexString(arg.hashCode()));
        }
        // For example, a leak seen in the foreground shows the toast and returns false, and one
        // seen in the background returns true silently.
        return !appForegrounds;
    }
}
