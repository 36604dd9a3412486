package com.ss.android.messagebus;

public class Message2 {
}
