package com.ss.android.common.ui.view.recyclerview;

/** Pulls of a MotionRecyclerView beyond its top. */
public interface OverScrollListener {
    default void onOverScroll(int dy) {
    }

    default void onScrollStateChanged(int state) {
    }
}
