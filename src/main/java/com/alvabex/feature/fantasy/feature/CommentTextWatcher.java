package com.alvabex.feature.fantasy.feature;

import android.text.Editable;

import com.ss.android.common.ui.SimpleTextWatcher;

/**
 * The submit button is enabled only while the comment input holds text.
 */
class CommentTextWatcher extends SimpleTextWatcher {
    final LiveOverlayView overlayView;

    CommentTextWatcher(LiveOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        overlayView.submitButton.setEnabled(s != null && s.length() > 0);
    }
}
