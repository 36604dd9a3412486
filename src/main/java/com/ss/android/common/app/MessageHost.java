package com.ss.android.common.app;

public interface MessageHost  {

    public interface Callback {
    }
}
