package com.ss.android.common.app;

public class ServiceCallbacks  {

    public interface Callback {
    }
}
