/*
 * Tries the plugin's own native library folder first, falls back to the system library path, and
 * reports success as a boolean.
 */
package com.bytedance.frameworks.plugin.core;

import android.content.pm.ApplicationInfo;

import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

import java.io.File;

/** Loads a native library from a plugin, else from the host; false instead of a crash. */
public final class SafelyLibraryLoader {
    private SafelyLibraryLoader() {
    }

    public static boolean loadLibrary(String pluginPackage, String libName) {
        try {
            ApplicationInfo info = PluginPackageManager.getApplicationInfo(pluginPackage, 0);
            // libName "foo" becomes <plugin lib dir>/libfoo.so; a plugin that is not installed
            // goes straight to System.loadLibrary.
            File lib = info != null ? new File(info.nativeLibraryDir, "lib" + libName + ".so") : null;
            if (lib != null && lib.isFile()) {
                System.load(lib.getAbsolutePath());
            } else {
                System.loadLibrary(libName);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
