/*
 * Carries one message and its payload to the handler thread; run forwards both to the owning
 * AsyncMessageHandler's delegate, which is read at run time rather than at construction.
 */
package com.ss.android.messagebus.async;

import com.ss.android.messagebus.Message2;

class DispatchRunnable implements Runnable {
    final AsyncMessageHandler owner;
    final Message2 message;
    final Object payload;

    DispatchRunnable(AsyncMessageHandler owner, Message2 message, Object payload) {
        this.owner = owner;
        this.message = message;
        this.payload = payload;
    }

    @Override
    public void run() {
        owner.delegate.dispatch(message, payload);
    }
}
