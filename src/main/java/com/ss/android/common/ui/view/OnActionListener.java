package com.ss.android.common.ui.view;

/** Told when the user triggers the view's action. */
public interface OnActionListener {
    void onAction();
}
