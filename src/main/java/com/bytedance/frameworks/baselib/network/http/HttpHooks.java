package com.bytedance.frameworks.baselib.network.http;

/** Types of the hooks the network layer is given for requests and responses. */
public final class HttpHooks {

    public interface RequestListener<T> {
    }

    public interface ResponseListener<T> {
    }

    private HttpHooks() {
    }
}
