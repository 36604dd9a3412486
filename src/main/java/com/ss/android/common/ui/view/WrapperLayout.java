package com.ss.android.common.ui.view;

public class WrapperLayout extends android.widget.FrameLayout {
}
