package com.ss.android.common.ui.view;

/** Told when a view is shown or hidden. */
public interface VisibilityCallback {
    void onVisibilityChanged();
}
