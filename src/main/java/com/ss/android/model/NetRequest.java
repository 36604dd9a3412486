package com.ss.android.model;

/**
 * A request kept for sending later; method 1 is a POST of the params JSON, anything else a GET.
 */
public class NetRequest {
    public long id;
    public String url;
    public int method;
    public String params;
    public long timestamp;
    public int retryCount;

    @Override
    public String toString() {
        return "NetRequest{id=" + id + ", url=" + url + ", method=" + method + ", timestamp=" + timestamp
                + ", retryCount=" + retryCount + "}";
    }
}
