/*
 * A ViewDragHelper does the dragging: touch events pass through onInterceptTouchEvent and
 * onTouchEvent into the helper, which calls back into the inner DragCallback to capture the
 * topmost child, clamp it horizontally and settle it on release. Position changes become a 0..1
 * fraction that is stored in offset and sent to every registered callback, and when a captured
 * drag goes idle the callbacks get the open state. computeScroll steps the settle animation frame
 * by frame. The slideable flag gates interception, touch handling and capture.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user drag its content to the right from the left edge. Released past a third of the
 * width (or flung), the content slides out and the callbacks hear it closed; otherwise it
 * settles back.
 */
public class SlidingLayout extends FrameLayout {

    public interface SlideCallback extends com.ss.android.common.ui.view.slide.SlideCallback {
    }

    private final ViewDragHelper dragHelper;
    /**
     * Listeners in registration order; one already present by equals is not added again.
     */
    private final List<com.ss.android.common.ui.view.slide.SlideCallback> callbacks =
            new ArrayList<com.ss.android.common.ui.view.slide.SlideCallback>();
    private boolean slideable = true;
    private View dragged;
    /**
     * The last dispatched slide fraction: 0 is in place and 1 is fully slid out to the right.
     * onViewReleased and onViewDragStateChanged read it.
     */
    private float offset;
    /** Width of the left edge a drag may start from; 0 leaves it to the drag helper's own edge. */
    private int edgeSize;
    /**
     * The x of the latest ACTION_DOWN, or -1 before any; tryCaptureView compares it with edgeSize.
     */
    private float downX = -1f;

    public SlidingLayout(Context context) {
        super(context);
        // A sensitivity of 1f keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void addSlideCallback(com.ss.android.common.ui.view.slide.SlideCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void addListener(com.ss.android.common.ui.view.slide.SlideCallback callback) {
        addSlideCallback(callback);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public boolean isSlideable() {
        return slideable;
    }

    /** The width of the left edge from which a drag may start, in pixels. */
    public void setEdgeSize(int size) {
        // Negative sizes become 0, which turns off the edge-size capture in tryCaptureView.
        edgeSize = Math.max(0, size);
    }

    /** Puts the content back in place at once. */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Offsetting by minus the current left puts each child back at left 0 without a layout
            // pass; the callbacks then hear offset 0 but get no state change.
            child.offsetLeftAndRight(-child.getLeft());
        }
        dispatchSlide(0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackDown(ev);
        // trackDown runs first so that tryCaptureView, called from inside the helper, sees this
        // gesture's down x.
        return slideable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable) {
            return super.onTouchEvent(event);
        }
        trackDown(event);
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the final up.
        return true;
    }

    private void trackDown(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle by one step; while it reports more to do, another
        // frame is requested.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void dispatchSlide(float value) {
        offset = value;
        // Iterating over a copy lets a callback register listeners while it is being notified.
        for (com.ss.android.common.ui.view.slide.SlideCallback callback : new ArrayList<com.ss.android.common.ui.view.slide.SlideCallback>(callbacks)) {
            callback.onSlide(this, value);
        }
    }

    private void dispatchState(boolean open) {
        for (com.ss.android.common.ui.view.slide.SlideCallback callback : new ArrayList<com.ss.android.common.ui.view.slide.SlideCallback>(callbacks)) {
            callback.onSlideStateChanged(this, open);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        /**
         * Example: with edgeSize 40, a down at x 25 lets the top child be captured directly, while
         * a down at x 60 leaves only the helper's edge detection.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Beyond the helper's own edge tracking, a drag may start anywhere inside edgeSize.
            return slideable && edgeSize > 0 && downX >= 0f && downX <= edgeSize
                    && getChildCount() > 0 && child == getChildAt(getChildCount() - 1);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            dragged = capturedChild;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // On a drag from the left edge, the topmost child (the last one) is captured directly,
            // whatever tryCaptureView would return.
            if (slideable && getChildCount() > 0) {
                dragged = getChildAt(getChildCount() - 1);
                dragHelper.captureChildView(dragged, pointerId);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the child between left 0 and the full width, so it never moves left of its
            // place or past the right edge.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal moves as drags, and the helper
            // sizes its settle duration from it.
            return getWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: left 360 in a width of 1080 gives an offset of 0.333.
            dispatchSlide(getWidth() > 0 ? (float) left / getWidth() : 0f);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling slides the content out and any leftward fling settles it back;
            // with no velocity, an offset of 0.4 slides out and 0.3 returns.
            boolean out = xvel > 0 || (xvel == 0 && offset > 1f / 3);
            dragHelper.settleCapturedViewAt(out ? getWidth() : 0, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && dragged != null) {
                dragged = null;
                // Setting dragged on capture makes this fire once per captured drag; open is true
                // unless the child ended at offset 1, fully out.
                dispatchState(offset < 1f);
            }
        }
    }
}
