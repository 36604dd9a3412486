package com.ss.android.newmedia.message;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

/**
 * Runs a Runnable sent as the message object on the main thread.
 */
class MainThreadCallback implements WeakHandler.IHandler {
    @Override
    public void handleMsg(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
