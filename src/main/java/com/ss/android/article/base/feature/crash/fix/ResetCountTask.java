/*
 * Main-thread task that closes a run's crash-counting window: it turns counting off on the
 * manager, then sets the stored crash count back to zero.
 */
package com.ss.android.article.base.feature.crash.fix;

import com.bytedance.common.utility.Logger;

class ResetCountTask implements Runnable {
    final CrashFixManager manager;

    ResetCountTask(CrashFixManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.enabled = false;
        manager.resetCrashCount();
        Logger.d(CrashFixManager.TAG, "ResetCrashCountRunnable done!");
    }
}
