/*
 * Wraps a target object, or a class for static members, and resolves members by name through
 * findField and findMethod. These walk from the given class up through its superclasses and make
 * the match accessible. set, get and call then act on the stored target.
 */
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Fluent access to an object's private fields and methods, searched up its class chain. */
public class Reflect {
    private final Object mTarget;
    /**
     * Runtime class of the target, or the class given to onClass; lookups start here, not at a
     * declared type.
     */
    private final Class<?> mType;

    private Reflect(Object target, Class<?> type) {
        mTarget = target;
        mType = type;
    }

    public static Reflect on(Object target) {
        return new Reflect(target, target.getClass());
    }

    static Reflect onClass(Class<?> type) {
        // A null target suits static members only; Field.get or Method.invoke with null on an
        // instance member throws NullPointerException.
        return new Reflect(null, type);
    }

    static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclared* sees only members of that exact class, so this loop is what reaches
        // inherited private ones; the nearest declaration wins when a name is shadowed.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Method findMethod(Class<?> type, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match the declaration exactly; a supertype of a parameter
                // type does not match.
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    public Reflect set(String field, Object value) throws Exception {
        findField(mType, field).set(mTarget, value);
        return this;
    }

    public Object get(String field) throws Exception {
        return findField(mType, field).get(mTarget);
    }

    /** Calls the method declared with exactly these parameter types; returns its result. */
    public Object call(String method, Class<?>[] types, Object... args) throws Exception {
        // An exception thrown by the called method arrives wrapped in InvocationTargetException.
        return findMethod(mType, method, types).invoke(mTarget, args);
    }
}
