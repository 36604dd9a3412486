package com.ss.android.message;

public class MessageSender {
}
