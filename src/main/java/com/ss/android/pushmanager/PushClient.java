package com.ss.android.pushmanager;

public class PushClient {
}
