package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * The pull-to-refresh base of web views, under the short names its subclasses and callers use.
 */
public abstract class j<T extends WebView> extends PullToRefreshBase<T> {

    public j(Context context) {
        super(context);
    }

    public j(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public j(Context context, Mode mode) {
        super(context, mode);
    }

    public j(Context context, Mode mode, LoadingLayoutFactory style) {
        super(context, mode, style);
    }

    /** Creates the web view. */
    protected abstract View a(Context context, AttributeSet attrs);

    /** Whether the page is scrolled to its top. */
    protected abstract boolean a();

    /** Whether the page is scrolled to its bottom. */
    protected abstract boolean b();

    @SuppressWarnings("unchecked")
    @Override
    protected final T createRefreshableView(Context context, AttributeSet attrs) {
        return (T) a(context, attrs);
    }

    @Override
    protected final boolean isReadyForPullStart() {
        return a();
    }

    @Override
    protected final boolean isReadyForPullEnd() {
        return b();
    }

    @Override
    protected boolean isPullToRefreshOverScrollEnabled() {
        return true;
    }

    protected void a(Bundle savedInstanceState) {
    }

    @Override
    protected final void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    protected void b(Bundle saveState) {
    }

    @Override
    protected final void onPtrSaveInstanceState(Bundle saveState) {
        b(saveState);
    }

    /** Shows the refreshing state for a load the page started itself. */
    public final void h() {
        setRefreshing();
    }

    /** Ends the refresh once the page finished loading. */
    public final void g() {
        onRefreshComplete();
    }

    public final void onLoadFinished() {
        onRefreshComplete();
    }
}
