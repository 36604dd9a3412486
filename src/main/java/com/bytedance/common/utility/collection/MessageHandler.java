/*
 * WeakHandler under another name, with two empty interfaces, MessageCallback and Callback, that
 * both extend WeakHandler.MessageCallback and so only require handleMsg(Message).
 */
package com.bytedance.common.utility.collection;

import android.os.Looper;

public class MessageHandler extends WeakHandler {

    public interface MessageCallback extends WeakHandler.MessageCallback {
    }

    public interface Callback extends WeakHandler.MessageCallback {
    }

    public MessageHandler(WeakHandler.IHandler handler) {
        super(handler);
    }

    public MessageHandler(Looper looper, WeakHandler.IHandler handler) {
        super(looper, handler);
    }
}
