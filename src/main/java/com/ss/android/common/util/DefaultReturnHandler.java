/*
 * Builds interface proxies whose every method ignores its arguments and returns the value
 * ReflectUtils.getDefaultValue gives for the method's return type.
 */
package com.ss.android.common.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DefaultReturnHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return ReflectUtils.getDefaultValue(method.getReturnType());
    }

    /**
     * The cast is unchecked, so T must be one of the given interfaces. The proxy uses this class's
     * class loader.
     */
    public static <T> T createDefaultProxy(Class<?>... interfaces) {
        return (T) Proxy.newProxyInstance(
                DefaultReturnHandler.class.getClassLoader(),
                interfaces,
                new DefaultReturnHandler());
    }
}
