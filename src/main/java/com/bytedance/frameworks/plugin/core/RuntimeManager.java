package com.bytedance.frameworks.plugin.core;

import android.content.Context;

import com.bytedance.frameworks.plugin.PluginApplication;

/** Facts about the running host app. */
public class RuntimeManager {

    private static final RuntimeManager sRef = new RuntimeManager();

    public static RuntimeManager getRef() {
        return sRef;
    }

    /** The host APK's path, or null before the app context is known. */
    public String getApplicationSourceDir() {
        Context context = PluginApplication.getAppContext();
        return context != null ? context.getApplicationInfo().sourceDir : null;
    }
}
