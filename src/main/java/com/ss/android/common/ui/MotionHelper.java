package com.ss.android.common.ui;

public class MotionHelper  {

    public interface MotionEventListener {
    }
}
