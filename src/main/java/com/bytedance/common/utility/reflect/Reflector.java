package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;

/** Reads and writes fields by name, on an object or (static) on a class. */
public class Reflector {
    private final Reflect mReflect;
    private final Class<?> mType;

    private Reflector(Reflect reflect, Class<?> type) {
        mReflect = reflect;
        mType = type;
    }

    public static Reflector forClass(Class<?> type) {
        return new Reflector(Reflect.onClass(type), type);
    }

    public static Reflector forObject(Object target) {
        return new Reflector(Reflect.on(target), target.getClass());
    }

    public static Reflector of(Object target) {
        return forObject(target);
    }

    /**
     * The field's value, or null when there is no such field; when types are given the field's
     * type must be one of them.
     */
    public Object getField(String name, Class<?>... types) {
        try {
            if (types != null && types.length > 0) {
                Field f = Reflect.findField(mType, name);
                boolean ok = false;
                for (Class<?> t : types) {
                    ok |= t.isAssignableFrom(f.getType());
                }
                if (!ok) {
                    return null;
                }
            }
            return mReflect.get(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns false when the field is missing or doesn't take the value. */
    public boolean setField(String name, Object value) {
        try {
            mReflect.set(name, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
