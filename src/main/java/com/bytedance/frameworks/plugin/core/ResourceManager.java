/*
 * Meant to run at start-up: init stores the application as the plugin context when none is set,
 * then, if Mira allows resource hooking, passes each qualifying plugin's apk path to
 * ResourcesManager together with the host's Resources.
 */
package com.bytedance.frameworks.plugin.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.bytedance.frameworks.plugin.Mira;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

/**
 * Merges the resources of installed plug-ins that share resources with the host into the host's
 * AssetManager, when resource hooking is on.
 */
public class ResourceManager {

    private static final ResourceManager sInstance = new ResourceManager();

    public static ResourceManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        // This must come first: PluginPackageManager scans for plugins only once an app context
        // exists, so without it the loop below would see no plugins.
        if (PluginApplication.getAppContext() == null) {
            PluginApplication.setAppContext(application);
        }
        if (!Mira.isSupportResHook()) {
            return;
        }
        for (String packageName : PluginPackageManager.getInstalledPackageNames()) {
            ApplicationInfo info = PluginPackageManager.getApplicationInfo(packageName, 0);
            if (info != null && !PluginPackageManager.isStandalone(packageName)
                    && PluginPackageManager.shareResources(packageName)) {
                ResourcesManager.getRef().getResources(application.getResources(), info.sourceDir);
            }
        }
    }
}
