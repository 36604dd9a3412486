/*
 * Passes each WebView download request, with its URL, user agent, content disposition, MIME type
 * and length, straight to the fragment's handleDownloadStart.
 */
package com.ss.android.article.common;

import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener{
    final BaseArticleFragment fragment;
    WebDownloadListener(BaseArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        fragment.handleDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
