package com.ss.android.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Turns vertical drags on a view into changes of an offset that the callback keeps (such as a
 * player's height), and flings it to rest within the callback's range when released. Once a drag
 * is taken, the children get a cancel through the forwarder.
 */
public class DragScrollHelper {

    /** Direction of a drag that makes the offset smaller (finger moving up). */
    public static final int DIRECTION_UP = 1;
    /** Direction of a drag that makes the offset larger (finger moving down). */
    public static final int DIRECTION_DOWN = 2;

    public abstract static class Callback {
        /** Whether a drag in the direction, starting on target, moves the offset. */
        public abstract boolean shouldHandleDrag(View target, int direction);

        /** Moves the offset by dy; false when it could not move all of it. */
        public abstract boolean onDragBy(int dy);

        /** Sets the offset to the value. */
        public abstract void onSettleTo(int offset);

        public abstract int getMaxOffset();

        public abstract int getMinOffset();

        public abstract int getCurrentOffset();
    }

    private final View host;
    private final OverScroller scroller;
    private final MotionHelper.MotionEventListener forwarder;
    private final int touchSlop;
    private Callback callback;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastY;

    public DragScrollHelper(Context context, View host, OverScroller scroller, MotionHelper.MotionEventListener forwarder) {
        this.host = host;
        this.scroller = scroller != null ? scroller : new OverScroller(context);
        this.forwarder = forwarder;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Returns true when the event belongs to a drag and must not reach the children. */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (callback == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                dragging = false;
                downX = ev.getX();
                downY = lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!dragging) {
                    float totalY = y - downY;
                    if (Math.abs(totalY) > touchSlop && Math.abs(totalY) > Math.abs(ev.getX() - downX)) {
                        int direction = totalY > 0 ? DIRECTION_DOWN : DIRECTION_UP;
                        if (callback.shouldHandleDrag(findTarget(host, (int) downX, (int) downY), direction)) {
                            dragging = true;
                            lastY = y;
                            cancelChildren(ev);
                        }
                    }
                    return dragging;
                }
                callback.onDragBy((int) (y - lastY));
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    scroller.fling(0, callback.getCurrentOffset(), 0, (int) velocityTracker.getYVelocity(), 0, 0,
                            callback.getMinOffset(), callback.getMaxOffset());
                    host.postInvalidateOnAnimation();
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return wasDragging;
            default:
                return dragging;
        }
    }

    /** Whether a drag, fling or settle is moving the offset now. */
    public boolean isBusy() {
        return dragging || !scroller.isFinished();
    }

    /** Moves the offset to target in an animation. */
    public void settleTo(int target) {
        if (callback == null) {
            return;
        }
        int current = callback.getCurrentOffset();
        scroller.startScroll(0, current, 0, target - current);
        host.postInvalidateOnAnimation();
    }

    /** Called from the host's computeScroll to advance a fling or settle. */
    public void computeScroll() {
        if (callback != null && scroller.computeScrollOffset()) {
            callback.onSettleTo(scroller.getCurrY());
            host.postInvalidateOnAnimation();
        }
    }

    private void cancelChildren(MotionEvent ev) {
        if (forwarder != null) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            forwarder.onMotionEvent(cancel);
            cancel.recycle();
        }
    }

    /** The innermost vertically scrollable view under the point, else the host's child there. */
    private static View findTarget(View view, int x, int y) {
        if (!(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        Rect bounds = new Rect();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            child.getHitRect(bounds);
            if (bounds.contains(x, y)) {
                if (child.canScrollVertically(1) || child.canScrollVertically(-1)) {
                    return child;
                }
                View inner = findTarget(child, x - child.getLeft(), y - child.getTop());
                return inner != null && (inner.canScrollVertically(1) || inner.canScrollVertically(-1)) ? inner : child;
            }
        }
        return view;
    }
}
