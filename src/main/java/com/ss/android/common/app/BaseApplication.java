/*
 * Base Application that records, when its base context is attached, the process name and whether
 * it equals the package name, then in onCreate installs the plugin framework's proxy and hooks
 * unless a saved setting turns plugins off. The static getters all return instance, which nothing
 * here assigns, so they return null until a subclass stores itself. It also lazily builds a
 * main-thread Handler and adds FLAG_ACTIVITY_NEW_TASK to each startActivity call on it; the
 * remaining overridable hooks default to null or false.
 */
package com.ss.android.common.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtil;
import com.bytedance.frameworks.plugin.Mira;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.helper.ProcessHelper;
import com.bytedance.frameworks.plugin.patch.HookFactory;
import com.bytedance.frameworks.plugin.proxy.ProxyFactory;
import com.bytedance.module.container.ModuleServiceProvider;
import com.bytedance.module.container.entry.ModuleEntry;
import com.ss.android.common.AppInfoProvider;

import java.util.List;

/**
 * Application基类
 *
 */

public abstract class BaseApplication extends Application implements ModuleServiceProvider,AppInfoProvider {

    /**
     * Shared by all the static getters; set only by subclasses.
     */
    protected static BaseApplication instance;
    public static BaseApplication getInstance(){
        return instance;
    }
    protected String processName;
    public boolean isMainProcess;
    private static Handler mainHandler;

    /**
     * 返回ApplicationContext
     *
     * @return instance of BaseContext
     */
    public static Context getAppContext() {
        return instance;
    }

    /** The application context, or null before a subclass has stored the instance. */
    public static Context getAppContextOrNull() {
        return instance;
    }

    /** Whether the app was built debuggable (android:debuggable in the manifest). */
    public boolean isDebuggable() {
        return (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PluginApplication.setAppContext(this);
        // Runs before onCreate: a process named like the package, such as "com.example", is the
        // main process, while "com.example:push" is not.
        processName = ProcessUtil.getProcessName(this);
        isMainProcess = TextUtils.equals(processName, getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initPlugin();

    }

    private void initPlugin() {

        // Plugins are assumed available when the setting is missing or reading it fails; the
        // failure is passed to Logger.throwException.
        boolean available = true;
        try {
            available = getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean("plugin_available_flag", true);
        } catch (Throwable e) {
            Logger.throwException(e);
        }
        if (!available) {
            return;
        }

        // Plugin resource hooking is switched off before any proxy or hook is installed.
        Mira.setSupportResHook(false);

        // Only the main and plugin processes get the proxy and hooks; an exception is printed and
        // startup goes on, and if installProxy throws, installHook is skipped.
        if (ProcessHelper.isMainProcess(this) || ProcessHelper.isPluginProcess(this)) {
            try {ProxyFactory.getInstance().installProxy();
                HookFactory.getInstance().installHook();
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<ModuleEntry<?>> getModuleServices() {
        // No module services or providers by default.
        return null;
    }

    @Override
    public List<ModuleEntry<?>> getModuleProviders() {
        return null;
    }


    public boolean shouldSkipPlugin() {
        return false;
    }

    public Class getHomeActivityClass() {
        return null;
    }


    public Class getMainActivityClass() {
        return null;
    }

    public static Handler getMainHandler() {
        // Built once, on the first call, bound to the main looper so its posts run on the main
        // thread; the second null check inside the lock stops two threads from both creating one.
        if (mainHandler == null) {
            synchronized (BaseApplication.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }


    /**
     * Activity启动等处理。
     * add flag Intent.FLAG_ACTIVITY_NEW_TASK。
     *
     * @param intent
     */
    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added when the caller left it out.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }

    public static BaseApplication getInst() {
        return instance;
    }

    public static AppInfoProvider getAppInfo() {
        return instance;
    }

    public String getVersion() {
        return getVersionName();
    }

    public String getProductName() {
        return getAppName();
    }

    public Application getPluginHost() {
        return this;
    }

    /** The settings that tell whether plugins are available ("plugin_available_flag"). */
    public SharedPreferences getPluginConfig() {
        return getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }
}
