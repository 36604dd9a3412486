/*
 * Every client that binds receives the binder of one Messenger wrapping a main-looper handler.
 * Subclasses override handleMsg; the base version only logs each message's what code when debug
 * logging is on.
 */
package com.bytedance.common.wschannel.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;

/** A service that clients bind to and send Messages; they arrive in handleMsg on the main thread. */
public abstract class AbsMessengerService extends Service implements WeakHandler.IHandler {
    /**
     * Bound to the main looper, so messages arriving on binder threads are handled on the main
     * thread; field initialisers run before onBind can be called.
     */
    protected final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private final Messenger messenger = new Messenger(handler);

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void handleMsg(Message msg) {
        // The debug check keeps the log string from being built when logging is off.
        if (msg != null && Logger.debug()) {
            Logger.d("WsChannelSdk", getClass().getSimpleName() + " received message " + msg.what);
        }
    }
}
