/*
 * Crash-manager callback that holds the crash init thread that creates and registers it.
 */
package com.ss.android.article.base.app;

import com.ss.android.crash.log.CrashManager;

class CrashCallback implements CrashManager.Callback {
    final CrashInitThread owner;


    CrashCallback(CrashInitThread owner) {
        this.owner = owner;
    }
}
