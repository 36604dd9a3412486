/*
 * Permission callback that, once granted, starts an HprofDumpTask with a thread name; a denial
 * does nothing.
 */
package com.alvabex.feature.mine.developer;

import com.ss.android.common.app.permission.PermissionCallback;

final class HprofDumpPermission extends PermissionCallback {
    HprofDumpPermission() {
    }

    @Override
    public void onGranted() {
        new HprofDumpTask(this, "debug-dump-hprof-data").execute();
    }

    @Override
    public void onDenied(String permission) {
    }
}
