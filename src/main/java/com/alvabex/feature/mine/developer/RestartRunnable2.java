/*
 * Runnable posted by RestartClickListener that restarts the app when the main handler runs it.
 */
package com.alvabex.feature.mine.developer;

import com.ss.android.common.util.ActivityUtils;

class RestartRunnable2 implements Runnable {
    final RestartClickListener owner;

    RestartRunnable2(RestartClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        ActivityUtils.restartApp();
    }
}
