package com.bytedance.frameworks.baselib.network.http.util;

/** Receives a value that a request produces besides its body. */
public interface d<T> {
    void a(T value);
}
