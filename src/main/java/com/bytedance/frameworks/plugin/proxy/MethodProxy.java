/*
 * Subclasses install themselves in onInstall and set the real object as target. invoke then lets a
 * matching MethodDelegate act first, before calling the method on the target by reflection.
 */
package com.bytedance.frameworks.plugin.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands between a framework service interface and its real object (the target); calls named in
 * sDelegateMethods go through their MethodDelegate first.
 */
public abstract class MethodProxy implements InvocationHandler {
    /**
     * Static and keyed by method name only, so every subclass and every overload shares one
     * delegate per name.
     */
    protected static final Map<String, MethodDelegate> sDelegateMethods = new HashMap<>();

    private Object mTarget;

    public abstract void onInstall();

    public void setTarget(Object target) {
        mTarget = target;
    }

    public Object getTarget() {
        return mTarget;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodDelegate delegate = sDelegateMethods.get(method.getName());
        if (delegate != null) {
            Object result = delegate.beforeInvoke(mTarget, method, args);
            // A delegate can't answer with null, because null means the real method runs.
            if (result != null) {
                return result;
            }
        }
        try {
            return method.invoke(mTarget, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
