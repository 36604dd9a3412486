/*
 * WeakHandler under another name; both constructors pass the target, and the Looper when given,
 * straight through, and MessageCallback adds nothing to WeakHandler's.
 */
package com.bytedance.common.utility.collection;

import android.os.Looper;

public class Handler extends WeakHandler {

    public interface MessageCallback extends WeakHandler.MessageCallback {
    }

    public Handler(WeakHandler.IHandler handler) {
        super(handler);
    }

    public Handler(Looper looper, WeakHandler.IHandler handler) {
        super(looper, handler);
    }
}
