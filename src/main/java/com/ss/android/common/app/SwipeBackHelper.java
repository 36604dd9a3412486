package com.ss.android.common.app;

public class SwipeBackHelper  {

    public interface OnSwipeBackListener {
    }
}
