package com.ss.android.common.app;

public class AppHooks  {

    public interface ActivityHook {
    }
}
