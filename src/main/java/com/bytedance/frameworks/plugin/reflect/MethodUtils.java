package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Method;

/**
 * Method lookup by name and parameter types through the class hierarchy, private methods included.
 */
public class MethodUtils {

    /** The method made accessible, or null when no class in the hierarchy declares it. */
    public static Method getAccessibleMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
