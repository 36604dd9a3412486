package com.bytedance.common.utility.collection;

import android.os.Looper;

public class MessageHandler extends MessageCallback {

    public interface MessageCallback extends WeakHandler.IHandler {
    }

    public interface Callback extends WeakHandler.IHandler {
    }

    public MessageHandler(WeakHandler.IHandler handler) {
        super(handler);
    }

    public MessageHandler(Looper looper, WeakHandler.IHandler handler) {
        super(looper, handler);
    }
}
