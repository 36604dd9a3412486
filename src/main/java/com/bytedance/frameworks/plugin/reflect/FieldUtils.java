package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Field;

/**
 * Field access by name through the class hierarchy, private fields included.
 */
public class FieldUtils {

    /** The first field of that name in the class or a superclass, made accessible; null if none. */
    public static Field getField(Class<?> cls, String fieldName) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public static Object readField(Object target, String fieldName) throws IllegalAccessException {
        return requireField(target.getClass(), fieldName).get(target);
    }

    public static void writeField(Object target, String fieldName, Object value) throws IllegalAccessException {
        requireField(target.getClass(), fieldName).set(target, value);
    }

    public static Object readStaticField(Class<?> cls, String fieldName) throws IllegalAccessException {
        return requireField(cls, fieldName).get(null);
    }

    public static void writeStaticField(Class<?> cls, String fieldName, Object value) throws IllegalAccessException {
        requireField(cls, fieldName).set(null, value);
    }

    private static Field requireField(Class<?> cls, String fieldName) {
        Field field = getField(cls, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Cannot locate field " + fieldName + " on " + cls);
        }
        return field;
    }
}
