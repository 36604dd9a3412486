package com.ss.android.common.app;

public class SlideBackSupport  {

    public interface Interceptor {
    }
}
