package com.bytedance.frameworks.baselib.network.http.util;

/** Lets the owner of running requests cancel them; b() tells whether that happened. */
public class h {
    private volatile boolean mCanceled;

    public void cancel() {
        mCanceled = true;
    }

    /** Done with the requests: same as cancel, for owners going away. */
    public void release() {
        cancel();
    }

    public boolean b() {
        return mCanceled;
    }
}
