/*
 * Static holder for plugin framework settings: init passes the Application to the ResourceManager
 * singleton, the debug flag is kept by Logger, and the res-hook switch and install listener are
 * static fields returned by their getters.
 */
package com.bytedance.frameworks.plugin;

import android.app.Application;

import com.bytedance.frameworks.plugin.core.ResourceManager;
import com.bytedance.frameworks.plugin.util.Logger;

/**
 * Mira 初始化类
 * Mira Init class
 */
public class Mira {

    /**
     * Null until setPluginInstallListener is called, so callers of the getter must handle null.
     */
    private static PluginInstallListener sPluginInstallListener;
    /**
     * On by default; only setSupportResHook(false) turns it off.
     */
    private static boolean sSupportResHook = true;

    /**
     * 初始化，使用Application来初始化ResourceManager
     */
    public static void init(Application application) {
        ResourceManager.getInstance().init(application);
    }

    /**
     * 设置debug模式，自动调用Logger.setDebug
     */
    public static void setDebug(boolean isDebug) {
        Logger.setDebug(isDebug);
    }

    public static boolean isDebug() {
        return Logger.isDebug();
    }

    /**
     * 是否支持res hook
     */
    public static void setSupportResHook(boolean supportResHook) {
        sSupportResHook = supportResHook;
    }

    public static boolean isSupportResHook() {
        return sSupportResHook;
    }

    public static void setPluginInstallListener(PluginInstallListener pluginInstallListener) {
        sPluginInstallListener = pluginInstallListener;
    }

    public static PluginInstallListener getPluginInstallListener() {
        return sPluginInstallListener;
    }
}
