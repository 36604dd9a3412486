package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Method;

public final class MethodUtils {
    private MethodUtils() {
    }

    /** The method declared on cls or a superclass, made accessible; null when there is none. */
    public static Method getAccessibleMethod(Class<?> cls, String name, Class<?>... types) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
