package com.ss.android.common.ui.view.recyclerview;

/** Scrolling of an ExtendRecyclerView; each listener overrides the events it needs. */
public interface ScrollCallback {
    default void onScrollStart() {
    }

    default void onScrolled(int dy) {
    }

    default void onScrollStateChanged(int state) {
    }

    /** The scroll came to rest; dy is how far it went since it started. */
    default void onScrollFinished(int dy) {
    }

    default void onScrollStopped(int dy) {
    }

    default void onScrollEnd() {
    }
}
