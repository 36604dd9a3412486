package com.bytedance.frameworks.baselib.network.http.util;

/** Takes the response of a request. */
public interface ResponseHandler<T> extends d<T> {
}
