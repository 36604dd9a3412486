/*
 * Passes a finished report from VideoReportDialog on to the helper's callback as onCopy, and does
 * nothing when no callback is set.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.feature.action.report.VideoReportDialog;

class ShareCancelCallback implements VideoReportDialog.ReportListener {
    final VideoActionHelper host;

    ShareCancelCallback(VideoActionHelper videoActionHelper) {
        host = videoActionHelper;
    }

    @Override
    public void onReported() {
        if (null != host.callback) {
            host.callback.onCopy();
        }
    }
}
