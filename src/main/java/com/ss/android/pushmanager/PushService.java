package com.ss.android.pushmanager;

public class PushService {
}
