package com.ss.android.pushmanager;

public class PushManagerProxy {
}
