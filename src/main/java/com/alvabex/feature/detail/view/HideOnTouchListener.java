/*
 * Opens the panel's emoticon board on the first finger down of a touch, and returns false so the
 * touched view still handles the event itself.
 */
package com.alvabex.feature.detail.view;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {
    final EmoticonKeyboardDialog mPanel;

    HideOnTouchListener(EmoticonKeyboardDialog panel) {
        this.mPanel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPanel.showEmoticonBoard();
        }

        return false;
    }
}
