package com.ss.android.common.ui.view;

public class WindowCallbackWrapper implements android.view.Window.Callback {
}
