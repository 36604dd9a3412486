/*
 * onInstall fetches the named service's binder, records it as this proxy's target, and puts a
 * wrapping binder into ServiceManager's sCache map. If any reflection step fails, the cache is
 * left as it was.
 */
package com.bytedance.frameworks.plugin.proxy;

import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Replaces a system service's binder in the ServiceManager cache with one whose local interface
 * is the owner's proxy, so a manager created later talks through the owner. getTarget() is the
 * original binder.
 */
public class IBinderProxy extends MethodProxy {
    private final String mServiceName;
    private final MethodProxy mOwner;

    public IBinderProxy(String serviceName, MethodProxy owner) {
        mServiceName = serviceName;
        mOwner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onInstall() {
        try {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method getService = MethodUtils.getAccessibleMethod(sm, "getService", String.class);
            // A service not registered under this name installs nothing and leaves the target
            // null.
            final IBinder original = (IBinder) getService.invoke(null, mServiceName);
            if (original == null) {
                return;
            }
            setTarget(original);
            // The binder's interface descriptor is taken as the Java name of its service
            // interface, and that interface is loaded.
            Class<?> iface = Class.forName(original.getInterfaceDescriptor());
            // The proxy implements both the service interface and IInterface, with the owner as
            // handler, so its calls pass through the owner's delegates.
            final Object service = Proxy.newProxyInstance(iface.getClassLoader(),
                    new Class<?>[]{iface, IInterface.class}, mOwner);
            IBinder binder = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                    new Class<?>[]{IBinder.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Stub.asInterface asks queryLocalInterface first and uses a non-null
                            // answer directly, so callers get the owner's proxy instead of a
                            // remote stub.
                            if ("queryLocalInterface".equals(method.getName())) {
                                return service;
                            }
                            try {
                                // Every other binder call goes to the original binder, and any
                                // exception it throws is rethrown unwrapped.
                                return method.invoke(original, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    });
            ((Map<String, IBinder>) FieldUtils.readStaticField(sm, "sCache")).put(mServiceName, binder);
        } catch (Throwable t) {
            // ServiceManager internals not reachable here
        }
    }
}
