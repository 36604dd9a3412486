package com.ss.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.OverScrollListener;
import com.ss.android.common.ui.zoom.ZoomHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's list: a drag on it can resize the zoomable header through a ZoomHandler,
 * and pulls beyond its top are reported to the over-scroll listeners.
 */
public class MotionRecyclerView extends ExtendRecyclerView {

    private ZoomHandler zoomHandler;
    private DragScrollHelper dragHelper;
    private final List<OverScrollListener> overScrollListeners = new ArrayList<OverScrollListener>();
    private float lastY;
    private float overScrollDistance;

    public MotionRecyclerView(Context context) {
        super(context);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A null handler turns header zooming off. */
    public void setZoomHandler(ZoomHandler handler, OverScroller scroller) {
        zoomHandler = handler;
        if (handler == null) {
            dragHelper = null;
            return;
        }
        dragHelper = new DragScrollHelper(getContext(), this, scroller, new MotionHelper.MotionEventListener() {
            @Override
            public boolean onMotionEvent(MotionEvent event) {
                return MotionRecyclerView.super.dispatchTouchEvent(event);
            }
        });
        dragHelper.setCallback(handler);
    }

    /** Grows the header to its largest size; false when there is nothing to grow. */
    public boolean expandHeader(float fraction) {
        return settleHeader(true);
    }

    /** Shrinks the header to its smallest size; false when there is nothing to shrink. */
    public boolean shrinkHeader(float fraction) {
        return settleHeader(false);
    }

    private boolean settleHeader(boolean expand) {
        if (zoomHandler == null || dragHelper == null) {
            return false;
        }
        int target = expand ? zoomHandler.getMaxOffset() : zoomHandler.getMinOffset();
        if (zoomHandler.getCurrentOffset() == target) {
            return false;
        }
        dragHelper.settleTo(target);
        return true;
    }

    public void addOverScrollListener(OverScrollListener listener) {
        if (listener != null && !overScrollListeners.contains(listener)) {
            overScrollListeners.add(listener);
        }
    }

    /** The list's offset beyond its top in the current touch, in pixels: negative when pulled down. */
    public float getOverScrollDistance() {
        return -overScrollDistance;
    }

    /** Whether the header is being dragged or settling. */
    public boolean isOverScrolling() {
        return dragHelper != null && dragHelper.isBusy();
    }

    /** Hands a pull beyond the top to the header; true when the header took all of it. */
    public boolean consumeOverScroll(float distance) {
        return zoomHandler != null && zoomHandler.onDragBy((int) distance);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragHelper != null && dragHelper.handleTouchEvent(ev)) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                trackOverScroll(ev);
            }
            return true;
        }
        trackOverScroll(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void trackOverScroll(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                overScrollDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (ev.getY() - lastY);
                lastY = ev.getY();
                if ((dy > 0 && !canScrollVertically(-1)) || (dy < 0 && overScrollDistance > 0)) {
                    overScrollDistance = Math.max(0, overScrollDistance + dy);
                    for (OverScrollListener listener : new ArrayList<OverScrollListener>(overScrollListeners)) {
                        listener.onOverScroll(dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overScrollDistance = 0;
                for (OverScrollListener listener : new ArrayList<OverScrollListener>(overScrollListeners)) {
                    listener.onScrollStateChanged(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper != null) {
            dragHelper.computeScroll();
        }
    }
}
