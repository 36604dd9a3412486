package com.bytedance.common.utility.collection;

import android.os.Looper;

/** A WeakHandler under the name some callers hold it by. */
public class MessageCallback extends WeakHandler {

    public MessageCallback(WeakHandler.IHandler handler) {
        super(handler);
    }

    public MessageCallback(Looper looper, WeakHandler.IHandler handler) {
        super(looper, handler);
    }
}
