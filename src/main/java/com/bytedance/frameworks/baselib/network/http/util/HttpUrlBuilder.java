/*
 * A UrlBuilder created from a url, where addQueryParam has the same effect as addParam.
 */
package com.bytedance.frameworks.baselib.network.http.util;

public class HttpUrlBuilder extends UrlBuilder {

    public HttpUrlBuilder(String url) {
        super(url);
    }

    public void addQueryParam(String name, String value) {
        addParam(name, value);
    }
}
