/*
 * Maps the soft keyboard's send action onto the send button and leaves every other editor action
 * unhandled.
 */
package com.ss.android.danmaku.edit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DanmuEditorActionListener implements TextView.OnEditorActionListener {

    final DanmuEditBlock editBlock;

    DanmuEditorActionListener(DanmuEditBlock danmuEditBlock) {
        this.editBlock = danmuEditBlock;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's send key reuses the send button's click path.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            return this.editBlock.sendButton.performClick();
        }
        // Returning false lets the default handling of other actions, such as done or next,
        // proceed.
        return false;
    }
}
