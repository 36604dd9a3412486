package com.ss.android.message;

/**
 * Sends messages of the push module to the app's server.
 */
public interface MessageSender {
}
