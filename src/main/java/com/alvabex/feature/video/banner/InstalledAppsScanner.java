/*
 * Scans the installed applications once and adds each watched package it finds to
 * InstallPackageUtils.installedPackages. It then posts ScanResultNotifier to the main handler so
 * that the callback runs on the main thread.
 */
package com.alvabex.feature.video.banner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.common.app.BaseApplication;

import java.util.List;

final class InstalledAppsScanner implements Runnable {

    final Context context;
    final InstallPackageUtils.InstallCallback callback;

    InstalledAppsScanner(Context context, InstallPackageUtils.InstallCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(
                PackageManager.GET_META_DATA);

        int size = apps.size();
        // Compares every watched name with every installed app, so the work grows with their
        // product; matches go into the shared set, which must already exist.
        for (String pkgName : InstallPackageUtils.watchedPackages) {
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(apps.get(i).packageName, pkgName)) {
                    InstallPackageUtils.installedPackages.add(pkgName);
                }
            }
        }

        BaseApplication.getMainHandler().post(new ScanResultNotifier(this));
    }
}
