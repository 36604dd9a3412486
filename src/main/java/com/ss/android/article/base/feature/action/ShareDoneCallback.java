/*
 * Passes onReported from the report dialog to the helper callback's onCopy, skipped when the
 * callback is null; it matches the other report listeners.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.feature.action.report.VideoReportDialog;

class ShareDoneCallback implements VideoReportDialog.ReportListener {
    final VideoActionHelper host;

    ShareDoneCallback(VideoActionHelper videoActionHelper) {
        host = videoActionHelper;
    }

    @Override
    public void onReported() {
        if (null != host.callback) {
            host.callback.onCopy();
        }
    }
}
