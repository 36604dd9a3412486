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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plug-ins are the APK files "<package>.apk" in the app's "plugins" folder. Each is installed by
 * reading its package archive; the folder is scanned once, on first use.
 */
public class PluginPackageManager {

    private static final Map<String, File> sExisted = new LinkedHashMap<>();
    private static final Map<String, PackageInfo> sInstalled = new LinkedHashMap<>();
    private static final Set<String> sActivated = new HashSet<>();
    private static boolean sReady;

    private static synchronized void ensureReady() {
        if (sReady) {
            return;
        }
        Context context = PluginApplication.getAppContext();
        if (context != null) {
            File[] files = context.getDir("plugins", Context.MODE_PRIVATE).listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (file.isFile() && name.endsWith(".apk")) {
                        sExisted.put(name.substring(0, name.length() - 4), file);
                    }
                }
            }
            for (String packageName : new ArrayList<>(sExisted.keySet())) {
                install(context, packageName);
            }
        }
        sReady = true;
    }

    private static void install(Context context, String packageName) {
        File apk = sExisted.get(packageName);
        if (apk == null || sInstalled.containsKey(packageName)) {
            return;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_META_DATA);
        if (info != null && info.applicationInfo != null && packageName.equals(info.packageName)) {
            info.applicationInfo.sourceDir = apk.getAbsolutePath();
            info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
            info.applicationInfo.nativeLibraryDir = new File(apk.getParentFile(), packageName + "_lib").getAbsolutePath();
            sInstalled.put(packageName, info);
        }
    }

    public static synchronized boolean isReady() {
        return sReady;
    }

    public static void waitForReady() {
        ensureReady();
    }

    public static synchronized boolean checkPluginInstalled(String packageName) {
        ensureReady();
        return sInstalled.containsKey(packageName);
    }

    public static synchronized List<String> getExistedPluginPackageNames() {
        ensureReady();
        return new ArrayList<>(sExisted.keySet());
    }

    public static synchronized List<String> getInstalledPackageNames() {
        ensureReady();
        return new ArrayList<>(sInstalled.keySet());
    }

    public static synchronized List<BaseAttribute> getAllPluginBaseAttribute() {
        ensureReady();
        List<BaseAttribute> list = new ArrayList<>();
        for (PackageInfo info : sInstalled.values()) {
            list.add(new BaseAttribute(info.packageName, info.versionCode));
        }
        return list;
    }

    /** -1 when the plug-in is not installed. */
    public static synchronized int getInstalledPluginVersion(String packageName) {
        ensureReady();
        PackageInfo info = sInstalled.get(packageName);
        return info != null ? info.versionCode : -1;
    }

    /** The installed plug-in flagged "king" in its meta-data, or null. */
    public static synchronized String getKingPluginPackageName() {
        ensureReady();
        for (PackageInfo info : sInstalled.values()) {
            if (metaFlag(info.packageName, "king")) {
                return info.packageName;
            }
        }
        return null;
    }

    /** Installs a plug-in whose APK is present but not yet installed. */
    public static synchronized void tryLoad(String packageName) {
        ensureReady();
        Context context = PluginApplication.getAppContext();
        if (context != null) {
            install(context, packageName);
        }
    }

    public static synchronized ApplicationInfo getApplicationInfo(String packageName, int flags) {
        ensureReady();
        PackageInfo info = sInstalled.get(packageName);
        return info != null ? info.applicationInfo : null;
    }

    public static synchronized void activate(String packageName) {
        if (checkPluginInstalled(packageName)) {
            sActivated.add(packageName);
        }
    }

    /** A standalone plug-in keeps its own resources and class loader apart from the host. */
    public static synchronized boolean isStandalone(String packageName) {
        return metaFlag(packageName, "standalone");
    }

    public static synchronized boolean shareResources(String packageName) {
        return metaFlag(packageName, "share_res");
    }

    private static boolean metaFlag(String packageName, String key) {
        ensureReady();
        PackageInfo info = sInstalled.get(packageName);
        Bundle meta = info != null ? info.applicationInfo.metaData : null;
        return meta != null && meta.getBoolean(key, false);
    }
}
