/*
 * Watches a WebView's load progress and tells the pull-to-refresh web view the page has finished
 * only when progress reaches 100.
 */
package com.ss.android.article.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	final PullToRefreshSSWebView webView;

	ProgressWebChromeClient(PullToRefreshSSWebView view) {
		this.webView = view;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100)
			this.webView.onLoadFinished();
	}
}
