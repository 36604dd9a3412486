package com.ss.android.common.ui.view.recyclerview;

/** The scroll state of an ExtendRecyclerView (RecyclerView.SCROLL_STATE_*). */
public interface ScrollStateListener {
    default void onScrollStarted(int state) {
    }

    default void onScrollMove(int dy) {
    }

    default void onScrollStopped(int state) {
    }

    default void onScrollIdle(int state) {
    }
}
