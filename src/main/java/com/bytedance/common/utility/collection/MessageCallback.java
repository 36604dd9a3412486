package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that keeps its target weakly, so a pending message does not hold an activity or view
 * alive; messages that arrive after the target is gone are dropped.
 */
public class MessageCallback extends Handler {
    private final WeakReference<WeakHandler.IHandler> mRef;

    public MessageCallback(WeakHandler.IHandler handler) {
        mRef = new WeakReference<>(handler);
    }

    public MessageCallback(Looper looper, WeakHandler.IHandler handler) {
        super(looper);
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        WeakHandler.IHandler handler = mRef.get();
        if (handler != null && msg != null) {
            handler.handleMsg(msg);
        }
    }
}
