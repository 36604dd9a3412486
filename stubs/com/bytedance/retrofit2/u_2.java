// Stand-in for the maker's retrofit fork (not served): a request being built, which interceptors may change.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.ArrayList;
import java.util.List;

public final class u_2 {
    public String method = "GET";
    private String url;
    public final List<Header> headers = new ArrayList<>();
    public TypedOutput body;
    public Object extraInfo;
    public boolean addCommonParams;
    public boolean streaming;

    u_2(String url) {
        this.url = url;
    }

    public void a(String url) {
        this.url = url;
    }

    public String c() {
        return url;
    }

    com.bytedance.retrofit2.a.c build() {
        return new com.bytedance.retrofit2.a.c(method, url, new ArrayList<>(headers), body, extraInfo, streaming);
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
