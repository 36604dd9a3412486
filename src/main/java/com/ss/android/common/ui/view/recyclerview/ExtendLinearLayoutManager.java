package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager whose scrolling can be switched off, and that survives the
 * inconsistent-adapter crash of RecyclerView when its layout fix is on.
 */
public class ExtendLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;
    private boolean layoutFix;
    private boolean smoothScrollEnabled = true;

    public ExtendLinearLayoutManager(Context context) {
        super(context);
    }

    public ExtendLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** Without smooth scrolling, smoothScrollToPosition jumps to the position. */
    public void setSmoothScrollEnabled(boolean enabled) {
        smoothScrollEnabled = enabled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (smoothScrollEnabled) {
            super.smoothScrollToPosition(recyclerView, state, position);
        } else {
            scrollToPosition(position);
        }
    }

    public void setLayoutFixEnabled(boolean enabled) {
        layoutFix = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!layoutFix) {
            super.onLayoutChildren(recycler, state);
            return;
        }
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The adapter changed without telling the list; the next layout pass catches up.
        }
    }
}
