package com.ss.android.common.ui.view.recyclerview;

public interface ScrollDirectionListener {
    default void onScrollUp(int firstPosition) {
    }

    default void onScrollDown(int firstPosition) {
    }
}
