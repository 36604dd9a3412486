package com.ss.android.messagebus.async;

import android.util.Log;

import com.ss.android.messagebus.Message2;

/**
 * Calls the subscriber method on the calling thread. A subscriber that has been collected is
 * skipped, and an exception thrown by the method is logged, not passed on.
 */
public class DirectMessageHandler implements MessageHandler {

    @Override
    public void dispatch(Message2 message, Object data) {
        Object target = message.target.get();
        if (target == null) {
            return;
        }
        try {
            message.method.invoke(target, data);
        } catch (Exception e) {
            Log.e("MessageBus", "dispatch to " + message.method + " failed", e);
        }
    }
}
