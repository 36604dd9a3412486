/*
 * Calls the helper callback's onCopy when the report dialog reports, and does nothing when the
 * callback is null; same body as ShareDoneCallback.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.feature.action.report.VideoReportDialog;

class ShareFailCallback implements VideoReportDialog.ReportListener {
    final VideoActionHelper host;

    ShareFailCallback(VideoActionHelper videoActionHelper) {
        host = videoActionHelper;
    }

    @Override
    public void onReported() {
        if (null != host.callback) {
            host.callback.onCopy();
        }
    }
}
