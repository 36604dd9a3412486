package com.bytedance.frameworks.plugin.core;

import android.app.Application;

import com.bytedance.frameworks.plugin.PluginApplication;

/** Start-up of plugin resource handling (ResourcesManager) for the application. */
public final class ResourceManager {
    private static final ResourceManager sInstance = new ResourceManager();

    public static ResourceManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        if (PluginApplication.getAppContext() == null) {
            PluginApplication.setAppContext(application);
        }
        ResourcesManager.getRef();
    }
}
