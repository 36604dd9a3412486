package com.bytedance.common.utility.collection;

import android.os.Looper;

/** Short name of WeakHandler. */
public class d extends WeakHandler {

    public interface a extends WeakHandler.MessageCallback {
    }

    public d(WeakHandler.IHandler handler) {
        super(handler);
    }

    public d(Looper looper, WeakHandler.IHandler handler) {
        super(looper, handler);
    }
}
