package com.bytedance.frameworks.plugin.core;

import dalvik.system.DexClassLoader;

/** Loads one plugin apk's classes; findClassFromCurrent looks only in that apk. */
public class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(String apkPath, String optimizedDir, String libraryDir, ClassLoader parent) {
        super(apkPath, optimizedDir, libraryDir, parent);
    }

    public Class<?> findClassFromCurrent(String name) throws ClassNotFoundException {
        Class<?> c = findLoadedClass(name);
        return c != null ? c : findClass(name);
    }
}
