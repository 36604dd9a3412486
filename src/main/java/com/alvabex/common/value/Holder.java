/*
 * A source of a single value of type T, read through get().
 */
package com.alvabex.common.value;

public interface Holder<T> {
    T get();
}
