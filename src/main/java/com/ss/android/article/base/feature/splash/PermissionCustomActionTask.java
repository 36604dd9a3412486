/*
 * Deferred step change queued by PermissionCallback's custom-action path: when the scheduler runs
 * it, it logs if debug logging is on and switches the controller to step 3.
 */
package com.ss.android.article.base.feature.splash;

import com.bytedance.common.utility.Logger;

class PermissionCustomActionTask implements Runnable {
    final PermissionCallback callback;

    PermissionCustomActionTask(PermissionCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        if (Logger.debug()) {
            Logger.d("Launch", "SplashActivity.onPermissionCustomAction.run");
        }
        callback.request.activity.switchStep(3);
    }
}
