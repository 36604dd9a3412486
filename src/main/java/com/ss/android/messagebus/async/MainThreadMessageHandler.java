/*
 * Delivers messages on the Android main thread: dispatch wraps this handler, the message and the
 * data in a MainThreadDispatchRunnable and posts it to a main-looper Handler, so it returns before
 * delivery.
 */
package com.ss.android.messagebus.async;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.messagebus.Message2;

public class MainThreadMessageHandler implements MessageHandler {
    private Handler mainHandler;
    DirectMessageHandler directHandler;

    public MainThreadMessageHandler(){
        mainHandler = new Handler(Looper.getMainLooper());
        directHandler = new DirectMessageHandler();
    }

    @Override
    public void dispatch(final Message2 message, final Object data) {
        mainHandler.post(new MainThreadDispatchRunnable(this, message, data));
    }
}
