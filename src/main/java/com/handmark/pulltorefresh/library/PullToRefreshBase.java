/*
 * Wraps a subclass-made scrollable view in a FrameLayout and places a header and a footer loading
 * layout around it in this LinearLayout, hidden behind negative padding. Touches are intercepted
 * once the subclass reports its content at a pullable end and the finger moves past the touch slop
 * along the pull axis. pullEvent then scrolls this whole view by a friction-reduced offset and
 * moves the state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing past the threshold
 * sets REFRESHING, which scrolls the layout into view and calls the one refresh listener set.
 * onRefreshComplete resets the state and scrolls back. setState stores each state and runs its
 * hook, and SmoothScrollRunnable animates the offset between states.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.layout.LoadingLayout;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout around a scrollable view that shows a loading layout when the user pulls the content
 * past its start (or end) and asks its listener to refresh on release.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh {

    /** Called when the user pulled far enough and let go. */
    public interface OnRefreshListener<V extends View> extends IPullToRefresh.OnRefreshListener<V> {
    }

    /**
     * Divides finger travel into pull offset and view size into the largest pull: a 100 px drag
     * moves 50 px, and a 1000 px tall view allows 500 px.
     */
    static final float FRICTION = 2.0f;
    /**
     * Default length of a smoothScrollTo animation, in milliseconds.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;
    static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; a missing key makes
     * restore fall back to its default.
     */
    private static final String STATE_STATE = "ptr_state";
    private static final String STATE_MODE = "ptr_mode";
    private static final String STATE_CURRENT_MODE = "ptr_current_mode";
    private static final String STATE_SCROLLING_REFRESHING_ENABLED = "ptr_disable_scrolling";
    private static final String STATE_SHOW_REFRESHING_VIEW = "ptr_show_refreshing_view";
    private static final String STATE_SUPER = "ptr_super";

    /**
     * Handed to each new instance as its field initializer runs, so a change through
     * setLoadingLayoutFactory affects only views built afterwards.
     */
    private static LoadingLayoutFactory sLoadingLayoutFactory = AnimationStyle.ROTATE;

    /**
     * Smallest finger travel, scaled by ViewConfiguration, that counts as a drag rather than a
     * tap.
     */
    private int touchSlop;
    /**
     * Last finger position; before a drag starts it still holds the DOWN position, and during a
     * drag each move updates it for pullEvent.
     */
    private float lastMotionX, lastMotionY;
    /**
     * Where the touch began; pullEvent measures the pull as initial minus last, so this must be
     * set on DOWN before any drag.
     */
    private float initialMotionX, initialMotionY;
    /**
     * True from startDrag until UP, CANCEL or onReset; while true, onInterceptTouchEvent takes
     * every non-DOWN event from the children.
     */
    private boolean isBeingDragged;
    private State state = State.RESET;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The end being pulled now: it equals mode except for BOTH, which updateUIForMode starts at
     * PULL_FROM_START and startDrag sets to the end the drag began at.
     */
    private Mode currentMode;

    /** The view that is pulled, as the subclass made it. */
    protected T refreshableView;
    /**
     * Holds refreshableView; onSizeChanged pins its size along the pull axis to this view's own
     * size.
     */
    private FrameLayout refreshableViewWrapper;

    /**
     * When false, onRefreshing scrolls back to 0 instead of leaving the loading layout in view.
     */
    private boolean showViewWhileRefreshing = true;
    /**
     * When false, the default, touches during a refresh are consumed so the content cannot scroll.
     */
    private boolean scrollingWhileRefreshingEnabled;
    /**
     * Cleared by disableLoadingLayoutVisibilityChanges so setHeaderScroll stops toggling layout
     * visibility; onReset turns it back on.
     */
    private boolean layoutVisibilityChangesEnabled = true;

    /**
     * Made on the first animated scroll and shared by every later SmoothScrollRunnable.
     */
    private Interpolator scrollAnimationInterpolator;
    private LoadingLayoutFactory loadingLayoutFactory = sLoadingLayoutFactory;

    /**
     * init creates both layouts for every mode; updateUIForMode only adds or removes them as
     * children.
     */
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;

    /**
     * At most one of the two refresh listeners is set, since each setter clears the other.
     */
    private IPullToRefresh.OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnStartPullListener onStartPullListener;

    /**
     * The animation in flight, if any; each new smoothScrollTo stops it first so only the newest
     * one moves the offset.
     */
    private SmoothScrollRunnable currentSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Mode is stored before init, which reads it to place the loading layouts.
     */
    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, LoadingLayoutFactory loadingLayoutFactory) {
        super(context);
        this.mode = mode;
        // A null factory keeps the static default.
        if (loadingLayoutFactory != null) {
            this.loadingLayoutFactory = loadingLayoutFactory;
        }
        init(context, null);
    }

    /**
     * Sets the maker of the loading layouts of views created from now on.
     */
    static void setLoadingLayoutFactory(LoadingLayoutFactory factory) {
        // Null is ignored, so the static default cannot be cleared.
        if (factory != null) {
            sLoadingLayoutFactory = factory;
        }
    }

    // --- what the subclasses provide ---

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Queried before a drag from the start may begin; returning true allows the pull from that
     * end.
     */
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Fixes which axis all offsets, paddings and motion deltas use; init calls it from this
     * constructor, before the subclass constructor body has run, so it must not depend on subclass
     * fields.
     */
    public abstract Orientation getPullToRefreshScrollDirection();

    // --- public API ---

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    /**
     * Re-places the loading layouts only when the mode really changes.
     */
    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    protected final void setCurrentMode(Mode mode) {
        currentMode = mode;
    }

    public final State getState() {
        return state;
    }

    /**
     * Both the listener-driven refresh and the app-started one count as refreshing.
     */
    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    public void setShowViewWhileRefreshing(boolean show) {
        showViewWhileRefreshing = show;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return scrollingWhileRefreshingEnabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public final void setOnRefreshListener(IPullToRefresh.OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setOnStartPullEventListener(OnStartPullListener listener) {
        onStartPullListener = listener;
    }

    /**
     * Returns a new proxy on each call with the layouts the current mode shows; a later setMode
     * does not update a proxy already handed out.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return createLoadingLayoutProxy(true, true);
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Does nothing while a refresh is running; otherwise enters MANUAL_REFRESHING and scrolls the
     * loading layout into view when doScroll is true.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /**
     * Ends the refresh, or the tip shown after it, and closes the header.
     */
    public void onRefreshComplete() {
        // A view in REFRESH_TIPS is reset as well; any other state is left alone.
        if (isRefreshing() || state == State.REFRESH_TIPS) {
            setState(State.RESET);
        }
    }

    public final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public final int getHeaderSize() {
        // 0 when the layout is missing, which pullEvent reads as no threshold and so skips the
        // state changes.
        return headerLayout == null ? 0 : headerLayout.getContentSize();
    }

    public final int getFooterSize() {
        return footerLayout == null ? 0 : footerLayout.getContentSize();
    }

    /**
     * The header and footer layouts in use.
     */
    public List<com.handmark.pulltorefresh.library.a.BaseLoadingLayout> getHeaderLayoutList() {
        // Filters by mode, so a layout the mode hides is left out even though it exists.
        List<com.handmark.pulltorefresh.library.a.BaseLoadingLayout> list = new ArrayList<com.handmark.pulltorefresh.library.a.BaseLoadingLayout>();
        if (headerLayout != null && mode.showHeaderLoadingLayout()) {
            list.add(headerLayout);
        }
        if (footerLayout != null && mode.showFooterLoadingLayout()) {
            list.add(footerLayout);
        }
        return list;
    }

    // --- hooks with defaults ---

    /** Space the loading layouts take outside the content; padding hides them. */
    protected int getLoadingSize() {
        // Defaults to the largest pull; refreshLoadingViewsSize makes each layout 1.2 times this
        // size.
        return getMaximumPullScroll();
    }

    /** The current pull offset: negative while pulled from the start. */
    protected int getScrollYNew() {
        // Reads the axis offset the same way setHeaderScroll writes it, so smoothScrollTo animates
        // from where the view really is.
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
    }

    /** How far the user must pull before a release refreshes. */
    protected int getPullToReleaseStateChangeValue() {
        // The offset at which a pull flips to RELEASE_TO_REFRESH: the footer size when the end is
        // pulled, the header size otherwise, including BOTH before a drag picks an end.
        return currentMode == Mode.PULL_FROM_END ? getFooterSize() : getHeaderSize();
    }

    /** The offset the view rests at while refreshing from the start. */
    protected int getRefreshingStateScrollY() {
        // Negative because a pull from the start scrolls this view to negative offsets.
        return -getHeaderSize();
    }

    /**
     * False here, so OverscrollHelper ignores fling over-scroll unless a subclass returns true.
     */
    protected boolean isPullToRefreshOverScrollEnabled() {
        return false;
    }

    /**
     * Called after the base fields are restored and any refresh has been replayed.
     */
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Runs before the base writes its own keys, so on a key clash the base values win.
     */
    protected void onPtrSaveInstanceState(Bundle saveState) {
    }

    /**
     * Runs inside init with the PullToRefresh attributes, before they are recycled, so the array
     * is valid only during this call.
     */
    protected void handleStyledAttributes(TypedArray attrs) {
    }

    /**
     * Each side is added only when asked for and shown by the mode.
     */
    protected ILoadingLayout createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart && mode.showHeaderLoadingLayout()) {
            proxy.addLayout(headerLayout);
        }
        if (includeEnd && mode.showFooterLoadingLayout()) {
            proxy.addLayout(footerLayout);
        }
        return proxy;
    }

    protected void onPullToRefresh() {
        // currentMode picks the end being pulled; for BOTH this is the end startDrag recorded.
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        if (layout != null) {
            layout.onPullHeaderStart();
        }
    }

    protected void onReleaseToRefresh() {
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        if (layout != null) {
            layout.onRelease();
        }
    }

    /**
     * Shows the refreshing layout and, when asked, scrolls it into view before telling the
     * listener.
     */
    protected void onRefreshing(boolean doScroll) {
        // Every layout the mode shows switches to its refreshing look, not only the pulled one.
        if (mode.showHeaderLoadingLayout() && headerLayout != null) {
            headerLayout.showRefreshing();
        }
        if (mode.showFooterLoadingLayout() && footerLayout != null) {
            footerLayout.showRefreshing();
        }
        // doScroll false leaves the offset as it is and tells the listener at once.
        if (!doScroll) {
            callRefreshListener();
            return;
        }
        // The layout is scrolled away and the listener is told right away, without waiting for the
        // animation to end.
        if (!showViewWhileRefreshing) {
            smoothScrollTo(0);
            callRefreshListener();
            return;
        }
        // Otherwise the listener is told only after the layout reaches its refreshing position, or
        // at once when it already sits there, since smoothScrollTo then calls the listener
        // directly.
        OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
            @Override
            public void onSmoothScrollFinished() {
                callRefreshListener();
            }
        };
        // Pulling the end rests at plus the footer size; any other pull rests at
        // getRefreshingStateScrollY, minus the header size by default.
        if (currentMode == Mode.PULL_FROM_END) {
            smoothScrollTo(getFooterSize(), listener);
        } else {
            smoothScrollTo(getRefreshingStateScrollY(), listener);
        }
    }

    /**
     * Puts the loading layouts back and closes them, animated or at once.
     */
    protected void onReset(boolean smooth) {
        // Clears the drag flag so a reset in the middle of a gesture stops onInterceptTouchEvent
        // from taking later events.
        isBeingDragged = false;
        layoutVisibilityChangesEnabled = true;
        if (headerLayout != null) {
            headerLayout.reset();
        }
        if (footerLayout != null) {
            footerLayout.reset();
        }
        // setState(RESET) passes true; false jumps to 0 without animation.
        if (smooth) {
            smoothScrollTo(0);
        } else {
            setHeaderScroll(0);
        }
    }

    protected final void disableLoadingLayoutVisibilityChanges() {
        layoutVisibilityChangesEnabled = false;
    }

    /**
     * Moves the content by the pull offset, kept within the largest pull.
     */
    protected void setHeaderScroll(int value) {
        // Clamp example: a 1000 px tall view gives a maximum of 500, so -700 becomes -500 and 650
        // becomes 500.
        int maximum = getMaximumPullScroll();
        value = Math.min(maximum, Math.max(-maximum, value));
        // Negative offsets show the header, positive ones the footer, and 0 hides both.
        if (layoutVisibilityChangesEnabled) {
            if (headerLayout != null) {
                headerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (footerLayout != null) {
                footerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // This LinearLayout itself is scrolled, not the content, which brings the padded-away
        // layouts into view.
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    protected int getMaximumPullScroll() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            // Rounded half of the size along the pull axis: a horizontal width of 801 gives
            // round(400.5) = 401.
            return Math.round(getWidth() / FRICTION);
        }
        return Math.round(getHeight() / FRICTION);
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, SMOOTH_SCROLL_DURATION_MS, 0, null);
    }

    protected final void smoothScrollTo(int scrollValue, OnSmoothScrollFinishedListener listener) {
        smoothScrollTo(scrollValue, SMOOTH_SCROLL_DURATION_MS, 0, listener);
    }

    /**
     * Stops any running animation first; when the target equals the current offset, nothing is
     * posted and the listener, if given, is called at once.
     */
    protected final void smoothScrollTo(int newScrollValue, long duration, long delayMillis, OnSmoothScrollFinishedListener listener) {
        if (currentSmoothScrollRunnable != null) {
            currentSmoothScrollRunnable.stop();
        }
        int oldScrollValue = getScrollYNew();
        if (oldScrollValue != newScrollValue) {
            if (scrollAnimationInterpolator == null) {
                scrollAnimationInterpolator = new DecelerateInterpolator();
            }
            currentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration, listener);
            // The first run only records the start time, so with a delay the animation clock
            // starts when that run happens, not at this call.
            if (delayMillis > 0) {
                postDelayed(currentSmoothScrollRunnable, delayMillis);
            } else {
                post(currentSmoothScrollRunnable);
            }
        } else if (listener != null) {
            listener.onSmoothScrollFinished();
        }
    }

    /**
     * Stores the state before running its hook, so hooks and listeners already see it. The extra
     * booleans matter only for REFRESHING and MANUAL_REFRESHING, where the first is doScroll and a
     * missing one means true; states without a case here are only stored.
     */
    protected final void setState(State state, boolean... params) {
        this.state = state;
        switch (state) {
            case RESET:
                onReset(true);
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length == 0 || params[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Changes the state with no hook: no scrolling, no layout change and no listener call.
     */
    protected final void setStateQuietly(State state) {
        this.state = state;
    }

    /**
     * Goes straight to LinearLayout.addView, because the public addView below sends children into
     * the refreshable view.
     */
    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Places the loading layouts for the mode and sets which end a pull starts from.
     */
    protected void updateUIForMode() {
        // Called from init and setMode; headerLayout and footerLayout must already exist, since
        // their parents are read directly.
        LinearLayout.LayoutParams lp = getLoadingLayoutLayoutParams();
        // Each layout is removed before it may be added again, so repeated calls do not add it
        // twice.
        if (this == headerLayout.getParent()) {
            removeView(headerLayout);
        }
        if (mode.showHeaderLoadingLayout()) {
            // Index 0 puts the header before the content wrapper; the footer is appended after it.
            addViewInternal(headerLayout, 0, lp);
        }
        if (this == footerLayout.getParent()) {
            removeView(footerLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            addViewInternal(footerLayout, lp);
        }
        refreshLoadingViewsSize();
        // BOTH starts as PULL_FROM_START until a drag picks an end; every other mode uses itself.
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    /**
     * Hides the loading layouts behind negative padding, each as big as the largest pull.
     */
    protected final void refreshLoadingViewsSize() {
        // Each layout is 1.2 times the loading size and hidden by the same negative padding: a
        // 1000 px tall view gives a loading size of 500, layouts of 600 px and top padding of
        // -600. Before the first layout the size is 0; onSizeChanged calls this again with the
        // real size.
        int maximumPullScroll = (int) (getLoadingSize() * 1.2f);
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        // On the pull axis both paddings are overwritten, with a negative value or 0, while the
        // cross axis keeps its existing padding.
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (mode.showHeaderLoadingLayout()) {
                headerLayout.setWidth(maximumPullScroll);
                pLeft = -maximumPullScroll;
            } else {
                pLeft = 0;
            }
            if (mode.showFooterLoadingLayout()) {
                footerLayout.setWidth(maximumPullScroll);
                pRight = -maximumPullScroll;
            } else {
                pRight = 0;
            }
        } else {
            if (mode.showHeaderLoadingLayout()) {
                headerLayout.setHeight(maximumPullScroll);
                pTop = -maximumPullScroll;
            } else {
                pTop = 0;
            }
            if (mode.showFooterLoadingLayout()) {
                footerLayout.setHeight(maximumPullScroll);
                pBottom = -maximumPullScroll;
            } else {
                pBottom = 0;
            }
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    // --- touch handling ---

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // With pulls not permitted, as for DISABLED and MANUAL_REFRESH_ONLY, no event is
        // intercepted and the children get every touch.
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Up or cancel ends any drag and leaves the event to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once dragging, every later event except DOWN is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // During a refresh with scrolling off, moves are taken so the content cannot
                // scroll.
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    float y = event.getY(), x = event.getX();
                    float diff, oppositeDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - lastMotionX;
                        oppositeDiff = y - lastMotionY;
                    } else {
                        diff = y - lastMotionY;
                        oppositeDiff = x - lastMotionX;
                    }
                    float absDiff = Math.abs(diff);
                    // lastMotion still holds the DOWN position here, so diff is the total travel
                    // so far. A drag starts only when that travel exceeds the slop and beats the
                    // cross-axis travel: with slop 16, diff 20 and cross 5 it starts, while diff
                    // 20 and cross 25 does not.
                    if (absDiff > touchSlop && absDiff > Math.abs(oppositeDiff)) {
                        // Positive travel pulls the header and negative travel the footer; each
                        // also needs the subclass to confirm the content is at that end.
                        if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            startDrag(x, y, Mode.PULL_FROM_START);
                        } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            startDrag(x, y, Mode.PULL_FROM_END);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return isBeingDragged;
    }

    private void startDrag(float x, float y, Mode dragMode) {
        lastMotionY = y;
        lastMotionX = x;
        isBeingDragged = true;
        // Only BOTH needs the end recorded; other modes already fix currentMode.
        if (mode == Mode.BOTH) {
            currentMode = dragMode;
        }
        if (onStartPullListener != null) {
            onStartPullListener.onStartPull();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // Consumes every touch during a refresh when scrolling is not allowed.
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A DOWN that touches a screen edge is left unhandled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    // Each move reruns pullEvent from the stored start, so the offset follows the
                    // finger's total travel rather than its last step.
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN at a pullable end makes the later events of this gesture
                // come here.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // A release past the threshold refreshes only when a listener is set; without
                    // one the layout is reset.
                    if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    // Released during a running refresh with scrolling allowed: the offset
                    // animates to 0 and the refresh keeps running.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isReadyForPull() {
        // DISABLED and MANUAL_REFRESH_ONLY fall to the default and never allow a drag.
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    /**
     * Follows the finger with the loading layout and switches between pull and release states at
     * the threshold.
     */
    private void pullEvent() {
        float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = initialMotionX;
            lastMotionValue = lastMotionX;
        } else {
            initialMotionValue = initialMotionY;
            lastMotionValue = lastMotionY;
        }
        int newScrollValue;
        int itemDimension = getPullToReleaseStateChangeValue();
        LoadingLayout layout;
        if (currentMode == Mode.PULL_FROM_END) {
            // Only travel toward the pulled end counts, because the other direction clamps to 0.
            // Pulling from the start with initial Y 100 and last Y 400 gives min(-300, 0) / 2 =
            // -150.
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            layout = footerLayout;
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            layout = headerLayout;
        }
        setHeaderScroll(newScrollValue);
        // Progress and state stay untouched during a refresh or when the threshold is 0.
        if (newScrollValue != 0 && !isRefreshing() && itemDimension > 0) {
            if (layout != null) {
                // Fraction of the threshold: offset -150 with a 120 px header gives 1.25.
                layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
            }
            // Each state is set only on a change, so its hook runs once per crossing: with a 120
            // px header, offset -100 gives PULL_TO_REFRESH, and -150 after it gives
            // RELEASE_TO_REFRESH.
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void callRefreshListener() {
        // The single-callback listener is preferred; the two-callback one learns the end from
        // currentMode.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    // --- layout and state ---

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children added to this view, for example from XML, go into the refreshable view; a
        // refreshable view that is not a ViewGroup makes this throw.
        View refreshableView = getRefreshableView();
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The mode comes first, because setMode rebuilds the layouts and resets currentMode,
            // which the saved value then overwrites. A missing key reads as 0, which maps to
            // DISABLED, and an unknown value maps to PULL_FROM_START.
            setMode(Mode.mapIntToValue(bundle.getInt(STATE_MODE, 0)));
            currentMode = Mode.mapIntToValue(bundle.getInt(STATE_CURRENT_MODE, 0));
            scrollingWhileRefreshingEnabled = bundle.getBoolean(STATE_SCROLLING_REFRESHING_ENABLED, false);
            showViewWhileRefreshing = bundle.getBoolean(STATE_SHOW_REFRESHING_VIEW, true);
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            // State is saved by ordinal, so reordering State changes what a saved bundle restores;
            // only a refresh is replayed and any other saved state is ignored.
            State viewState = State.values()[bundle.getInt(STATE_STATE, 0)];
            if (viewState == State.REFRESHING || viewState == State.MANUAL_REFRESHING) {
                // Replays the refresh with scrolling, which calls the refresh listener again.
                setState(viewState, true);
            }
            onPtrRestoreInstanceState(bundle);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        onPtrSaveInstanceState(bundle);
        bundle.putInt(STATE_STATE, state.ordinal());
        bundle.putInt(STATE_MODE, mode.getIntValue());
        // A null currentMode is stored as 0, which restores as DISABLED.
        bundle.putInt(STATE_CURRENT_MODE, currentMode == null ? 0 : currentMode.getIntValue());
        bundle.putBoolean(STATE_SCROLLING_REFRESHING_ENABLED, scrollingWhileRefreshingEnabled);
        bundle.putBoolean(STATE_SHOW_REFRESHING_VIEW, showViewWhileRefreshing);
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resizes the layouts and padding now that the real size is known, then fixes the content
        // size.
        refreshLoadingViewsSize();
        refreshRefreshableViewSize(w, h);
        // onSizeChanged runs inside a layout pass, so the new layout is requested on a later pass
        // of the message loop.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    private void refreshRefreshableViewSize(int width, int height) {
        // The wrapper gets exactly this view's width or height on the pull axis; a new layout is
        // requested only when that value changed.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (lp.width != width) {
                lp.width = width;
                refreshableViewWrapper.requestLayout();
            }
        } else if (lp.height != height) {
            lp.height = height;
            refreshableViewWrapper.requestLayout();
        }
    }

    private LinearLayout.LayoutParams getLoadingLayoutLayoutParams() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private LoadingLayout createLoadingLayout(Context context, Mode layoutMode, TypedArray attrs) {
        // The factory result is cast to LoadingLayout, so a factory must return one or
        // construction fails with a ClassCastException; the layout stays invisible until
        // setHeaderScroll shows it.
        LoadingLayout layout = (LoadingLayout) loadingLayoutFactory.createLoadingLayout(context, layoutMode,
                getPullToRefreshScrollDirection(), attrs);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    private void init(Context context, AttributeSet attrs) {
        // The LinearLayout stacks along the pull axis, so header, content and footer sit in one
        // row or column.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (attributes.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            // A ptrMode attribute replaces the current mode; unknown values map to
            // PULL_FROM_START.
            mode = Mode.mapIntToValue(attributes.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
        }
        // The content wrapper is added first, so updateUIForMode can later put the header at index
        // 0 before it and append the footer after it.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addViewInternal(refreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Both ends get a layout whatever the mode, so setMode can later show either without
        // creating it.
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, attributes);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, attributes);

        if (attributes.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
            scrollingWhileRefreshingEnabled = attributes.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
        }
        handleStyledAttributes(attributes);
        attributes.recycle();

        // Runs last because it needs the layouts and the mode set above.
        updateUIForMode();
    }

    /**
     * Animates the offset from one value to another through setHeaderScroll, one step per
     * animation frame. The first run only records the start time, and each later run derives the
     * offset from the elapsed time.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final int scrollToY;
        private final int scrollFromY;
        private final long duration;
        private final OnSmoothScrollFinishedListener listener;
        private boolean continueRunning = true;
        /**
         * -1 marks a runnable that has not started; currentY -1 means no step has been applied
         * yet.
         */
        private long startTime = -1;
        private int currentY = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
            scrollFromY = fromY;
            scrollToY = toY;
            this.duration = duration;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                // Progress on a 0 to 1000 scale: 100 ms into a 200 ms scroll gives 500. The clamp
                // holds late frames at 1000, and max(1, ...) avoids dividing by a zero duration.
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / Math.max(1, duration);
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                // From 0 to -120 at progress 0.5, a DecelerateInterpolator gives 0.75, so deltaY =
                // round(120 * 0.75) = 90 and currentY = -90.
                int deltaY = Math.round((scrollFromY - scrollToY)
                        * scrollAnimationInterpolator.getInterpolation(normalizedTime / 1000f));
                currentY = scrollFromY - deltaY;
                setHeaderScroll(currentY);
            }
            // Keeps posting one step per frame until currentY reaches the target; at progress 1000
            // an interpolator that returns 1 makes them equal, and then the listener is told.
            if (continueRunning && scrollToY != currentY) {
                ViewCompat.postOnAnimation(PullToRefreshBase.this, this);
            } else if (listener != null) {
                listener.onSmoothScrollFinished();
            }
        }

        /**
         * Blocks further steps; removeCallbacks drops a step that was posted but has not run yet.
         */
        void stop() {
            continueRunning = false;
            removeCallbacks(this);
        }
    }

    /**
     * Told when a smooth scroll of the pull offset ended.
     */
    public interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }
}
