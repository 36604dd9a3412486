/*
 * Posted by MainHelper.onActivityDestroy when process killing is enabled: it runs the helper's
 * flush-and-quit step, then kills the current process.
 */
package com.ss.android.article.base.feature.main;

class KillProcessTask implements Runnable {
    final MainHelper helper;

    KillProcessTask(MainHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.onAppForeground();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
