package com.ss.android.newmedia.message;

import com.ss.android.message.MessageSender;

/**
 * The app's message sender for the push module.
 */
class MessageSenderFactory {
    private static final MessageSender SENDER = new MessageSender() {
    };

    static MessageSender getSender() {
        return SENDER;
    }
}
