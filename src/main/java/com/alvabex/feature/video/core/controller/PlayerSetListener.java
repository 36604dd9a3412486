/*
 * InstallPackageUtils callback that hands the set of installed packages to the controller's media
 * layout once it is ready.
 */
package com.alvabex.feature.video.core.controller;

import com.alvabex.feature.video.banner.InstallPackageUtils;

import java.util.Set;

class PlayerSetListener implements InstallPackageUtils.InstallCallback{

    final XGVideoController controller;
    PlayerSetListener(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onPackagesReady(Set<String> packages) {
        // Requires mediaLayout to be non-null when the callback fires, or this throws a
        // NullPointerException.
        controller.mediaLayout.setInstalledPackages(packages);
    }
}
