package com.alvabex.feature.littlevideo.detail.report;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the report dialog's done button in step with the comment text.
 */
class CommentTextWatcher implements TextWatcher {
    final CommentReportDialog dialog;

    CommentTextWatcher(CommentReportDialog dialog) {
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
        dialog.updateDoneEnabled();
    }
}
