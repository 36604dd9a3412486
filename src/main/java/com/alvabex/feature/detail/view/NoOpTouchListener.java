/*
 * Touch listener that never consumes an event: it returns false, so the view's own touch handling
 * runs.
 */
package com.alvabex.feature.detail.view;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final EmoticonKeyboardDialog mPanel;

    NoOpTouchListener(EmoticonKeyboardDialog panel) {
        this.mPanel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
