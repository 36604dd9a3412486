/*
 * Pull-to-refresh listener for the web page detail fragment: pulling down reloads the page through
 * startLoad unless a load is already running, and pulling up does nothing.
 */
package com.ss.android.article.common;

import com.ss.android.newmedia.webview.SSWebView;

/**
 * 刷新网页详情页的监听
 */
class BrowserRefreshListener implements com.handmark.pulltorefresh.library.IPullToRefresh.OnRefreshListener2<SSWebView> {
    final WebBrowserFragment fragment;

    BrowserRefreshListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.IPullToRefresh refreshView) {
        if (!fragment.isLoading) {
            fragment.startLoad();
        }
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.IPullToRefresh refreshView) {

    }
}
