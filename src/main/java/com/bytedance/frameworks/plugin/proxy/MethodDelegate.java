package com.bytedance.frameworks.plugin.proxy;

import java.lang.reflect.Method;

/** Runs before a proxied call; a non-null result is returned instead of calling the target. */
public class MethodDelegate {
    public Object beforeInvoke(Object target, Method method, Object[] args) {
        return null;
    }
}
