package com.ss.android.pushmanager.setting;

public class PushSettings {
}
