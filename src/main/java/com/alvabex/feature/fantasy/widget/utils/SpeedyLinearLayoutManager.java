/*
 * Replaces RecyclerView's smooth scroll with a SpeedyLinearSmoothScroller whose pace comes from
 * the speedFactor field kept here. The scroller reads that field back through its reference to
 * this manager when it computes time per pixel.
 */
package com.alvabex.feature.fantasy.widget.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds per inch of scroll, divided by the screen's density dpi to get time per pixel,
     * so larger values scroll slower.
     */
    float speedFactor = 25f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on every call, aimed at the requested position and tied to this
        // manager.
        LinearSmoothScroller linearSmoothScroller =
                new SpeedyLinearSmoothScroller(this,recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * There is no range check: the value goes straight into the per-pixel time of scrollers that
     * read it afterwards.
     */
    public void setSpeedFactor(float speed) {
        speedFactor = speed;
    }
}
