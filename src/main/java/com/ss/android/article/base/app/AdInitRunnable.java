/*
 * Runnable whose run calls InitHelper.init, so the initialization can be scheduled on whatever
 * executes it.
 */
package com.ss.android.article.base.app;

import com.ss.android.common.app.InitHelper;

class AdInitRunnable implements Runnable {
    final BaseApplication host;

    AdInitRunnable(BaseApplication application) {
        this.host = application;
    }

    @Override
    public void run() {
        InitHelper.init();
    }
}
