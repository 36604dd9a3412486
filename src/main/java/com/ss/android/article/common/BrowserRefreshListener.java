package com.ss.android.article.common;

import com.ss.android.newmedia.webview.SSWebView;

/**
 * 刷新网页详情页的监听
 */
class BrowserRefreshListener implements com.handmark.pulltorefresh.library.d.c<SSWebView> {
    final WebBrowserFragment fragment;

    BrowserRefreshListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.d refreshView) {
        // Pulls during a running load are ignored, so a refresh never starts a second load on top
        // of one in progress.
        if (!fragment.isLoading) {
            fragment.startLoad();
        }
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.d refreshView) {

    }
}
