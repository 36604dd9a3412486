package com.bytedance.frameworks.baselib.network.http.util;

/** Lets the owner of running requests cancel them. */
public class HttpRequestHelper {
    private volatile boolean mCanceled;

    public void cancel() {
        mCanceled = true;
    }

    /** Done with the requests: same as cancel, for owners going away. */
    public void release() {
        cancel();
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
