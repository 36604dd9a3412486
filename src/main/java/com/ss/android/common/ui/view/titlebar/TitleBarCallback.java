package com.ss.android.common.ui.view.titlebar;

public class TitleBarCallback  {
}
