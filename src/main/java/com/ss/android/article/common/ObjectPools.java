/*
 * Fixed-capacity object pool kept as a stack in an array: acquire pops the most recently released
 * item or returns null when empty, and release pushes an item unless the pool is full.
 */
package com.ss.android.article.common;

public final class ObjectPools {

    public interface Pool<T> {
        T acquire();
        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final Object[] items;
        private int size;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            items = new Object[maxPoolSize];
        }

        @Override
        public T acquire() {
            if (size > 0) {
                final int last = --size;
                // Clearing the slot drops the pool's reference, so a taken item is held only by
                // its caller.
                final T instance = (T) items[last];
                items[last] = null;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            // Releasing an instance already in the pool throws; the linear scan compares
            // references, so equal but distinct objects are accepted.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            boolean added = false;
            // A full pool returns false and keeps nothing.
            if (size < items.length) {
                items[size] = instance;
                size++;
                added = true;
            }
            return added;
        }

        private boolean isInPool(T instance) {
            boolean found = false;
            for (int i = 0; i < size; i++) {
                if (items[i] == instance) {
                    found = true;
                    break;
                }
            }
            return found;
        }
    }
}
