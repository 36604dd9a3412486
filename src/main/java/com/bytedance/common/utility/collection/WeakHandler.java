package com.bytedance.common.utility.collection;

import android.os.Looper;
import android.os.Message;

/** The weak-target handler (see its base class) and the callback types its users implement. */
public class WeakHandler extends com.bytedance.common.utility.collection.MessageCallback {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    public interface MessageCallback extends IHandler {
    }

    public interface Callback extends MessageCallback {
    }

    public WeakHandler(IHandler handler) {
        super(handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper, handler);
    }
}
