/*
 * Recycler view that decides, event by event, whether its parent may intercept touches. On down it
 * blocks the parent. On each move it compares the change since the previous event against the
 * touch slop, then blocks or releases the parent according to direction. lastX and lastY are
 * updated after every handled event, so deltas are per event, not measured since the down.
 * setEnable(false) skips all of this and leaves the fields untouched.
 */
package com.alvabex.feature.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

public class HorizontalRecyclerView extends ExtendRecyclerView {
    private int lastX = 0;
    private int lastY = 0;
    private boolean enabled = true;
    /**
     * Read once per constructor from ViewConfiguration, in pixels scaled for the display.
     */
    private final int touchSlop;

    public HorizontalRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.dispatchTouchEvent(event);
        }
        ViewParent parent = this.getParent();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //keep horizontal drags here, hand vertical drags back to the parent
                int deltaX = Math.abs(x - lastX);
                int deltaY = Math.abs(y - lastY);
                // Example with a slop of 16: a move from (100,50) to (120,55) gives deltas of 20
                // and 5, so the parent is blocked. Ties, or both deltas within the slop, change
                // nothing, and the earlier request stands.
                if (deltaX > deltaY && deltaX > touchSlop) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else if (deltaX < deltaY && deltaY > touchSlop) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(event);
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }
}
