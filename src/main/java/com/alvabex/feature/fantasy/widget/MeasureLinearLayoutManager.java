package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays out every item at full height: the list wraps its content and never scrolls.
 */
public class MeasureLinearLayoutManager extends LinearLayoutManager {

    public MeasureLinearLayoutManager(Context context) {
        super(context);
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
