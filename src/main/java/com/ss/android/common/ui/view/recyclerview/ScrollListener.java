package com.ss.android.common.ui.view.recyclerview;

public interface ScrollListener {
    default void onScrollChanged(int dy) {
    }

    default void onScrollStateChanged(int state) {
    }
}
