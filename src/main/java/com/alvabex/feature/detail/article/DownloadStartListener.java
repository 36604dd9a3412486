/*
 * Forwards every webview download request, with all of its arguments unchanged, to the host
 * fragment's startDownload.
 */
package com.alvabex.feature.detail.article;

import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {
    final ArticleDetailFragment host;

    DownloadStartListener(ArticleDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        host.startDownload(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
