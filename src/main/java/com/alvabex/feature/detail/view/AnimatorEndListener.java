package com.alvabex.feature.detail.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Despite its name, refreshes the publish button whenever the comment text changes.
 */
class AnimatorEndListener implements TextWatcher {

    final CommentDialog host;

    AnimatorEndListener(CommentDialog host) {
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
        host.updateSendButton();
    }
}
