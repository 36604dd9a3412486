package com.ss.android.common.app;

public class AppHookRegistry  {

    public interface Hook {
    }
}
