package com.ss.android.common.app;

public class GestureBackHelper  {

    public interface BackListener {
    }
}
