// Stand-in for the maker's retrofit fork (not served): the readable face of a call's response.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

public class Response<T> extends ad<T> {

    Response(com.bytedance.retrofit2.client.Response raw, T body) {
        super(raw, body);
    }

    public com.bytedance.retrofit2.client.Response raw() {
        return raw;
    }

    public int code() {
        return b();
    }

    public boolean isSuccessful() {
        return d();
    }

    public T body() {
        return body;
    }

    public List<Header> headers() {
        return raw.getHeaders();
    }
}
