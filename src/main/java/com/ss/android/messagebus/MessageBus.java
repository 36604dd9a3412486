package com.ss.android.messagebus;

public class MessageBus {
}
