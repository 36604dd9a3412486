package com.ss.android.common.app;

public interface ActivityHost  {

    public interface Callback {
    }
}
