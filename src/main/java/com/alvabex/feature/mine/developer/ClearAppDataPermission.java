/*
 * Permission callback whose grant handler replaces a "data" folder under the external "/tt_video"
 * directory with a copy of the app's private data directory; a denial does nothing.
 */
package com.alvabex.feature.mine.developer;

import com.alvabex.storage.utils.EnvironmentUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.util.FileUtils2;

import java.io.File;

final class ClearAppDataPermission extends PermissionCallback {
    ClearAppDataPermission() {
    }

    // Copies the app's private data directory to external storage
    @Override
    public void onGranted() {
        // Nothing happens when external storage is not mounted.
        if (EnvironmentUtils.isMounted()) {
            String path = BaseApplication.getInstance().getApplicationInfo().dataDir;
            File privateDir = new File(path);
            File dest = new File(EnvironmentUtils.getExternalDirPath("/tt_video"), "data");
            try {
                // Any earlier copy is deleted before copying; a failure in either step is only
                // printed, never rethrown.
                FileUtils2.delete(dest);
                FileUtils2.copy(privateDir, dest);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onDenied(String permission) {
    }
}
