/*
 * Web view wrapped in a pull-to-refresh container; refresh events go to one static
 * WebViewReloadListener shared by all instances. The base class asks newRefreshableView for the
 * inner view, and createWebView builds it as an OverScrollWebView on API 9 and later. Every
 * constructor then attaches the progress chrome client, the no-network client and the refresh
 * listener. isReadyForPullStart records in atTop whether the page is at the top, and the inner
 * view reads that flag to pass its over-scroll to the container.
 */
package com.ss.android.article.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Orientation;
import com.ss.android.article.base.feature.app.helper.NoNetworkWebViewClient;
import com.ss.android.newmedia.webview.SSWebView;
import com.zenretor.android.R;

public class PullToRefreshSSWebView extends com.handmark.pulltorefresh.library.PullToRefreshWebView {

    /**
     * Created per instance with a reference back to this view.
     */
    private final WebChromeClient chromeClient = new ProgressWebChromeClient(this);

    private final WebViewClient webViewClient = new NoNetworkWebViewClient();
    protected boolean atTop;

    protected View newRefreshableView(Context context, AttributeSet attrs) {
        SSWebView webView = createWebView(context, attrs);

        return webView;
    }

    public PullToRefreshSSWebView(Context context) {
        super(context);
        initWebView();
    }

    public PullToRefreshSSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public PullToRefreshSSWebView(Context context, Mode mode) {
        super(context, mode);
        initWebView();
    }

    public PullToRefreshSSWebView(Context context, Mode mode, com.handmark.pulltorefresh.library.LoadingLayoutFactory animStyle) {
        super(context, mode, animStyle);
        initWebView();
    }

    private void initWebView() {
        // Runs after super, so getRefreshableView already returns the view built by createWebView;
        // the casts assume it is an SSWebView.
        setOnRefreshListener(REFRESH_LISTENER);
        ((SSWebView) getRefreshableView()).setWebChromeClient(chromeClient);
        ((SSWebView) getRefreshableView()).setWebViewClient(webViewClient);
    }

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected SSWebView createWebView(Context context, AttributeSet attrs) {
        SSWebView webView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            webView = new OverScrollWebView(context, attrs);
        } else {
            webView = new SSWebView(context, attrs);
        }
        // Gives the inner view the webview id whichever class was chosen.
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Content height is in CSS pixels, so it is scaled by the zoom before comparing. For
        // example, content 1000 at scale 1.5 gives 1500 px; in a 600 px tall view the end counts
        // as reached once scrollY is at least 900.
        final float exactContentHeight = ((SSWebView) getRefreshableView())
                .getContentHeight();
        final int webViewContentHeight = (int) Math.floor(exactContentHeight
                * ((SSWebView) getRefreshableView()).getScale());

        return ((SSWebView) getRefreshableView()).getScrollY() >= (webViewContentHeight - ((SSWebView) getRefreshableView())
                .getHeight());
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Stored as well as returned because OverScrollWebView checks it on each over-scroll.
        atTop = ((SSWebView) getRefreshableView()).getScrollY() == 0;
        return atTop;
    }

    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        // The container's own state is restored first, then the web view's state from the same
        // bundle.
        super.onPtrRestoreInstanceState(savedInstanceState);
        ((SSWebView) getRefreshableView()).restoreState(savedInstanceState);
    }

    @Override
    protected void onPtrSaveInstanceState(Bundle saveInstanceState) {
        // Writes the web view's state into the same bundle the container uses.
        super.onPtrSaveInstanceState(saveInstanceState);
        ((SSWebView) getRefreshableView()).saveState(saveInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverScrollWebView extends SSWebView {

        public OverScrollWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                       int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                    isTouchEvent);
            // Hands over-scroll to the container only while atTop was true at the last check; the
            // web view's own result is returned either way.
            if (atTop) {
                com.handmark.pulltorefresh.library.OverscrollHelper.overScrollBy(PullToRefreshSSWebView.this, deltaX, scrollX, deltaY,
                        scrollY, getScrollRange(), 2, 1.5f, isTouchEvent);
            }
            return returnValue;
        }

        private int getScrollRange() {
            int scrollRange = 0;

            final float exactContentHeight = ((SSWebView) getRefreshableView())
                    .getContentHeight();
            final int webViewContentHeight = (int) Math.floor(exactContentHeight
                    * ((SSWebView) getRefreshableView()).getScale());

            // Visible height excludes vertical padding, and the range is clamped at zero, so
            // content of 400 px in a 600 px view gives 0.
            scrollRange = Math.max(0, webViewContentHeight - (getHeight() - getPaddingBottom()
                    - getPaddingTop()));

            return scrollRange;
        }
    }

    //---------------------------------------------
    // Constants
    //---------------------------------------------

    private static final com.handmark.pulltorefresh.library.IPullToRefresh.OnRefreshListener<SSWebView> REFRESH_LISTENER = new WebViewReloadListener();

}
