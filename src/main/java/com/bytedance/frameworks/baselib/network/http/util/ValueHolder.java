package com.bytedance.frameworks.baselib.network.http.util;

/** Keeps the value a request hands back. */
public class ValueHolder<T> implements ResponseHandler<T> {
    public T value;

    @Override
    public void handleResponse(T value) {
        this.value = value;
    }
}
