/*
 * Runs on the main handler after a scan and passes the shared installed-package set, not a copy,
 * to the scanner's callback if one was given.
 */
package com.alvabex.feature.video.banner;

class ScanResultNotifier implements Runnable {
    final InstalledAppsScanner scanTask;

    ScanResultNotifier(InstalledAppsScanner scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void run() {
        if (scanTask.callback != null) {
            scanTask.callback.onPackagesReady(InstallPackageUtils.installedPackages);
        }
    }
}
