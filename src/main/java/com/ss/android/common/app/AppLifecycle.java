package com.ss.android.common.app;

public class AppLifecycle  {

    public interface Callback {
    }
}
