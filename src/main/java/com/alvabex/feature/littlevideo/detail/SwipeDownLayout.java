package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Lets the user drag this container down to dismiss it. onInterceptTouchEvent takes over a mostly
 * vertical downward move past the touch slop, but only while the attached RecyclerView, if any,
 * shows item 0 fully. onTouchEvent then scrolls the content with the finger. On release it sets
 * the Scroller to slide the content off the bottom or back to rest. computeScroll drives that
 * slide frame by frame and, once a hide ends, sets the layout GONE and calls OnSwipeDownListener.
 * Content moves down because scrollY turns negative.
 */
public class SwipeDownLayout extends RelativeLayout {

    private OnSwipeDownListener downListener;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * downX and downY are set only on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures
     * every drag from them.
     */
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    private int touchSlop;
    private Scroller scroller;
    private RecyclerView recyclerView;

    private boolean isDragging;
    private boolean isHiding;

    public SwipeDownLayout(Context context) {
        this(context, null);
    }

    public SwipeDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Unless item 0 is the first fully visible item (the call gives -1 when none is), the
            // event goes the normal way and the list scrolls instead.
            if (layoutManager instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) layoutManager).
                        findFirstCompletelyVisibleItemPosition()!= 0) {
                    return super.onInterceptTouchEvent(ev);
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Only the first span's first fully visible position is checked.
                if (((StaggeredGridLayoutManager) layoutManager).
                        findFirstCompletelyVisibleItemPositions(null)[0]!= 0) {
                    return super.onInterceptTouchEvent(ev);
                }
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) ev.getX();
                downY = lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int x = (int) ev.getX();
                // Intercepts only a downward move past the slop that is more vertical than
                // horizontal: with slop 16, dx 10 and dy 20 is taken, dx 30 and dy 20 is not.
                if (y - downY > touchSlop && Math.abs(x - downX) < Math.abs(y - downY)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created on the first event after each release and recycled on ACTION_UP, so each gesture
        // measures its own velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // dy is negative while the finger moves down, so scrollBy makes scrollY more
                // negative and the content follows the finger downward.
                int dx = lastX - x;
                int dy = lastY - y;
                lastX = x;
                lastY = y;
                velocityTracker.addMovement(event);
                if (y - downY > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    isDragging = true;
                }
                // Scrolling follows the finger only while it stays below where it went down; above
                // that point moves are ignored, though lastY keeps updating.
                if (y - downY >= 0 && isDragging) {
                    scrollBy(0, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                VelocityTracker tracker = velocityTracker;
                velocityTracker = null;
                // Units of 1000 give pixels per second, capped at the system maximum fling speed.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int xVelocity = (int) tracker.getXVelocity();
                int yVelocity = (int) tracker.getYVelocity();
                tracker.recycle();
                isDragging = false;
                // A downward fling faster than both its sideways speed and the minimum fling speed
                // hides at once; otherwise the position decides.
                if (yVelocity > Math.abs(xVelocity) && yVelocity > minFlingVelocity) {
                    hide();
                } else {
                    // The threshold is half the layout's width, not its height: on a 1080px-wide
                    // layout, a scrollY of -540 or less hides.
                    if (getScrollY() <= -getWidth() / 2) {
                        hide();
                    } else {
                        show();
                    }
                }
                break;
        }
        // Always consumes the event, so this view keeps getting the rest of the gesture.
        return true;
    }

    private void hide() {
        isHiding = true;
        // With height 1920 and scrollY -600, dy is 1320 and the slide goes by -1319, ending at
        // -1919, one pixel short of the full height.
        int dy = getHeight() + getScrollY();
        scroller.startScroll(0, getScrollY(), 0, -dy + 1, 300);
        postInvalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
        isHiding = false;
        int dy = getScrollY();
        // Slides back to scrollY 0 over 300 ms from wherever the drag left it.
        scroller.startScroll(0, getScrollY(), 0, -dy, 300);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each invalidate brings another computeScroll, which keeps frames coming until the
            // Scroller stops.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // computeScrollOffset returns true one last time as it reaches the end and marks
            // itself finished, so this runs once per hide and never after a show.
            if (scroller.isFinished() && isHiding) {
                setVisibility(View.GONE);
                if (downListener != null) {
                    downListener.onSwipeDown();
                }
            }
        }
    }

    public OnSwipeDownListener getDownListener() {
        return downListener;
    }

    public void setDownListener(OnSwipeDownListener downListener) {
        this.downListener = downListener;
    }

    public interface OnSwipeDownListener {
        void onSwipeDown();
    }

}
