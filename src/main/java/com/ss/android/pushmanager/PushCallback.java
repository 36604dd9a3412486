package com.ss.android.pushmanager;

public interface PushCallback {
}
