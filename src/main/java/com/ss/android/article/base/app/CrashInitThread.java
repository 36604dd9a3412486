/*
 * Runs crash reporting setup on a named background thread. It reads the native and ANR crash-log
 * switches from AppData, then starts the crash manager with a CrashParamsProvider and those
 * switches, and finally registers a CrashCallback.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.thread.NamedThread;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.crash.log.CrashManager;

class CrashInitThread extends NamedThread {
    final AppData owner;


    CrashInitThread(AppData appData, String name) {
        super(name);
        owner = appData;
    }

    @Override
    public void run() {
        // Both switches are read before init so they can be passed to it; the second init argument
        // is always false.
        boolean crashLogNativeEnabled = owner.isCrashLogNativeEnabled();
        boolean crashLogAnrEnabled = owner.isCrashLogAnrEnabled();
        try {
            CrashManager.getInstance(BaseApplication.getInstance()).init(new CrashParamsProvider(this),
                    false, crashLogNativeEnabled, crashLogAnrEnabled);
            // The callback is registered only after init has returned, and a throwable from either
            // step is logged instead of escaping run().
            CrashManager.setCallback(new CrashCallback(this));
        } catch (Throwable t) {
            Logger.throwException(t);
        }


    }
}
