/*
 * Looks up a field by name on the given class and then on each superclass in turn, turns off
 * access checks on the first match and returns it. getField gives null when no class in the chain
 * declares the name. The read and write helpers go through require, which turns that null into
 * NoSuchFieldException.
 */
package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Field;

/** Field access by name, searched up the class chain and made accessible. */
public final class FieldUtils {
    private FieldUtils() {
    }

    public static Field getField(Class<?> cls, String name) {
        // The subclass is searched first, so a field that hides a same-named one higher up is the
        // one returned.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Field require(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = getField(cls, name);
        if (f == null) {
            throw new NoSuchFieldException(cls.getName() + "." + name);
        }
        return f;
    }

    public static Object readField(Object target, String name) throws Exception {
        // The search starts at target's runtime class, so a null target throws
        // NullPointerException before any lookup.
        return require(target.getClass(), name).get(target);
    }

    public static void writeField(Object target, String name, Object value) throws Exception {
        require(target.getClass(), name).set(target, value);
    }

    public static Object readStaticField(Class<?> cls, String name) throws Exception {
        return require(cls, name).get(null);
    }

    public static void writeStaticField(Class<?> cls, String name, Object value) throws Exception {
        require(cls, name).set(null, value);
    }
}
