package com.ss.android.common.ui.view;

public class VideoContainerLayout extends android.widget.FrameLayout {
}
