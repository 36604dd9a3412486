package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pull-to-refresh base of the list views.
 */
public abstract class PullToRefreshListBase<T extends View> extends PullToRefreshBase<T> implements RefreshTipsHost {

    public PullToRefreshListBase(Context context) {
        super(context);
    }

    public PullToRefreshListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListBase(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListBase(Context context, Mode mode, LoadingLayoutFactory style) {
        super(context, mode, style);
    }

    /**
     * Sets the maker of the loading layouts of all pull-to-refresh views created from now on.
     */
    public static void setAnimationStyle(LoadingLayoutFactory factory) {
        setLoadingLayoutFactory(factory);
    }

    /** Creates the view that is pulled. */
    protected abstract View newRefreshableView(Context context, AttributeSet attrs);

    @SuppressWarnings("unchecked")
    @Override
    protected final T createRefreshableView(Context context, AttributeSet attrs) {
        return (T) newRefreshableView(context, attrs);
    }

    protected LoadingLayoutProxy newLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return (LoadingLayoutProxy) super.createLoadingLayoutProxy(includeStart, includeEnd);
    }

    @Override
    protected final ILoadingLayout createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return newLoadingLayoutProxy(includeStart, includeEnd);
    }

    /**
     * Shows the refreshing state.
     *
     * @param extraDelay whether the listener may be told a little later, once the header settled;
     *                   without it the listener is told at once and the caller scrolls the header
     */
    protected void onRefreshing(boolean doScroll, boolean extraDelay) {
        super.onRefreshing(doScroll && extraDelay);
    }

    @Override
    protected final void onRefreshing(boolean doScroll) {
        onRefreshing(doScroll, true);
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
