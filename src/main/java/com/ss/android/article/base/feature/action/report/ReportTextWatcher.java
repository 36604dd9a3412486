package com.ss.android.article.base.feature.action.report;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the publish button after every edit of the report text.
 */
class ReportTextWatcher implements TextWatcher {
    final VideoReportDialog dialog;

    ReportTextWatcher(VideoReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.refreshPublishState();
    }
}
