/*
 * Runnable whose run calls BaseApplication.delayInit, so the delayed initialization can be posted
 * for later execution.
 */
package com.ss.android.article.base.app;

/**
 * Runs the delayed init.
 */
class DeferredInitRunnable implements Runnable {
    final BaseApplication host;

    DeferredInitRunnable(BaseApplication application) {
        this.host = application;
    }

    @Override
    public void run() {
        host.delayInit();
    }
}
