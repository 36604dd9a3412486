package com.alvabex.feature.detail.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the comment within the dialog's length limit while no length filter is set yet.
 */
class CommentTextWatcher implements TextWatcher {

    final CommentDialog host;

    CommentTextWatcher(CommentDialog host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > host.mMaxLength) {
            s.delete(host.mMaxLength, s.length());
        }
    }
}
