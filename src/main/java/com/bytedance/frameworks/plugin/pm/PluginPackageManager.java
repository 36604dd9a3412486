/*
 * Static registry of plugin apks. The first call that needs plugins runs scan, which parses each
 * apk in the plugins folder once and keeps its PackageInfo; later queries read that map. Lookups,
 * meta-data flags and version checks go through get, so each of them triggers the scan. The name
 * of the last activated plugin is kept separately.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugins are apks kept as files/plugins/&lt;package&gt;.apk, their native libraries under
 * files/plugins/&lt;package&gt;/lib. The apks are read once, on first use; a plugin may declare
 * the application meta-data "plugin_standalone" and "plugin_share_resources" (booleans).
 */
public final class PluginPackageManager {
    /**
     * Keyed by package name in scan order; it is filled only in scan and never cleared.
     */
    private static final Map<String, PackageInfo> sPlugins = new LinkedHashMap<>();
    /**
     * Set only after a finished scan, so isReady can read it without the lock.
     */
    private static volatile boolean sReady;
    private static volatile String sActive;

    private PluginPackageManager() {
    }

    static File pluginDir(Context context) {
        return new File(context.getFilesDir(), "plugins");
    }

    private static synchronized void scan() {
        if (sReady) {
            return;
        }
        Context context = PluginApplication.getAppContext();
        // Without an app context the scan is not marked done, so a later call tries again.
        if (context == null) {
            return;
        }
        File[] files = pluginDir(context).listFiles();
        // A missing folder gives null here; the scan still completes, with no plugins.
        if (files != null) {
            PackageManager pm = context.getPackageManager();
            for (File apk : files) {
                // This also skips the per-plugin folders that hold native libraries.
                if (!apk.isFile() || !apk.getName().endsWith(".apk")) {
                    continue;
                }
                // GET_META_DATA fills metaData, which isStandalone and shareResources read.
                PackageInfo info = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_META_DATA);
                if (info == null || info.applicationInfo == null) {
                    continue;
                }
                ApplicationInfo app = info.applicationInfo;
                // Points the paths at the apk on disk, so class loaders and resource merging read
                // the apk from there.
                app.sourceDir = apk.getAbsolutePath();
                app.publicSourceDir = apk.getAbsolutePath();
                // For package "com.a.p" this is files/plugins/com.a.p/lib, the folder that
                // SafelyLibraryLoader and the plugin class loader use.
                app.nativeLibraryDir = new File(pluginDir(context), info.packageName + "/lib").getAbsolutePath();
                // If two apks declare the same package, the one listed last is kept.
                sPlugins.put(info.packageName, info);
            }
        }
        sReady = true;
    }

    private static synchronized PackageInfo get(String packageName) {
        scan();
        return sPlugins.get(packageName);
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void waitForReady() {
        scan();
    }

    public static void tryLoad(String packageName) {
        scan();
    }

    public static synchronized List<String> getInstalledPackageNames() {
        scan();
        // Returns a copy, so callers can't change the registry.
        return new ArrayList<>(sPlugins.keySet());
    }

    /** Packages whose apk file is on disk now, read or not. */
    public static List<String> getExistedPluginPackageNames() {
        List<String> names = new ArrayList<>();
        Context context = PluginApplication.getAppContext();
        File[] files = context != null ? pluginDir(context).listFiles() : null;
        if (files != null) {
            for (File f : files) {
                // Names come from the file name, so "com.a.p.apk" gives "com.a.p", which may
                // differ from the package the apk declares.
                if (f.isFile() && f.getName().endsWith(".apk")) {
                    names.add(f.getName().substring(0, f.getName().length() - 4));
                }
            }
        }
        return names;
    }

    public static synchronized List<BaseAttribute> getAllPluginBaseAttribute() {
        scan();
        List<BaseAttribute> list = new ArrayList<>();
        for (PackageInfo info : sPlugins.values()) {
            list.add(new BaseAttribute(info.packageName, info.versionCode));
        }
        return list;
    }

    /** The plugin activated last, or null. */
    public static String getKingPluginPackageName() {
        return sActive;
    }

    public static void activate(String packageName) {
        // Only records the name; nothing else here changes.
        sActive = packageName;
    }

    /** Version code of the plugin, -1 when it is not installed. */
    public static int getInstalledPluginVersion(String packageName) {
        PackageInfo info = get(packageName);
        return info != null ? info.versionCode : -1;
    }

    public static boolean checkPluginInstalled(String packageName) {
        return get(packageName) != null;
    }

    public static ApplicationInfo getApplicationInfo(String packageName, int flags) {
        PackageInfo info = get(packageName);
        return info != null ? info.applicationInfo : null;
    }

    private static boolean metaFlag(String packageName, String key, boolean def) {
        PackageInfo info = get(packageName);
        // An apk without meta-data falls back to def, so by default a plugin is not standalone and
        // does share resources.
        Bundle meta = info != null ? info.applicationInfo.metaData : null;
        return meta != null ? meta.getBoolean(key, def) : def;
    }

    public static boolean isStandalone(String packageName) {
        return metaFlag(packageName, "plugin_standalone", false);
    }

    public static boolean shareResources(String packageName) {
        return metaFlag(packageName, "plugin_share_resources", true);
    }
}
