package com.ss.android.common.ui.view;

public class SlidingLayout extends android.widget.FrameLayout {

    public interface SlideCallback {
    }
}
