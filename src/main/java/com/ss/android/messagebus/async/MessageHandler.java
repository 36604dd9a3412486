package com.ss.android.messagebus.async;

import com.ss.android.messagebus.Message2;

/**
 * Delivers one message to one subscriber method.
 */
public interface MessageHandler {
    void dispatch(Message2 message, Object data);
}
