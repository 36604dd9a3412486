/*
 * A lazily created singleton that installs the activity-thread handler hook and then the
 * instrumentation hook, keeping each installed hook in a list. In non-main processes, or on
 * devices below API 21, it then asks PluginUtils to inject the delegate class loader. Each call to
 * installHook() creates and installs fresh hook instances.
 */
package com.bytedance.frameworks.plugin.patch;

import android.os.Build;

import com.bytedance.frameworks.plugin.PluginUtils;
import com.bytedance.frameworks.plugin.helper.ProcessHelper;
import com.bytedance.frameworks.plugin.hook.ActivityThreadHandlerHook;
import com.bytedance.frameworks.plugin.hook.Hook;
import com.bytedance.frameworks.plugin.hook.InstrumentationHook;
import com.ss.android.common.app.BaseApplication;

import java.util.ArrayList;

public final class HookFactory {
    private static HookFactory sInstance = null;


    public static HookFactory getInstance() {
        // Double-checked locking: the first check avoids taking the lock once the instance exists.
        if (null == sInstance) {
            synchronized (HookFactory.class) {
                if (null == sInstance) {
                    sInstance = new HookFactory();
                }
            }
        }
        return sInstance;
    }

    private ArrayList<Hook> mHookList = new ArrayList<Hook>(2);

    private HookFactory() {
        super();
    }

    private void installHook(Hook hook) {
        // The hook is activated before it is recorded, so if onHook throws, the hook is never
        // added to the list.
        hook.onHook();
        synchronized (mHookList) {
            mHookList.add(hook);
        }
    }

    public void installHook() {
        installHook(new ActivityThreadHandlerHook());
        installHook(new InstrumentationHook());
        if (!ProcessHelper.isMainProcess(BaseApplication.getInstance())
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            PluginUtils.tryInjectDelegateClassLoader();
        }
    }
}
