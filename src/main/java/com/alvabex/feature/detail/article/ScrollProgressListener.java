/*
 * Forwards webview progress to the host. It also keeps the current page record's maxScroll as the
 * highest progress seen, so scrolling back never lowers it.
 */
package com.alvabex.feature.detail.article;

import com.ss.android.article.base.ui.DetailWebView;

class ScrollProgressListener implements DetailWebView.ProgressListener {
    final ArticleDetailFragment host;

    ScrollProgressListener(ArticleDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(int progress) {
        host.updateScrollProgress(progress);
        // Skipped when the view holder or webview is missing, and also when there is no current
        // page record.
        if (host.viewHolder != null && host.viewHolder.scrollHelper != null) {
            ArticleDetailFragment.PageRecord record = host.getCurrentPageRecord();
            if (record != null) {
                record.maxScroll = Math.max(record.maxScroll, progress);
            }
        }
    }
}
