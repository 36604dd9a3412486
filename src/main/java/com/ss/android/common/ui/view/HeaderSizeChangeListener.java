package com.ss.android.common.ui.view;

/** Told when the header of a pull-to-refresh list changes its size. */
public interface HeaderSizeChangeListener {
    void onHeaderSizeChanged();
}
