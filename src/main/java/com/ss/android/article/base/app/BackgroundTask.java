/*
 * Task carrying a thread name, whose run delegates to BaseApplication.asyncInit.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.utility.concurrent.NamedThreadTask;

/**
 * Runs the async init.
 */
class BackgroundTask extends NamedThreadTask {
    final BaseApplication host;

    BackgroundTask(BaseApplication application, String threadName) {
        super(threadName);
        this.host = application;
    }

    @Override
    public void run() {
        host.asyncInit();
    }
}
