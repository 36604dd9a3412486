package com.ss.android.common.ui.view;

/** Told each time an animated layout change moves a step. */
public interface LayoutUpdateCallback {
    void onLayoutUpdated();
}
