package com.alvabex.feature.detail.view;

import android.text.Editable;

import com.ss.android.common.ui.SimpleTextWatcher;

/**
 * Despite its name, refreshes the publish button whenever the comment text changes.
 */
class AnimatorEndListener extends SimpleTextWatcher {

    final CommentDialog host;

    AnimatorEndListener(CommentDialog host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.updateSendButton();
    }
}
