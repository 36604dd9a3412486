package com.bytedance.frameworks.baselib.network.http.util;

import java.util.Map;

/** Short names of UrlBuilder: a = setUrl/addParam, b = parameter map, c = build. */
public class j extends UrlBuilder {

    public j() {
    }

    public j(String url) {
        super(url);
    }

    public void a(String url) {
        setUrl(url);
    }

    public void a(String name, String value) {
        addParam(name, value);
    }

    public void a(String name, long value) {
        addParam(name, value);
    }

    public Map<String, String> b() {
        return getParamMap();
    }

    public String c() {
        return build();
    }
}
