package com.bytedance.frameworks.plugin.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The process's ActivityThread, and the class loaders of the plug-ins loaded into it. */
public class ActivityThreadHelper {

    private static final Map<String, PluginClassLoader> sLoaders = new ConcurrentHashMap<>();

    /** android.app.ActivityThread.currentActivityThread(), or null when it cannot be reached. */
    public static Object currentActivityThread() {
        try {
            Method method = MethodUtils.getAccessibleMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
            return method != null ? method.invoke(null) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static PluginClassLoader getPluginClassLoader(String packageName) {
        return packageName != null ? sLoaders.get(packageName) : null;
    }

    public static List<PluginClassLoader> cachedLoadersWithoutStandalone() {
        List<PluginClassLoader> loaders = new ArrayList<>();
        for (Map.Entry<String, PluginClassLoader> entry : sLoaders.entrySet()) {
            if (!PluginPackageManager.isStandalone(entry.getKey())) {
                loaders.add(entry.getValue());
            }
        }
        return loaders;
    }

    /** Creates the plug-in's class loader once; a null parent means the host's class loader. */
    public static synchronized void preLoadPluginApk(ApplicationInfo info, ClassLoader parent) {
        Context context = PluginApplication.getAppContext();
        if (info == null || info.sourceDir == null || context == null || sLoaders.containsKey(info.packageName)) {
            return;
        }
        File dexDir = context.getDir("plugin_dex", Context.MODE_PRIVATE);
        sLoaders.put(info.packageName, new PluginClassLoader(info.sourceDir, new File(dexDir, info.packageName).getPath(),
                info.nativeLibraryDir, parent != null ? parent : PluginApplication.class.getClassLoader()));
    }
}
