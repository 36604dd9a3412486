package com.bytedance.frameworks.baselib.network.http.util;

/** Keeps the value a request hands back. */
public class ValueHolder<T> implements d<T> {
    public T value;

    @Override
    public void a(T value) {
        this.value = value;
    }
}
