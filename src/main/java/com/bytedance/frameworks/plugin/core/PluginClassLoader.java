package com.bytedance.frameworks.plugin.core;

import dalvik.system.DexClassLoader;

/** Class loader of one plug-in APK. */
public class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /** Looks only in this plug-in's own classes, not in the parent. */
    public Class<?> findClassFromCurrent(String name) throws ClassNotFoundException {
        Class<?> clazz = findLoadedClass(name);
        return clazz != null ? clazz : findClass(name);
    }
}
