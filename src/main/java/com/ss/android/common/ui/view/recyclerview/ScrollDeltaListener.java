package com.ss.android.common.ui.view.recyclerview;

public interface ScrollDeltaListener {
    default void onScrollDelta(int dy) {
    }

    default void onScrollStateChanged(int state) {
    }

    default void onScrollStateChange(int state) {
    }
}
