/*
 * Smooth scroller that takes its direction and its pace from the SpeedyLinearLayoutManager passed
 * to it.
 */
package com.alvabex.feature.fantasy.widget.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class SpeedyLinearSmoothScroller extends LinearSmoothScroller {

    final SpeedyLinearLayoutManager layoutManager;

    SpeedyLinearSmoothScroller(SpeedyLinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Direction is delegated to the layout manager, which knows the orientation and reverse
        // layout.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Example: speedFactor 25 on a 480 dpi screen gives about 0.052 ms per pixel, so a 1000 px
        // scroll takes about 52 ms.
        return layoutManager.speedFactor/displayMetrics.densityDpi;
    }
}
