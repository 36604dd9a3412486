package com.ss.android.push;

import java.lang.reflect.Field;

/**
 * Reads and writes one field of an object by reflection, looking the field up in the object's
 * class and its superclasses.
 */
public class FieldAccessor<T> {
    private final Object target;
    private final Field field;

    public FieldAccessor(Object target, String name) throws NoSuchFieldException {
        this.target = target;
        Field found = null;
        for (Class<?> c = target.getClass(); c != null && found == null; c = c.getSuperclass()) {
            try {
                found = c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        if (found == null) {
            throw new NoSuchFieldException(name);
        }
        found.setAccessible(true);
        this.field = found;
    }

    @SuppressWarnings("unchecked")
    public T get() throws IllegalAccessException {
        return (T) field.get(target);
    }

    public void set(T value) throws IllegalAccessException {
        field.set(target, value);
    }
}
