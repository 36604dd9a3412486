/*
 * Touch listener that halves the alpha of the touched view on press and restores full opacity on
 * release or cancel; other actions leave it unchanged.
 */
package com.ss.android.account.v2.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the privacy clause while it is pressed.
 */
class PrivacyClauseTouchListener implements View.OnTouchListener {
    final PrivacyClauseBaseFragment fragment;

    PrivacyClauseTouchListener(PrivacyClauseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
