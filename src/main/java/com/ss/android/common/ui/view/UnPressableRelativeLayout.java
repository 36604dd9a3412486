package com.ss.android.common.ui.view;

public class UnPressableRelativeLayout extends android.widget.RelativeLayout {
}
