/*
 * Mutable holder for a logout outcome: a flag, error code and message.
 */
package com.ss.android.account.bus.event;

public class LogoutFailEvent {
    public boolean success;
    public int errorCode;
    public String errorMessage;
}
