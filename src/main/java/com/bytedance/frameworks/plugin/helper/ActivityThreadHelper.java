package com.bytedance.frameworks.plugin.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The process's ActivityThread, and the class loaders of the plugins loaded so far. */
public final class ActivityThreadHelper {
    private static final Map<String, PluginClassLoader> sLoaders = new LinkedHashMap<>();

    private ActivityThreadHelper() {
    }

    /** The process's ActivityThread, or null when it can't be reached. */
    public static Object currentActivityThread() {
        try {
            Method m = MethodUtils.getAccessibleMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
            return m != null ? m.invoke(null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized PluginClassLoader getPluginClassLoader(String packageName) {
        return sLoaders.get(packageName);
    }

    /** Loaders of plugins that share the host's process space. */
    public static synchronized List<PluginClassLoader> cachedLoadersWithoutStandalone() {
        List<PluginClassLoader> list = new ArrayList<>();
        for (Map.Entry<String, PluginClassLoader> e : sLoaders.entrySet()) {
            if (!PluginPackageManager.isStandalone(e.getKey())) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    /** Creates the plugin's class loader once; its parent is parent, or the host's loader. */
    public static synchronized void preLoadPluginApk(ApplicationInfo info, ClassLoader parent) {
        if (info == null || sLoaders.containsKey(info.packageName)) {
            return;
        }
        Context context = PluginApplication.getAppContext();
        if (context == null) {
            return;
        }
        String dexDir = context.getDir("plugin_dex", Context.MODE_PRIVATE).getAbsolutePath();
        sLoaders.put(info.packageName, new PluginClassLoader(info.sourceDir, dexDir, info.nativeLibraryDir,
                parent != null ? parent : ActivityThreadHelper.class.getClassLoader()));
    }
}
