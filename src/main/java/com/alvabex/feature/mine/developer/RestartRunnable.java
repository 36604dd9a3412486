/*
 * Restarts the app when run; StreamPlayRestartListener posts it one second after saving its
 * setting.
 */
package com.alvabex.feature.mine.developer;

import com.ss.android.common.util.ActivityUtils;

class RestartRunnable implements Runnable {

    final StreamPlayRestartListener owner;

    RestartRunnable(StreamPlayRestartListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ActivityUtils.restartApp();
    }

}
