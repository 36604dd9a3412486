package com.alvabex.feature.fantasy.feature;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The submit button is enabled only while the comment input holds text.
 */
class CommentTextWatcher implements TextWatcher {
    final LiveOverlayView overlayView;

    CommentTextWatcher(LiveOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        overlayView.submitButton.setEnabled(s != null && s.length() > 0);
    }
}
