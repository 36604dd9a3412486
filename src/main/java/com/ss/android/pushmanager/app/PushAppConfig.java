package com.ss.android.pushmanager.app;

public class PushAppConfig {
}
