package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/** The server answered with an HTTP error status. */
public class HttpResponseException extends IOException {
    private final int mStatusCode;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
