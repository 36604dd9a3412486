/*
 * Task posted by MainThreadMessageHandler that delivers one message to one subscriber method,
 * through that handler's direct handler, on the thread that runs it.
 */
package com.ss.android.messagebus.async;

import com.ss.android.messagebus.Message2;

class MainThreadDispatchRunnable implements Runnable {
    final MainThreadMessageHandler owner;
    final Message2 message;
    final Object payload;

    MainThreadDispatchRunnable(MainThreadMessageHandler owner, Message2 message, Object payload) {
        this.owner = owner;
        this.message = message;
        this.payload = payload;
    }

    @Override
    public void run() {
        owner.directHandler.dispatch(message, payload);
    }
}
