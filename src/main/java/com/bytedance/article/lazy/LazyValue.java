/*
 * Builds the value with create() on the first get() and caches it under this instance's lock; a
 * null result is rebuilt on the next call.
 */
package com.bytedance.article.lazy;

public abstract class LazyValue<T> {

    private T value;

    public final T get() {
        synchronized (LazyValue.this) {
            if (value == null) {
                value = create();
            }
            return value;
        }
    }

    protected abstract T create();
}
