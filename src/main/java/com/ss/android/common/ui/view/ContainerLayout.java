package com.ss.android.common.ui.view;

public class ContainerLayout extends android.widget.FrameLayout {
}
