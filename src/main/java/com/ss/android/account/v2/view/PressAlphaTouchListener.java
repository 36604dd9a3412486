/*
 * Touch listener that dims the view's pressView to half opacity on press and restores full opacity
 * on release or cancel.
 */
package com.ss.android.account.v2.view;

import android.view.MotionEvent;
import android.view.View;

class PressAlphaTouchListener implements View.OnTouchListener {
    final NewSimpleAccountLoginView view;

    PressAlphaTouchListener(NewSimpleAccountLoginView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions, such as MOVE, leave alpha unchanged, and a null pressView is skipped.
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (view.pressView != null) {
                    view.pressView.setAlpha(1.0f);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (view.pressView != null) {
                    view.pressView.setAlpha(0.5f);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // click handling.
        return false;
    }
}
