package com.alvabex.feature.detail.view;

import android.text.Editable;

import com.ss.android.common.ui.SimpleTextWatcher;

/**
 * Keeps the comment within the dialog's length limit while no length filter is set yet.
 */
class CommentTextWatcher extends SimpleTextWatcher {

    final CommentDialog host;

    CommentTextWatcher(CommentDialog host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > host.mMaxLength) {
            s.delete(host.mMaxLength, s.length());
        }
    }
}
