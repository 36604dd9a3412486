/*
 * Reflection helpers that give the zero value of a type and the full set of interfaces a class
 * implements.
 */
package com.ss.android.common.util;

import java.util.LinkedHashSet;
import java.util.Set;

public class ReflectUtils {

    /** The value a field of the type holds before it is set: 0, false, '\0' or null. */
    public static Object getDefaultValue(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == char.class) {
            return '\0';
        }
        // Reference types, the wrapper classes included, default to null.
        return null;
    }

    /** Every interface the class and its superclasses implement, each once. */
    public static Class<?>[] getInterfaces(Class<?> type) {
        Set<Class<?>> result = new LinkedHashSet<Class<?>>();
        // Walks up the superclass chain; for an interface or a primitive type getSuperclass is
        // null, so only the type itself is checked.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            addInterfaces(c, result);
        }
        return result.toArray(new Class<?>[result.size()]);
    }

    private static void addInterfaces(Class<?> type, Set<Class<?>> result) {
        for (Class<?> i : type.getInterfaces()) {
            // add returns false for an interface already seen, which stops repeated descent into
            // shared super-interfaces; the set keeps the order in which interfaces were first
            // found.
            if (result.add(i)) {
                addInterfaces(i, result);
            }
        }
    }
}
