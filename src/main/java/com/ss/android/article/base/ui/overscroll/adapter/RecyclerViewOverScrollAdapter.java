/*
 * Wraps a RecyclerView and reports whether it can scroll further left or right.
 */
package com.ss.android.article.base.ui.overscroll.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Tells the over-scroll decor whether a horizontal RecyclerView sits at either end.
 */
public class RecyclerViewOverScrollAdapter {
    private final RecyclerView recyclerView;

    public RecyclerViewOverScrollAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getView() {
        return recyclerView;
    }

    public boolean isInAbsoluteStart() {
        // A negative direction asks about the start; no further scroll that way means the list
        // sits at that end.
        return !recyclerView.canScrollHorizontally(-1);
    }

    public boolean isInAbsoluteEnd() {
        return !recyclerView.canScrollHorizontally(1);
    }
}
