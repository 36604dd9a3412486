/*
 * Touch routing depends on three pieces of state: the helper created by attachScroller, the
 * dragDisabled switch and the per-gesture interceptDisallowed flag set by children. Until
 * attachScroller runs, events pass straight to the children as in a plain FrameLayout.
 * computeScroll also advances the helper so its scrolling continues.
 */
package com.alvabex.feature.detail;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.ui.DragScrollHelper;

/**
 * Frame layout that lets a drag helper consume touch events before its children.
 */
public class MotionFrameLayout extends FrameLayout {

    private DragScrollHelper gestureHelper;
    /**
     * Set from requestDisallowInterceptTouchEvent and reset on every ACTION_DOWN, so a child's
     * request lasts one gesture.
     */
    private boolean interceptDisallowed;
    private boolean dragDisabled;

    public MotionFrameLayout(Context context) {
        super(context);
    }

    public MotionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
            interceptDisallowed = false;
        }
        // When the helper consumes the event the children never see it and true is returned.
        if (interceptDisallowed || dragDisabled || gestureHelper == null || !gestureHelper.handleTouchEvent(ev)) {
            // A throwable from child dispatch is logged and reported as unhandled (false) instead
            // of propagating.
            try {
                result = super.dispatchTouchEvent(ev);
            } catch (Throwable t) {
                Logger.throwException(t);
            }
        } else {
            result = true;
        }
        return result;
    }

    // Hands an event to the children past the drag helper, e.g. the helper's cancel.
    boolean dispatchMotionEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (gestureHelper != null) {
            gestureHelper.computeScroll();
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disable) {
        super.requestDisallowInterceptTouchEvent(disable);
        // Recorded so dispatchTouchEvent can skip the helper for the rest of the gesture.
        interceptDisallowed = disable;
    }

    public void attachScroller(DragScrollHelper.Callback scrollCallback, OverScroller scroller) {
        // The helper is created once, with the first scroller passed; later calls only swap the
        // callback and ignore the new scroller.
        if (gestureHelper == null) {
            gestureHelper = new DragScrollHelper(
                    getContext(), this, scroller, new MotionEventForwarder(this));
        }
        gestureHelper.setCallback(scrollCallback);
    }

    public void setDisableDrag(boolean disableDrag) {
        // Checked on each touch event, so the change applies from the next event on.
        this.dragDisabled = disableDrag;
    }
}
