/*
 * Maps a class name to its plugin by package prefix, makes sure that plugin's class loader exists,
 * and marks the plugin as active.
 */
package com.bytedance.frameworks.plugin.hook;

import android.content.pm.ApplicationInfo;

import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

final class PluginClassHelper {

    /** The loader of the installed plug-in whose package prefixes the class name, loaded on demand; else null. */
    static PluginClassLoader loaderFor(String className) {
        if (className == null) {
            return null;
        }
        for (String packageName : PluginPackageManager.getInstalledPackageNames()) {
            // The trailing dot keeps "com.a.plug" from matching "com.a.plugin.Main"; the first
            // match in scan order wins.
            if (className.startsWith(packageName + ".")) {
                ApplicationInfo info = PluginPackageManager.getApplicationInfo(packageName, 0);
                // Does nothing when the loader already exists.
                ActivityThreadHelper.preLoadPluginApk(info, null);
                PluginPackageManager.activate(packageName);
                return ActivityThreadHelper.getPluginClassLoader(packageName);
            }
        }
        return null;
    }
}
