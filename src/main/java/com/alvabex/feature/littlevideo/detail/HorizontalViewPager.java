package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.common.ui.view.SSViewPager;

/**
 * A pager with the overscroll edge effect turned off; its touch input can be turned off and on
 * through setCanTouch and starts on.
 */
public class HorizontalViewPager extends SSViewPager{

    private boolean canTouch;

    public HorizontalViewPager(Context context) {
        super(context);
        this.init();
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        // No edge effect is shown.
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.canTouch = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With canTouch false, super is never called, so neither the pager nor its pages see the
        // event; returning false on ACTION_DOWN also stops the rest of that gesture coming here.
        return this.canTouch && super.dispatchTouchEvent(event)?true:false;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }
}
