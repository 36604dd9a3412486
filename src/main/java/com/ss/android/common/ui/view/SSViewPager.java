/*
 * Wraps both touch entry points of the pager so that an IllegalArgumentException thrown inside the
 * base pager's handling ends the event as unhandled instead of propagating out of the view.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that ignores the pointer-index errors that nested touch handling can raise. */
public class SSViewPager extends ViewPager {

    public SSViewPager(Context context) {
        super(context);
    }

    public SSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False here means the pager does not intercept, so the gesture stays with the child
            // that would have received it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports the event as not consumed, so it goes back to the parent's handling.
            return false;
        }
    }
}
