package com.ss.android.common.ui.view;

public class SlideLayout extends android.widget.FrameLayout {

    public interface SlideCallback {
    }
}
