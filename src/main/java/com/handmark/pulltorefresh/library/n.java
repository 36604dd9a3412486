package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pull-to-refresh base of the list views, under the short names its subclasses and callers
 * use.
 */
public abstract class n<T extends View> extends PullToRefreshBase<T> implements RefreshTipsHost {

    public n(Context context) {
        super(context);
    }

    public n(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public n(Context context, Mode mode) {
        super(context, mode);
    }

    public n(Context context, Mode mode, LoadingLayoutFactory style) {
        super(context, mode, style);
    }

    /**
     * Sets the maker of the loading layouts of all pull-to-refresh views created from now on.
     */
    public static void setAnimationStyle(LoadingLayoutFactory factory) {
        setLoadingLayoutFactory(factory);
    }

    /** Creates the view that is pulled. */
    protected abstract View a(Context context, AttributeSet attrs);

    /** Whether the content is at its start, so a pull from the start may begin. */
    protected abstract boolean i();

    /** Whether the content is at its end. */
    protected abstract boolean h();

    @SuppressWarnings("unchecked")
    @Override
    protected final T createRefreshableView(Context context, AttributeSet attrs) {
        return (T) a(context, attrs);
    }

    @Override
    protected final boolean isReadyForPullStart() {
        return i();
    }

    @Override
    protected final boolean isReadyForPullEnd() {
        return h();
    }

    /** Whether the loading header is part of the content rather than outside it. */
    protected boolean o() {
        return false;
    }

    @Override
    protected final boolean isPullToRefreshOverScrollEnabled() {
        return o();
    }

    protected LoadingLayoutProxy b(boolean includeStart, boolean includeEnd) {
        return (LoadingLayoutProxy) super.createLoadingLayoutProxy(includeStart, includeEnd);
    }

    @Override
    protected final ILoadingLayout createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return b(includeStart, includeEnd);
    }

    protected void a(TypedArray attrs) {
        super.handleStyledAttributes(attrs);
    }

    @Override
    protected final void handleStyledAttributes(TypedArray attrs) {
        a(attrs);
    }

    /**
     * Shows the refreshing state.
     *
     * @param extraDelay whether the listener may be told a little later, once the header settled;
     *                   without it the listener is told at once and the caller scrolls the header
     */
    protected void c(boolean doScroll, boolean extraDelay) {
        super.onRefreshing(doScroll && extraDelay);
    }

    @Override
    protected final void onRefreshing(boolean doScroll) {
        c(doScroll, true);
    }

    protected void a(boolean doScroll) {
        super.onReset(doScroll);
    }

    @Override
    protected final void onReset(boolean smooth) {
        a(smooth);
    }

    protected void m() {
        super.updateUIForMode();
    }

    @Override
    protected final void updateUIForMode() {
        m();
    }

    protected final void l() {
        refreshLoadingViewsSize();
    }

    /** Ends the refresh and closes the header. */
    public void d() {
        super.onRefreshComplete();
    }

    @Override
    public final void onRefreshComplete() {
        d();
    }

    /** Starts the refreshing state as if the user had pulled. */
    public final void f() {
        setRefreshing();
    }

    public final boolean c() {
        return isRefreshing();
    }

    protected final boolean b() {
        return isPullToRefreshEnabled();
    }

    protected final void g() {
        disableLoadingLayoutVisibilityChanges();
    }

    protected final void a(int scrollValue) {
        smoothScrollTo(scrollValue);
    }

    public final void a(int scrollValue, long duration, long delayMillis, PullToRefreshBase.OnSmoothScrollFinishedListener listener) {
        smoothScrollTo(scrollValue, duration, delayMillis, listener);
    }

    public final void a(State state) {
        setState(state);
    }

    protected final void a(View child, ViewGroup.LayoutParams params) {
        addViewInternal(child, params);
    }

    /**
     * Moves to the state; with notify false the state's layout changes are skipped.
     */
    @Override
    public final void changeState(boolean notify, State state, PullToRefreshBase.OnSmoothScrollFinishedListener listener, boolean doScroll) {
        if (notify) {
            setState(state, doScroll);
        } else {
            setStateQuietly(state);
        }
        if (listener != null) {
            listener.onSmoothScrollFinished();
        }
    }

    /**
     * Closes the header from the given pull offset back to the rest position.
     */
    @Override
    public final void closeHeaderFrom(int fromValue) {
        setHeaderScroll(fromValue);
        smoothScrollTo(0);
    }
}
