package com.bytedance.frameworks.baselib.network.http.util;

/** Takes the response of a request: its text, or the path of a downloaded file. */
public interface ResponseHandler<T> {
    void handleResponse(T value);
}
