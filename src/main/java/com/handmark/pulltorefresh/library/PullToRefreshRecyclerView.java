/*
 * Hosts an ExtendRecyclerView inside the pull-to-refresh base and places the base's header
 * LoadingLayout in the list as a header view whose height tracks the pull. createRecyclerView
 * builds the list and attaches ScrollForwarder, which relays scroll events to an optional
 * listener, and OverscrollListener, which turns negative non-drag scroll deltas into a brief
 * header bounce. updateUIForMode must run before the header exists and before
 * refreshingStateHeight is nonzero. After that, onRefreshing and onReset show and restore that
 * header when extras are enabled. Pull readiness comes from the first and last visible positions
 * and child bounds, and onRefreshComplete defers the base completion through one shared posted
 * runnable.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.layout.LoadingLayout;
import com.ss.android.common.ui.view.ViewSizeChangeListener;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.zenretor.android.R;

/**
 * A PullToRefresh view that wraps an {@link ExtendRecyclerView}.
 */
public abstract class PullToRefreshRecyclerView<T extends ExtendRecyclerView> extends PullToRefreshListBase {

    /**
     * One shared Runnable instance, so removeCallbacks in onRefreshComplete() can cancel a pending
     * post before posting again. A new instance on each call could not be removed.
     */
    private final Runnable refreshRunnable = new RefreshRunnable(this);
    /**
     * Read from ptrListViewExtrasEnabled in handleStyledAttributes. When false, onRefreshing,
     * onReset and newLoadingLayoutProxy keep only the base behaviour.
     */
    private boolean extrasEnabled;
    /**
     * The base header layout, attached once as a list header by updateUIForMode. It is null until
     * then, and stays null if the mode shows no header.
     */
    private LoadingLayout headerLoadingLayout;
    /**
     * Last value from setHeaderScroll, clamped so it is never above 0 nor below
     * -getMaximumPullScroll().
     */
    private int headerScroll;
    /**
     * Optional client listener that ScrollForwarder reaches through dispatchScrolled and
     * dispatchScrollStateChanged. While it is null those events are dropped.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Receives this view's own onScrollChanged values, not the inner list's item scrolling.
     */
    private ScrollCallbacks.OnViewScrollListener viewScrollListener;
    /**
     * Notified on every setHeaderScroll once the header exists, even when the header height did
     * not change.
     */
    private ViewSizeChangeListener sizeChangeListener;

    /**
     * Read from a dimension resource in updateUIForMode(). It stays 0 until updateUIForMode() runs,
     * and both refreshing-state getters below return it.
     */
    private int refreshingStateHeight;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * Final, so subclasses customise the list only through obtainRecyclerView or newRecyclerView
     * while both listeners are still attached. Each listener holds this layout, so list scrolls
     * come back into dispatchScrolled, onScrollDelta and setHeaderScroll.
     */
    protected final T createRecyclerView(Context context, AttributeSet attrs) {
        T mRefreshableView = obtainRecyclerView(context, attrs);
        mRefreshableView.addOnScrollListener(new ScrollForwarder(this));
        mRefreshableView.setScrollDeltaListener(new OverscrollListener(this));
        return mRefreshableView;
    }

    /**
     * The base stores this result as refreshableView. The ExtendRecyclerView casts throughout this
     * class rely on it coming from createRecyclerView.
     */
    @Override
    protected View newRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    //forward RecyclerView event
    protected void dispatchScrolled(RecyclerView view, int dx, int dy) {
        if (scrollListener != null) {
            scrollListener.onScrolled(view, dx, dy);
        }
    }

    protected void dispatchScrollStateChanged(RecyclerView view, int newState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, newState);
        }
    }

    /**
     * The adapter also decides pull readiness: a null or empty adapter makes both isReadyForPull
     * methods true, and onRefreshing skips the header path without an adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        ((ExtendRecyclerView) refreshableView).setAdapter(adapter);
    }

    public final void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public final void setOnViewScrollListener(ScrollCallbacks.OnViewScrollListener listener) {
        viewScrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pulling from the start is allowed only near position 0 with the first child's top not
        // above the list's top.
        return isFirstItemVisible();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isPullToRefreshOverScrollEnabled() {
        return true;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Pulling from the end is allowed only when the last item's bottom fits inside the list.
        return isLastItemVisible();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so base scroll handling finishes before the optional listener sees the
        // same four values.
        super.onScrollChanged(l, t, oldl, oldt);
        if (viewScrollListener != null) {
            viewScrollListener.onViewScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected LoadingLayoutProxy newLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = super.newLoadingLayoutProxy(includeStart, includeEnd);

        // The header loading layout is added to the returned proxy only when extras are on,
        // includeStart is true and the mode shows a header.
        if (this.extrasEnabled) {
            Mode mode = getMode();
            if (includeStart && mode.showHeaderLoadingLayout()) {
                proxy.addLayout(headerLoadingLayout);
            }
        }

        return proxy;
    }

    @Override
    protected void handleStyledAttributes(TypedArray attrs) {
        super.handleStyledAttributes(attrs);

        // A missing attribute yields true, so extras are on by default.
        this.extrasEnabled = attrs.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);
        if (this.extrasEnabled) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

            // If the value for Scrolling While Refreshing hasn't been
            // explicitly set via XML, enable Scrolling While Refreshing.
            if (!attrs.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    @Override
    protected void onRefreshing(boolean doScroll, boolean extraDelay) {
        // The base path runs unchanged unless extras are on, the view is shown while refreshing,
        // and an adapter is set.
        if (!this.extrasEnabled || !getShowViewWhileRefreshing() || ((ExtendRecyclerView) refreshableView).getAdapter() == null) {
            super.onRefreshing(doScroll, extraDelay);
            return;
        }

        // On the header path the base runs with extraDelay forced to false, and the list header is
        // then brought into view here.
        super.onRefreshing(doScroll, false);

        final LoadingLayout origLoadingView, listViewLoadingView;
        final Mode mode = getCurrentMode();
        // Pulling from the end and manual-only refresh have no header to show, so the header steps
        // below are skipped.
        if (mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY) {
            origLoadingView = null;
        } else {
            origLoadingView = getHeaderLayout();
        }

        listViewLoadingView = headerLoadingLayout;

        // If the Loading View still isn't showing, show it and scroll so it's visible
        if (origLoadingView != null && listViewLoadingView != null) {
            // A header that is already animating is left alone, so its running refresh state is
            // not restarted.
            if (listViewLoadingView != null && !listViewLoadingView.isAnimating()) {
                listViewLoadingView.setVisibility(View.VISIBLE);
                listViewLoadingView.showRefreshing();
            }

            if (doScroll) {
                disableLoadingLayoutVisibilityChanges();
                // Jumping to position 0 first lets the negative smoothScrollTo target reveal the
                // header above the first item.
                RecyclerViewHelper.scrollToPosition((RecyclerView) refreshableView, 0);
                smoothScrollTo(-refreshingStateHeight);
            }
        }
    }

    /**
     * When extras are on, the header layouts are swapped back only if both exist. In PULL_FROM_END
     * or MANUAL_REFRESH_ONLY, or before updateUIForMode() sets headerLoadingLayout, only
     * super.onReset(doScroll) runs.
     */
    @Override
    protected void onReset(boolean doScroll) {
        if (!this.extrasEnabled) {
            super.onReset(doScroll);
            return;
        }
        boolean scrollToTop = true;
        final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        int scrollToHeight;
        final Mode mode = getCurrentMode();

        if (mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY) {
            originalLoadingLayout = null;
        } else {
            originalLoadingLayout = getHeaderLayout();
        }

        listViewLoadingLayout = headerLoadingLayout;
        scrollToHeight = -getHeaderSize();
        // True when the first visible position is -1, 0 or 1. For example, 1 gives |1-0| = 1,
        // which is true, and 2 gives false.
        scrollToTop = Math.abs(getFirstVisiblePosition() - 0) <= 1;

        if (originalLoadingLayout != null && listViewLoadingLayout != null) {

            // Only a header still visible after refreshing has its title, progress, arrow and
            // subtitle forced visible again.
            if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
                originalLoadingLayout.showAll();

                // The list jumps to the top only when it was already near it and the state is not
                // MANUAL_REFRESHING.
                if (scrollToTop && getState() != State.MANUAL_REFRESHING) {
                    ((ExtendRecyclerView) refreshableView).scrollToPosition(0);
                }
            }
        }
        // The base reset runs last, after the list header has been restored.
        super.onReset(doScroll);
    }

    /**
     * Entry point for RefreshRunnable. It calls the base onRefreshComplete directly, bypassing
     * this class's override, so it cannot post itself again.
     */
    void performDeferredRefresh() {
        super.onRefreshComplete();
    }

    /**
     * Only defers when isRefreshing() holds or the state is REFRESH_TIPS, otherwise nothing happens.
     * Removing before posting leaves at most one pending refresh, so repeated calls collapse into one.
     */
    @Override
    public void onRefreshComplete() {
        if (this.isRefreshing() || this.getState() == State.REFRESH_TIPS) {
            removeCallbacks(refreshRunnable);
            post(refreshRunnable);
        }
    }

    /**
     * An empty or missing adapter counts as visible, so pulling still works on an empty list.
     * Otherwise the first visible position must be at most 1, and child 0's top must not be above
     * the list's own top. With no attached child the result is false.
     */
    private boolean isFirstItemVisible() {
        final android.support.v7.widget.RecyclerView.Adapter adapter = ((ExtendRecyclerView) refreshableView).getAdapter();
        if (null == adapter || adapter.getItemCount() <= 0) {
            Log.d("PullToRefresh", "isFirstItemVisible. Empty View.");
            return true;
        } else if (getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = ((ExtendRecyclerView) refreshableView).getChildAt(0);
            if (firstVisibleChild != null) {
                if (firstVisibleChild.getTop() >= ((ExtendRecyclerView) refreshableView).getTop()) return true;
            }
        }
        return false;
    }

    /**
     * Mirrors isFirstItemVisible at the end. For example, with 10 items the last position is 9, so
     * a last visible position of 8 or 9 passes. The matching child's bottom must then not exceed
     * the list's bottom.
     */
    private boolean isLastItemVisible() {
        final int itemCount = null == ((ExtendRecyclerView) refreshableView).getAdapter() ? 0 : ((ExtendRecyclerView) refreshableView).getAdapter().getItemCount();
        if (itemCount <= 0) {
            Log.d("PullToRefresh", "isLastItemVisible. Empty View.");
            return true;
        } else {
            final int lastItemPosition = itemCount - 1;
            final int lastVisiblePosition = getLastVisiblePosition();

            Log.d("PullToRefresh", "isLastItemVisible. Last Item Position: "
                    + lastItemPosition + " Last Visible Pos: " + lastVisiblePosition);

            // Allow one position of slack, then check the child's bounds
            if (lastVisiblePosition >= lastItemPosition - 1) {
                // getChildAt counts only attached children, so the adapter position is shifted by
                // the first visible one. For example, first 5 and last 9 give child 4.
                final int childIndex = lastVisiblePosition - getFirstVisiblePosition();
                final View lastVisibleChild = ((ExtendRecyclerView) refreshableView).getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    if (lastVisibleChild.getBottom() <= ((ExtendRecyclerView) refreshableView).getBottom()) return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the list from an AttributeSet supplied by RecyclerViewHelper, releases the paired
     * parser right after construction, and marks every list built here as fixed size.
     */
    protected T obtainRecyclerView(Context context, AttributeSet attrs) {
        Pair<AttributeSet, XmlResourceParser> result = RecyclerViewHelper.obtainAttributeSet(context);
        T pullToRefreshRecyclerView = newRecyclerView(context, result.first);
        RecyclerViewHelper.releaseParser(result.second);
        pullToRefreshRecyclerView.setHasFixedSize(true);
        return pullToRefreshRecyclerView;
    }

    /**
     * Subclasses with a narrower T override this. The default builds a plain ExtendRecyclerView.
     */
    protected T newRecyclerView(Context context, AttributeSet attrs) {
        return (T) new ExtendRecyclerView(context, attrs);
    }

    protected int getFirstVisiblePosition() {
        // Returns -1 before refreshableView exists. onReset counts that -1 as near the top.
        return this.refreshableView != null ? ((ExtendRecyclerView) this.refreshableView).getFirstVisiblePosition() : -1;
    }

    protected int getLastVisiblePosition() {
        return this.refreshableView != null ? ((ExtendRecyclerView) this.refreshableView).getLastVisiblePosition() : -1;
    }

    /**
     * Empty hook that OverscrollListener calls with every delta before it decides on a header
     * bounce.
     */
    protected void onScrollDelta(int delta) {
    }

    /**
     * Empty hook that OverscrollListener calls on each scroll state change.
     */
    protected void onScrollStateChange(int newState) {
    }

    @Override
    protected void setHeaderScroll(int value) {
        // The pull is shown by resizing the header view rather than by scrolling this layout. The
        // value is clamped, then negated into the header height. For example, with a maximum of
        // 300, a value of -450 becomes -300, giving height 300, and a value of 20 becomes 0,
        // giving height 0.
        headerScroll = Math.min(0, Math.max(-this.getMaximumPullScroll(), value));
        if (headerLoadingLayout != null) {
            headerLoadingLayout.setHeight(-headerScroll);

            if (sizeChangeListener != null) {
                sizeChangeListener.onViewSizeChanged();
            }
        }
    }

    public void setViewSizeChangeListener(ViewSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void updateUIForMode() {
        // Loaded on every call, so refreshingStateHeight follows the current resources.
        refreshingStateHeight = getResources().getDimensionPixelOffset(R.dimen.pull_to_refresh_refreshing_state_height);

        RecyclerView.LayoutParams rlp = new RecyclerView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The header is attached to the list only once, even if updateUIForMode() runs again.
        if (null == headerLoadingLayout && this.getMode().showHeaderLoadingLayout()) {
            headerLoadingLayout = getHeaderLayout();
            // Adds flag 1 to the header's stateFlags. Because addStateFlags ORs the bits,
            // repeating it has no further effect.
            headerLoadingLayout.addStateFlags(1);
            headerLoadingLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ((ExtendRecyclerView) refreshableView).addHeaderView(headerLoadingLayout, null, false);
            headerLoadingLayout.setVisibility(VISIBLE);
        }

        // The footer is detached first, because adding a view that already has a parent throws.
        if (this == getFooterLayout().getParent()) {
            removeView(getFooterLayout());
        }

        if (this.getMode().showFooterLoadingLayout()) {
            addViewInternal(getFooterLayout(), rlp);
        }

        refreshLoadingViewsSize();

        // BOTH is not a single direction, so the current mode starts as PULL_FROM_START.
        setCurrentMode(this.getMode() != Mode.BOTH ? this.getMode() : Mode.PULL_FROM_START);
    }

    @Override
    protected int getLoadingSize() {
        return 0;
    }

    @Override
    protected int getScrollYNew() {
        // Reports the pull as the negated header height, matching setHeaderScroll. A 120 px header
        // gives -120, and no header gives 0.
        return getHeaderLayout() == null ? 0 : -getHeaderLayout().getRealHeight();
    }

    @Override
    protected int getPullToReleaseStateChangeValue() {
        // The same dimension is the release threshold here and, negated, the refreshing scroll
        // position below, so a refreshing header sits exactly at that threshold.
        return refreshingStateHeight;
    }

    @Override
    protected int getRefreshingStateScrollY() {
        return -refreshingStateHeight;
    }

}
