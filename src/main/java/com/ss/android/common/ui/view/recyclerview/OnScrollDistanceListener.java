package com.ss.android.common.ui.view.recyclerview;

/** How far an ExtendRecyclerView scrolls, step by step and in all when it stops. */
public interface OnScrollDistanceListener {
    default void onScrollChanged(int dy) {
    }

    default void onScrollFinished(int dy) {
    }
}
