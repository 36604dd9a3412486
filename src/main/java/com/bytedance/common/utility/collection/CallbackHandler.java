/*
 * WeakHandler under another name: a message reaches the IHandler only while that target is still
 * reachable, and is dropped otherwise; the nested MessageCallback adds nothing.
 */
package com.bytedance.common.utility.collection;

import android.os.Looper;

public class CallbackHandler extends WeakHandler {

    public interface MessageCallback extends WeakHandler.MessageCallback {
    }

    public CallbackHandler(WeakHandler.IHandler handler) {
        super(handler);
    }

    public CallbackHandler(Looper looper, WeakHandler.IHandler handler) {
        super(looper, handler);
    }
}
