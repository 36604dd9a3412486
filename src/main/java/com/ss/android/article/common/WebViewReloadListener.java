/*
 * Reloads the wrapped web view's current page each time the user pulls to refresh.
 */
package com.ss.android.article.common;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.newmedia.webview.SSWebView;

final class WebViewReloadListener implements PullToRefreshBase.OnRefreshListener<SSWebView> {
	@Override
    public void onRefresh(PullToRefreshBase<SSWebView> view) {
	    view.getRefreshableView().reload();
    }
}
