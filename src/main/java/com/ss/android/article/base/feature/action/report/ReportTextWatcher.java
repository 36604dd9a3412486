package com.ss.android.article.base.feature.action.report;

import android.text.Editable;

import com.ss.android.common.ui.SimpleTextWatcher;

/**
 * Re-checks the publish button after every edit of the report text.
 */
class ReportTextWatcher extends SimpleTextWatcher {
    final VideoReportDialog dialog;

    ReportTextWatcher(VideoReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.refreshPublishState();
    }
}
