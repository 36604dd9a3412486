/*
 * Holds one value that is created on first use. getInstance calls the subclass's create under a
 * lock on this holder, using double-checked locking on a volatile field, and returns the same
 * value afterward. Arguments passed to later calls are ignored. If create returns null, it is
 * called again on the next request.
 */
package com.bytedance.article.common.util;

public abstract class LazySingleton<T> {
    private volatile T value;

    public LazySingleton() {
    }

    public final T getInstance(Object... p) {
        if (this.value == null) {
            synchronized(this) {
                if (this.value == null) {
                    this.value = this.create(p);
                }
            }
        }

        return this.value;
    }

    protected abstract T create(Object... args);
}
