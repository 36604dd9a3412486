package com.bytedance.frameworks.plugin.core;

import android.content.pm.ApplicationInfo;

import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

import java.io.File;

/**
 * Loads a native library from the named plug-in's library folder when that plug-in is installed,
 * else from the app's own libraries. Reports whether the library was loaded.
 */
public class SafelyLibraryLoader {

    public static boolean loadLibrary(String pluginPackageName, String libraryName) {
        try {
            ApplicationInfo info = PluginPackageManager.getApplicationInfo(pluginPackageName, 0);
            if (info != null && info.nativeLibraryDir != null) {
                File lib = new File(info.nativeLibraryDir, System.mapLibraryName(libraryName));
                if (lib.isFile()) {
                    System.load(lib.getAbsolutePath());
                    return true;
                }
            }
            System.loadLibrary(libraryName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
