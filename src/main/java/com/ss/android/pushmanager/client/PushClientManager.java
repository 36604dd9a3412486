package com.ss.android.pushmanager.client;

public class PushClientManager {
}
