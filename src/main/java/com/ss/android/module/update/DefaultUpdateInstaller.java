package com.ss.android.module.update;

import android.app.Activity;
import android.content.Context;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.app.BaseApplication;

/**
 * Installer used when no update SDK is configured: it goes through the update module's
 * controller, and without one there is never an update to install.
 */
class DefaultUpdateInstaller implements UpdateInstaller {

    private static UpdateController getController() {
        UpdateRouter router = ModuleContainer.getModule(UpdateRouter.class);
        return router != null ? router.getController() : null;
    }

    /** True while an update is being downloaded. */
    @Override
    public boolean hasPermission() {
        UpdateController controller = getController();
        return controller != null && controller.isUpdating();
    }

    /** True once the newer version is downloaded and can be installed at once. */
    @Override
    public boolean isSilentInstall() {
        UpdateController controller = getController();
        return controller != null && controller.isDownloaded();
    }

    /** True when the controller knows a version newer than the running one. */
    @Override
    public boolean canInstall() {
        UpdateController controller = getController();
        return controller != null && BaseApplication.getInstance() instanceof BaseApplication
                && controller.getVersionCode() > ((BaseApplication) BaseApplication.getInstance()).getVersionCode();
    }

    @Override
    public void install(Context context, String path, String packageName) {
        UpdateController controller = getController();
        if (controller != null && context instanceof Activity) {
            controller.showUpdateDialog((Activity) context, false);
        }
    }
}
