/*
 * Tracks which names from a fixed watch list are installed, keeping them in a shared synchronized
 * set. The first observeInstalledPackages call registers a package add/remove receiver on the
 * application and starts InstalledAppsScanner, which fills the set and reports it on the main
 * thread. Later calls hand the current set to the callback at once. The receiver keeps the set
 * current and logs an install success when an added package matches pendingPackage, which
 * BannerDownloadListener sets after a tapped download.
 */
package com.alvabex.feature.video.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bytedance.common.utility.concurrent.WorkerThread;
import com.ss.android.article.base.app.AppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InstallPackageUtils {
    /**
     * Only these names are ever added to installedPackages, whether by the scanner or on install.
     */
    static List<String> watchedPackages = new ArrayList<>();

    static {
        watchedPackages.add("com.ss.android.essay.joke");
        watchedPackages.add("com.ss.android.ugc.live");
        watchedPackages.add("com.ss.android.ugc.aweme");
        watchedPackages.add("com.ss.android.article.news");
        watchedPackages.add("com.ss.android.article.video");
    }

    static Set<String> installedPackages;

    private static boolean initialized = false;

    public static void observeInstalledPackages(Context context, InstallCallback callback) {
        if (context == null) {
            return;
        }

        // Created before the scanner starts, since the scanner adds to it without a null check.
        if (installedPackages == null) {
            installedPackages = Collections.synchronizedSet(new HashSet<String>());
        }

        // Later calls answer synchronously with the set as it stands, which may still be filling
        // if the first scan has not finished.
        if (initialized) {
            if (callback != null) {
                callback.onPackagesReady(installedPackages);
            }
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");

        PackageChangeReceiver receiver = new PackageChangeReceiver();
        // Registered on the application rather than on the given context.
        AppData.getInstance().getApplication().registerReceiver(receiver, filter);

        initialized = true;

        // 扫描已安装的应用
        new WorkerThread(new InstalledAppsScanner(context, callback), "InstallPackageUtils", false).launch();
    }

    /**
     * Package of the last tapped download that onPaused reported; cleared once its install is
     * seen.
     */
    public static String pendingPackage;

    public interface InstallCallback {
        void onPackagesReady(Set<String> packages);
    }

    private static class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                String dataString = intent.getDataString();
                // The length check rules out a bare scheme prefix; substring(8) then leaves a
                // non-empty name, e.g. package:com.x gives com.x.
                if (!TextUtils.isEmpty(dataString) && dataString.length() > 8) {
                    // 去掉 "package:" 前缀
                    String pkgName = dataString.substring(8);

                    if (watchedPackages.contains(pkgName)) {
                        if (pkgName.equals(pendingPackage)) {
                            BannerTracker.trackInstallSuccess(pkgName);
                            pendingPackage = null;
                        }

                        if (installedPackages != null) {
                            installedPackages.add(pkgName);
                        }
                    }
                }
            }

            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                String dataString = intent.getDataString();
                if (!TextUtils.isEmpty(dataString) && dataString.length() > 8) {
                    String pkgName = dataString.substring(8);

                    // No watch-list check is needed here, since only watched names are ever in the
                    // set.
                    if (installedPackages != null && installedPackages.contains(pkgName)) {
                        installedPackages.remove(pkgName);
                    }
                }
            }
        }
    }
}
