/*
 * An Application that records itself as the app context, builds a WebView early in the main
 * process on Android N and later, and installs proxies and then hooks in the main or a plugin
 * process.
 */
package com.bytedance.frameworks.plugin;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.bytedance.frameworks.plugin.helper.ProcessHelper;
import com.bytedance.frameworks.plugin.patch.HookFactory;
import com.bytedance.frameworks.plugin.proxy.ProxyFactory;

/**
 * 安装插件proxy与hook的Application
 */
public class PluginApplication extends Application {

    private static Context sRef;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before proxies and hooks are installed, so getAppContext already returns this
        // instance while they run.
        sRef = this;
        // android N 以上在主进程先初始化webview
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ProcessHelper.isMainProcess(this)) {
                new WebView(this);
            }
        }
        if (ProcessHelper.isMainProcess(this)
                || ProcessHelper.isPluginProcess(this)) {
            // Any Throwable is caught and printed so startup goes on; if installProxy throws,
            // installHook is skipped.
            try {
                ProxyFactory.getInstance().installProxy();
                HookFactory.getInstance().installHook();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static Context getAppContext() {
        return sRef;
    }

    /**
     * Overwrites the context recorded in onCreate for all later getAppContext callers.
     */
    public static void setAppContext(Context ref) {
        sRef = ref;
    }
}
