package com.ss.android.common.ui.view;

/**
 * Told when the header of a pull-to-refresh list changes its size. Header animations report their
 * steps through {@link LayoutUpdateCallback}, so each step is a header size change.
 */
public interface HeaderSizeChangeListener extends LayoutUpdateCallback {
    void onHeaderSizeChanged();

    @Override
    default void onLayoutUpdated() {
        onHeaderSizeChanged();
    }
}
