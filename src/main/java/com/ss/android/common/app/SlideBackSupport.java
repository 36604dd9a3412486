package com.ss.android.common.app;

public class SlideBackSupport {

    /** Returns true to keep a page that was slid out from finishing. */
    public interface Interceptor {
        boolean intercept();
    }
}
