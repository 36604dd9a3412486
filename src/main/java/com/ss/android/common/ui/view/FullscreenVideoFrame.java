package com.ss.android.common.ui.view;

public class FullscreenVideoFrame extends android.widget.FrameLayout {

    public interface Callback {
    }

    public interface Listener {
    }
}
