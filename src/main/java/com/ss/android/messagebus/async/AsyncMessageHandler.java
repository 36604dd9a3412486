/*
 * Runs delivery off the caller's thread: the constructor starts a dedicated HandlerThread, and
 * each dispatch posts a DispatchRunnable there that later hands the message and data to the
 * delegate, one at a time in posting order.
 */
package com.ss.android.messagebus.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ss.android.messagebus.Message2;

public class AsyncMessageHandler implements MessageHandler {
    MessageHandler delegate = new DirectMessageHandler();
    HandlerLooperThread thread = new HandlerLooperThread(AsyncMessageHandler.class.getSimpleName());

    public AsyncMessageHandler() {
        thread.start();
    }

    @Override
    public void dispatch(final Message2 message, final Object data) {
        thread.post(new DispatchRunnable(this, message, data));
    }

    class HandlerLooperThread extends HandlerThread {

        protected Handler handler;

        public HandlerLooperThread(String name) {
            super(name);
        }

        public void post(Runnable run) {
            if (handler == null) {
                Log.d("AsyncMessageHandler", "mAsyncHandler == null, please call start() first.");
            } else {
                handler.post(run);
            }
        }

        @Override
        public synchronized void start() {
            super.start();
            // getLooper waits until the looper exists, so the handler is ready when start returns;
            // a post made before that is logged and dropped.
            handler = new Handler(this.getLooper());
        }

    }

}
