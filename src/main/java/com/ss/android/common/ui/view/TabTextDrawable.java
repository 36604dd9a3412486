package com.ss.android.common.ui.view;

public class TabTextDrawable extends android.graphics.drawable.Drawable {
}
