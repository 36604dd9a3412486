package com.ss.android.common.ui.view;

public class OverlayContainerLayout extends android.widget.FrameLayout {
}
