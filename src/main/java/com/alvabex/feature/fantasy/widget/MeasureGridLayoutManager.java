package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that wraps all of its rows and never scrolls.
 */
public class MeasureGridLayoutManager extends GridLayoutManager {

    public MeasureGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
