/*
 * Stacks the article WebView and the comment list in one ViewGroup and routes each vertical drag
 * or fling through them as a chain. onInterceptTouchEvent takes the gesture once it passes the
 * touch slop, onTouchEvent turns moves into deltas and ups into OverScroller flings, and
 * computeScroll feeds each fling step back into dispatchScroll. dispatchScroll splits a delta
 * between the WebView, this view's own scroll (0 up to the WebView height) and the list, in an
 * order set by direction. Scroll changes update scrollState, the list-shown flag and the callback,
 * and arm a delayed idle check.
 */
package com.alvabex.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

/**
 * The article page: the WebView on top and the comment list below it. One vertical drag or fling
 * scrolls the WebView to its end, then this view until the list fills it, then the list; back up in
 * the reverse order.
 */
public class DetailScrollView extends ViewGroup {

    public interface ScrollCallback {
        void onNatantVisibilityChanged(boolean showed);

        void onScrollChanged(int y);

        void onScrollStopped();
    }

    MyWebViewV9 webView;
    ExtendRecyclerView recyclerView;
    /**
     * Gets list visibility changes and combined scroll positions; may be null, and every call
     * checks for that.
     */
    ScrollCallback scrollStopListener;
    boolean contentSizeDetectEnabled = true;
    /** 0: the WebView fills the view, 1: between the two, 2: the list fills the view. */
    int scrollState;
    /**
     * Own scroll offset recorded in onContentScrolled when scrolling turns true.
     */
    int lastScrollY;
    /**
     * While this stays true, further scroll changes post no new idle check, so at most one from
     * onContentScrolled is pending.
     */
    boolean scrolling;
    final Runnable scrollCheckTask = new ScrollIdleCheck(this);
    final long scrollCheckDelay = 100L;
    private boolean listShown;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;
    /**
     * Scroller position already dispatched. A fling starts at 0, so each frame's delta is the new
     * position minus this value.
     */
    private int lastFlingY;

    public DetailScrollView(Context context) {
        this(context, null);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        setVerticalScrollBarEnabled(true);
    }

    public void setChildren(MyWebViewV9 webView, ExtendRecyclerView recyclerView) {
        removeAllViews();
        this.webView = webView;
        this.recyclerView = recyclerView;
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setScrollCallback(new WebViewScrollCallback(this));
        webView.setWebViewScrollListener(new ScrollStateListener(this));
        recyclerView.addOnScrollListener(new RecyclerScrollDispatcher(this, new ScrollBarRefresher(this)));
    }

    public void setScrollCallback(ScrollCallback callback) {
        this.scrollStopListener = callback;
    }

    public int getWebViewHeight() {
        return webView != null && webView.getVisibility() != GONE ? webView.getHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = child.getLayoutParams().height;
            // A child with a fixed height below this view's height keeps it. MATCH_PARENT,
            // WRAP_CONTENT (both negative) and any larger height get the full height. Example: in
            // a 1920 px view, a child asking for 800 gets 800, and a MATCH_PARENT child gets 1920.
            int hSpec = h >= 0 && h < height ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are stacked top to bottom, so the list begins right below the WebView and
            // fills the view once own scroll equals the WebView height; GONE children take no
            // space.
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        // If the WebView has become shorter, own scroll is clamped back into the 0 to WebView
        // height range that scrollSelf keeps.
        if (getScrollY() > getWebViewHeight()) {
            scrollTo(0, getWebViewHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                // A press during a fling stops it and claims the gesture at once, so the press is
                // not handled as a tap on a child.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so a slow drag still crosses the slop. lastY is
                // reset so the first dispatched move does not include the slop distance.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which scrolls towards the list end.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                dispatchScroll(dy);
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the system maximum and negated so an
                // upward fling is positive like dy.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) -velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFling) {
                    lastFlingY = 0;
                    // The fling runs from 0 over a range of one million either way, so the
                    // scroller does not stop at a bound itself; computeScroll ends it when the
                    // chain can take no more.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached by both up and cancel, so the tracker is released after each gesture and
                // a new one is obtained on the next event.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int dy = y - lastFlingY;
            lastFlingY = y;
            // When no part of the chain can move, an end has been reached and the fling stops. A
            // zero step moves nothing and just waits for the next frame.
            if (dy != 0 && dispatchScroll(dy) == 0) {
                scroller.abortAnimation();
                return;
            }
            postInvalidateOnAnimation();
        }
    }

    /** Moves the content by dy (positive: towards the list end); returns how much was moved. */
    int dispatchScroll(int dy) {
        int rest = dy;
        // Going down, the WebView scrolls to its end, then this view up to the WebView height,
        // then the list; going up, the order reverses. Example: dy=300, with 100 px left in the
        // WebView and own scroll 0 of 800. The WebView takes 100, this view 200 and the list 0, so
        // 300 is returned.
        if (rest > 0) {
            rest -= scrollWeb(rest);
            rest -= scrollSelf(rest);
            rest -= scrollList(rest);
        } else if (rest < 0) {
            rest -= scrollList(rest);
            rest -= scrollSelf(rest);
            rest -= scrollWeb(rest);
        }
        return dy - rest;
    }

    private int scrollWeb(int dy) {
        // Going down, the WebView moves only while this view is at its top, so the WebView does
        // not scroll while it is partly pushed out of view.
        if (webView == null || webView.getVisibility() != VISIBLE || dy == 0 || (dy > 0 && getScrollY() > 0)) {
            return 0;
        }
        // Content range minus view height is the largest scroll; it is clamped to 0 for a page
        // shorter than the view.
        int max = Math.max(0, webView.getContentRange() - webView.getHeight());
        int target = Math.max(0, Math.min(max, webView.getScrollY() + dy));
        int moved = target - webView.getScrollY();
        if (moved != 0) {
            webView.scrollTo(webView.getScrollX(), target);
        }
        return moved;
    }

    private int scrollSelf(int dy) {
        if (dy == 0) {
            return 0;
        }
        // Own scroll stays between 0, where the WebView fills the view, and the WebView height,
        // where the list fills it.
        int target = Math.max(0, Math.min(getWebViewHeight(), getScrollY() + dy));
        int moved = target - getScrollY();
        if (moved != 0) {
            scrollTo(0, target);
        }
        return moved;
    }

    private int scrollList(int dy) {
        // Going down, the list moves only once the WebView is fully scrolled out. Going up, it
        // gets the delta first.
        if (recyclerView == null || dy == 0 || (dy > 0 && getScrollY() < getWebViewHeight())) {
            return 0;
        }
        int before = recyclerView.computeVerticalScrollOffset();
        recyclerView.scrollBy(0, dy);
        // Measured from the list's own offset, because scrollBy may move less than asked at an
        // end.
        return recyclerView.computeVerticalScrollOffset() - before;
    }

    public void scrollByOffset(int offset) {
        // Moves only this view's own scroll, clamped to its range; the WebView and the list are
        // not touched, and any rest is dropped.
        scrollSelf(offset);
    }

    public void onChildScroll(View source, int scrollY, boolean fromWebView, int visibleHeight, int totalHeight) {
        // A child's scroll is reported the same way as this view's own, through the combined
        // position and the idle check.
        onContentScrolled();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int max = getWebViewHeight();
        // Example with an 800 px WebView: t=0 gives 0, t=400 gives 1, t=800 gives 2.
        scrollState = t <= 0 ? 0 : (t >= max ? 2 : 1);
        // The max > 0 check keeps a GONE or not yet laid out WebView (height 0) from marking the
        // list shown at t=0.
        if (t >= max && max > 0) {
            updateTopState(true);
        } else if (t == 0) {
            postDelayed(new ScrollTopCheck(this), scrollCheckDelay);
        }
        onContentScrolled();
    }

    private void onContentScrolled() {
        if (scrollStopListener != null) {
            // Own scroll plus the WebView's scroll gives one running offset across both.
            scrollStopListener.onScrollChanged(getScrollY() + (webView != null ? webView.getScrollY() : 0));
        }
        if (!scrolling) {
            scrolling = true;
            lastScrollY = getScrollY();
            postDelayed(scrollCheckTask, scrollCheckDelay);
        }
    }

    /** Tells the callback when the list area comes into view or leaves it. */
    void updateTopState(boolean shown) {
        // Fires only on a change, so repeated calls with the same value don't repeat the callback.
        if (listShown != shown) {
            listShown = shown;
            if (scrollStopListener != null) {
                scrollStopListener.onNatantVisibilityChanged(shown);
            }
        }
    }

    public void setListReachedTop(boolean reached) {
        if (reached) {
            scrollTo(0, getWebViewHeight());
        }
        updateTopState(reached);
    }

    @Override
    protected boolean awakenScrollBars() {
        return super.awakenScrollBars();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending idle check and any fling, so neither acts on a view that is no longer
        // attached.
        removeCallbacks(scrollCheckTask);
        scroller.abortAnimation();
    }
}
