package com.alvabex.feature.littlevideo.detail.report;

import android.text.Editable;

import com.ss.android.common.ui.SimpleTextWatcher;

/**
 * Keeps the report dialog's done button in step with the comment text.
 */
class CommentTextWatcher extends SimpleTextWatcher {
    final CommentReportDialog dialog;

    CommentTextWatcher(CommentReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.updateDoneEnabled();
    }
}
