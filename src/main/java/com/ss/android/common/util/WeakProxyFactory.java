/*
 * Wraps an object in an interface proxy that holds it only through a WeakReference. Calls are
 * forwarded while the target is alive and return ReflectUtils default values once it has been
 * collected. Unless something else keeps the target strongly reachable, the proxy alone doesn't
 * keep it alive.
 */
package com.ss.android.common.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class WeakProxyFactory {
    /**
     * Forwards each call to the weakly held target and hands its unchecked exceptions on to the
     * caller as they were thrown.
     */
    private static class WeakInvocationHandler<T> implements InvocationHandler {
        private WeakReference<T> weakTarget;

        WeakInvocationHandler(T target) {
            weakTarget = new WeakReference<T>(target);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            T target = weakTarget.get();
            if (target == null) {
                // Once the target is collected, each call quietly returns the default for its
                // return type.
                return ReflectUtils.getDefaultValue(method.getReturnType());
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // method.invoke wraps whatever the target throws. Unwrapping RuntimeException and
                // Error lets callers see the same exception a direct call would throw.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                // Checked causes stay wrapped. A proxy then reports them as
                // UndeclaredThrowableException unless the interface method declares
                // InvocationTargetException.
                throw e;
            }
        }
    }

    /**
     * The cast is unchecked, so T must be an interface the target implements. A null target gives
     * null.
     */
    public static <T> T createWeakProxy(T target) {
        if (target == null) {
            return null;
        }
        try {
            final Class<?> clazz = target.getClass();
            final Class<?>[] interfaces = ReflectUtils.getInterfaces(clazz);
            // ReflectUtils.getInterfaces supplies the interfaces. The proxy can be cast only to
            // those, not to the target's class.
            if (interfaces != null && interfaces.length > 0) {
                return (T) Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, new WeakProxyFactory.WeakInvocationHandler(target));
            }
        } catch (Throwable ignore) {}
        // With no interfaces, or after any failure, the target itself is returned, so the caller
        // then holds it strongly.
        return target;
    }
}
