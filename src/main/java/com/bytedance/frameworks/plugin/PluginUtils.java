/*
 * Static helpers that check whether plugins are installed, by package name, through
 * PluginPackageManager, and that read or trigger DelegateClassLoader injection.
 */
package com.bytedance.frameworks.plugin;

import com.bytedance.frameworks.plugin.patch.DelegateClassLoader;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

/**
 * 标识插件状态管理,插件直接管理插件状态的工具类
 */
public class PluginUtils {

    public static final String TAG = PluginUtils.class.getSimpleName();

    public static final String PLUGIN_PACKAGENAME_UGC_SO = "com.ss.android.video.media";
    public static final String PLUGIN_PACKAGENAME_WSCHANNEL = "com.alvabex.plugin.wschannel";
    private static final String PLUGIN_PACKAGENAME_APPSEE = "com.appsee";

    public static boolean isAppseeInstalled() {
        return PluginPackageManager.checkPluginInstalled(PLUGIN_PACKAGENAME_APPSEE);
    }

    public static boolean isWschannelInstalled() {
        return PluginPackageManager.checkPluginInstalled(PLUGIN_PACKAGENAME_WSCHANNEL);
    }

    /**
     * Reads the atomic injected flag only; it does not attempt injection.
     */
    public static boolean isDelegateClassLoaderInjected() {
        return DelegateClassLoader.sIsClassLoaderInjected.get();
    }

    /**
     * Use isDelegateClassLoaderInjected afterwards to see whether the injection took effect.
     */
    public static void tryInjectDelegateClassLoader() {
        DelegateClassLoader.inject();

    }
}
