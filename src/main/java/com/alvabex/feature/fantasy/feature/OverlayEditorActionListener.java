/*
 * Turns the keyboard's Done action into a comment submission followed by closing the comment
 * input.
 */
package com.alvabex.feature.fantasy.feature;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class OverlayEditorActionListener implements TextView.OnEditorActionListener {

    final LiveOverlayView overlayView;

    OverlayEditorActionListener(LiveOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consume = false;
        // Only Done is handled, and the comment is sent before the input is hidden; any other
        // action returns false so the text view keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.overlayView.sendComment();
            this.overlayView.hideCommentInput();
            consume = true;
        }
        return consume;
    }
}
