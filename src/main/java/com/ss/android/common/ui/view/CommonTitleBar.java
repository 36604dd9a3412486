package com.ss.android.common.ui.view;

public class CommonTitleBar extends android.widget.RelativeLayout {
}
