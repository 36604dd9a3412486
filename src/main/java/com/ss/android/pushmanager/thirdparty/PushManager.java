package com.ss.android.pushmanager.thirdparty;

public class PushManager {
}
