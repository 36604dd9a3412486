/*
 * A class loader that inject() places between the app's class loader and that loader's original
 * parent by rewriting the private parent field, so every parent-first lookup from the app loader
 * passes through here. In the main process loadClass sends only the listed package prefixes
 * through the normal path, which consults the parent and then findClass; all other names go
 * straight to the stored parent. findClass searches in a fixed order: the original parent, the
 * host loader's own classes through reflection, cached plugin loaders, a plugin whose package name
 * prefixes the class (loaded on demand), and on API 21+ every existing plugin.
 */
package com.bytedance.frameworks.plugin.patch;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;
import com.ss.android.common.app.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DelegateClassLoader extends ClassLoader {
    /**
     * Holds the loader passed to the constructor, which inject() sets to the app loader's original
     * parent, so non-allowed names reach it directly and never reach findClass.
     */
    private ClassLoader mParentClassLoader;
    /**
     * Set by inject(); while true, later inject() calls return at once.
     */
    public static AtomicBoolean sIsClassLoaderInjected = new AtomicBoolean(false);
    /**
     * Computed once at construction; outside the main process isAllow lets every name through.
     */
    private boolean mIsMainProcess;
    /**
     * Reflective handles to the protected ClassLoader methods, so findClass can call them on the
     * host loader.
     */
    private Method findClassMethod;
    private Method findLoadedClassMethod;
    /**
     * Read before inject() calls setParent, so this is the original parent and not this loader,
     * which keeps findClass from calling back into itself.
     */
    private ClassLoader bootClassLoader;
    private List<String> mAllowedList;

    public DelegateClassLoader(ClassLoader parentClassLoader) {
        super(parentClassLoader);
        mParentClassLoader = parentClassLoader;
        mIsMainProcess = ProcessUtils.isMainProcess(BaseApplication.getInstance());
        bootClassLoader = BaseApplication.getAppContext().getClassLoader().getParent();
        findClassMethod = MethodUtils.getAccessibleMethod(ClassLoader.class,
                "findClass", String.class);
        findLoadedClassMethod = MethodUtils.getAccessibleMethod(ClassLoader.class,
                "findLoadedClass", String.class);
        mAllowedList = new ArrayList<>(Arrays.asList(
                "com.ss.ttm.", "org.chromium.", "com.bytedance.common.plugin.cronet.", "com.appsee.", "org.jcodec."
        ));
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        // For an allowed name, super.loadClass(name) calls the two-argument override with resolve
        // false, which then calls super.loadClass(name, false): parent first, then findClass.
        if (mParentClassLoader == null || isAllow(name)) {
            return super.loadClass(name);
        }
        return mParentClassLoader.loadClass(name);
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // A request with resolve true always takes the parent-then-findClass path, whatever the
        // name.
        if (mParentClassLoader == null || resolve || isAllow(className)) {
            return super.loadClass(className, resolve);
        }
        return mParentClassLoader.loadClass(className);
    }

    // In the main process only the listed package prefixes are resolved through this loader
    private boolean isAllow(String className) {
        // In the main process an empty name, or one that matches no listed prefix, is rejected.
        boolean result = true;
        if (mIsMainProcess) {
            result = false;
            if (!TextUtils.isEmpty(className)) {
                for (String key : mAllowedList) {
                    if (className.startsWith(key)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // An empty name returns null instead of throwing ClassNotFoundException.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Class clazz = null;
        // Keeps only the latest failure; it becomes the cause of the final exception.
        Throwable cause = null;
        // Names under the single prefix tested here skip the parent and host lookups and start at
        // the plugin loaders.
        if (!name.startsWith("com.appsee.")) {
            if (bootClassLoader != null) {
                try {
                    clazz = bootClassLoader.loadClass(name);
                } catch (Throwable e) {
                    cause = e;
                }
            }
            if (null == clazz && null != findLoadedClassMethod) {
                try {
                    // findLoadedClass returns a class the host loader has already defined, without
                    // searching again.
                    clazz = (Class) findLoadedClassMethod.invoke(PluginApplication.class.getClassLoader(), name);
                } catch (Throwable e) {
                    cause = e;
                }
            }

            if (null == clazz && null != findClassMethod) {
                try {
                    // Calls the host loader's findClass rather than loadClass, because loadClass
                    // would ask its parent, now this loader, and recurse.
                    clazz = (Class) findClassMethod.invoke(PluginApplication.class.getClassLoader(), name);
                } catch (Throwable e) {
                    cause = e;
                }
            }
        }

        if (null == clazz) {
            // Tries each loader in list order and stops at the first non-null result; a throwing
            // loader only records the cause.
            List<PluginClassLoader> cachedLoaders = ActivityThreadHelper.cachedLoadersWithoutStandalone();
            if (cachedLoaders != null && cachedLoaders.size() > 0) {
                for (PluginClassLoader loader : cachedLoaders) {
                    try {
                        clazz = loader.findClassFromCurrent(name);
                    } catch (Throwable e) {
                        cause = e;
                    }
                    if (null != clazz) {
                        break;
                    }
                }
            }
        }

        if (null == clazz) {
            List<String> allPackages = PluginPackageManager.getExistedPluginPackageNames();
            for (String packageName : allPackages) {
                // Skips plugins that already have a loader, so this step only loads plugins on
                // demand.
                if (ActivityThreadHelper.getPluginClassLoader(packageName) != null) {
                    continue;
                }

                // The trailing dot means the class must sit inside the package: "com.a.b" matches
                // "com.a.b.C" but not "com.a.bc.C".
                if (name.startsWith(packageName + ".")) {
                    // Blocks until the package manager is ready before trying to load the plugin.
                    if (!PluginPackageManager.isReady()) {
                        PluginPackageManager.waitForReady();
                    }

                    PluginPackageManager.tryLoad(packageName);

                    ApplicationInfo pkgInfo = PluginPackageManager.getApplicationInfo(packageName, 0);
                    // The plugin is preloaded and activated only when it declares an application
                    // class name.
                    if (pkgInfo != null && !TextUtils.isEmpty(pkgInfo.className)) {
                        ActivityThreadHelper.preLoadPluginApk(pkgInfo, null);
                        PluginPackageManager.activate(pkgInfo.packageName);
                        PluginClassLoader pluginLoader = ActivityThreadHelper.getPluginClassLoader(packageName);
                        if (pluginLoader != null) {
                            try {
                                clazz = pluginLoader.findClassFromCurrent(name);
                            } catch (Throwable e) {
                                cause = e;
                            }
                        }
                    }
                    // Stops at the first package that matches the prefix, even when its class was
                    // not found.
                    break;
                }
            }
        }

        // The last resort on API 21+: it preloads every plugin that has no loader and an
        // application class name, then searches each plugin until one returns the class.
        if (null == clazz && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final List<String> pkgNames = PluginPackageManager.getExistedPluginPackageNames();
            for (String packageName : pkgNames) {
                PluginClassLoader loader = ActivityThreadHelper.getPluginClassLoader(packageName);
                if (null == loader) {
                    ApplicationInfo info = PluginPackageManager.getApplicationInfo(packageName, 0);
                    if (info != null && !TextUtils.isEmpty(info.className)) {
                        ActivityThreadHelper.preLoadPluginApk(info, null);
                        loader = ActivityThreadHelper.getPluginClassLoader(packageName);
                    }
                }

                if (null != loader) {
                    try {
                        clazz = loader.findClassFromCurrent(name);
                    } catch (Throwable e) {
                        cause = e;
                    }
                    if (null != clazz) {
                        break;
                    }
                }
            }
        }

        // Returns null without throwing only when every attempted lookup returned null and none
        // threw.
        if (null==clazz && cause != null) {
            throw new ClassNotFoundException(name + " not found", cause);
        }

        return clazz;
    }


    public static void inject() {
        if (sIsClassLoaderInjected.get()) {
            return;
        }
        // The flag is set before the swap, so if setParent throws, later calls still return early.
        sIsClassLoaderInjected.set(true);
        if (Logger.debug()) {
            Logger.d("Launch", "DelegateClassLoader.inject: mainProcess = " + ProcessUtils.isMainProcess(BaseApplication.getInstance()));
        }
        ClassLoader oldCL = BaseApplication.getAppContext().getClassLoader();
        // The new loader is given the app loader's current parent, and then becomes the app
        // loader's parent itself.
        ClassLoader newCL = new DelegateClassLoader(oldCL.getParent());
        setParent(oldCL, newCL);
    }

    // Replaces the private "parent" field of the given class loader via reflection
    private static void setParent(ClassLoader classLoader, ClassLoader newParent) {
        try {
            // Any reflection failure is rethrown as a RuntimeException, so it propagates out of
            // inject().
            Field parentField = ClassLoader.class.getDeclaredField("parent");
            parentField.setAccessible(true);
            parentField.set(classLoader, newParent);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

}
