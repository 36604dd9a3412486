/*
 * Proxies the input method manager service so that plugin code appears as the host app to the
 * system. The static block registers delegates for "startInput" and "windowGainedFocus" in the
 * inherited sDelegateMethods map, keyed by method name. Before either call runs, the delegate
 * rewrites the packageName of every EditorInfo argument to the host package. In non-main processes
 * onInstall clears the cached InputMethodManager singleton and wraps the "input_method" binder in
 * an IBinderProxy. It then turns that proxy's target into a service interface through the Stub's
 * asInterface and uses the result as this proxy's target.
 */
package com.bytedance.frameworks.plugin.proxy;

import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.helper.ProcessHelper;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;

import java.lang.reflect.Method;

public class IInputMethodManagerProxy extends MethodProxy {

    static {
        sDelegateMethods.put("startInput", new StartInput());
        sDelegateMethods.put("windowGainedFocus", new WindowGainedFocus());
    }

    static class StartInput extends MethodDelegate {

        @Override
        public Object beforeInvoke(Object object, Method method, Object[] args) {
            // Mutates each EditorInfo object itself rather than the args array; TextUtils.equals
            // treats a null packageName as different, so null is replaced too.
            if (args != null && args.length > 0) {
                for (Object arg : args) {
                    if (arg instanceof EditorInfo) {
                        EditorInfo info = (EditorInfo) arg;
                        if (!TextUtils.equals(PluginApplication.getAppContext().getPackageName(), info.packageName)) {
                            info.packageName = PluginApplication.getAppContext().getPackageName();
                        }
                    }
                }
            }

            return null;
        }
    }

    static class WindowGainedFocus extends MethodDelegate {

        @Override
        public Object beforeInvoke(Object object, Method method, Object[] args) {
            // Same rewrite as StartInput: every EditorInfo argument ends up carrying the host
            // package name.
            if (args != null && args.length > 0) {
                for (Object arg : args) {
                    if (arg instanceof EditorInfo) {
                        EditorInfo info = (EditorInfo) arg;
                        if (!TextUtils.equals(PluginApplication.getAppContext().getPackageName(), info.packageName)) {
                            info.packageName = PluginApplication.getAppContext().getPackageName();
                        }
                    }
                }
            }
            return null;
        }
    }

    public IInputMethodManagerProxy() {
    }

    @Override
    public void onInstall() {
        //保证在插件进程内Inputmethodmanager是重新new出来的
        try {
            if (!ProcessHelper.isMainProcess(PluginApplication.getAppContext())) {
                // Clearing the static instance makes the next InputMethodManager lookup build a
                // new instance, which picks up the proxied service.
                Object instance = FieldUtils.readStaticField(InputMethodManager.class, "sInstance");
                if (instance != null) {
                    FieldUtils.writeStaticField(InputMethodManager.class, "sInstance", null);
                }
                IBinderProxy proxy = new IBinderProxy("input_method", this);
                proxy.onInstall();
                Class<?> sub = Class.forName("com.android.internal.view.IInputMethodManager$Stub");
                Method asInterface = MethodUtils.getAccessibleMethod(sub,"asInterface", IBinder.class);
                // A static invoke with a null receiver; the proxy's target binder becomes the
                // typed interface that calls are forwarded to.
                Object store = asInterface.invoke(null, proxy.getTarget());
                setTarget(store);
            }
        }catch (Exception e){

        }
    }
}
