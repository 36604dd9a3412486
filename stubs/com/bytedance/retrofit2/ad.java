// Stand-in for the maker's retrofit fork (not served): a call's response with its converted body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Response;

public class ad<T> {
    final Response raw;
    final T body;

    ad(Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public int b() {
        return raw.getStatus();
    }

    public boolean d() {
        return raw.getStatus() >= 200 && raw.getStatus() < 300;
    }

    public T e() {
        return body;
    }
}
