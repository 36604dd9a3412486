package com.ss.android.common.ui.view;

/** Told when the size of a view changes. */
public interface ViewSizeChangeListener {
    void onViewSizeChanged();
}
