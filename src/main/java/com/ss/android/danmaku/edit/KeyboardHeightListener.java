/*
 * Tracks keyboard height after hideEditor registers it. When the keyboard grows past baseTop, the
 * overlap is stored and a posted task scrolls the list by it; when the keyboard then goes away,
 * the playing item is scrolled back to the top and the listener unregisters itself.
 */
package com.ss.android.danmaku.edit;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.ObjectUtils;

class KeyboardHeightListener implements KeyboardHelper.KeyboardHeightListener {

    final int baseTop;
    final DanmuEditBlock owner;

    /**
     * Pixels by which the keyboard exceeds baseTop, read by KeyboardHeightTask; 0 when none.
     */
    int offset;

    // 1 while a list scroll for the shown keyboard is pending, 2 once the keyboard went away after it
    private int pendingState;

    KeyboardHeightListener(DanmuEditBlock block, int baseTop) {
        this.owner = block;
        this.baseTop = baseTop;
    }

    @Override
    public void onKeyboardHeightChanged(int height) {

        boolean remove = true;

        KeyboardHelper helper = ObjectUtils.getReferent(owner.keyboardHelperRef);

        if (owner.getVisibility() == View.VISIBLE) {
            // A hide with no scroll pending keeps the listener; one after a scroll moves state 1
            // to 2 and removes it.
            if (!helper.isKeyboardShown()) {

                if (offset != 0) {
                    owner.scrollPlayingItemToTop();
                }

                offset = 0;

                if (pendingState == 1) {
                    pendingState = 2;
                } else {
                    remove = false;
                }

                KeyboardHelper.disableFocus(owner.danmuEditText);

            } else if (baseTop < height) {
                // Example: baseTop 300 and height 800 give offset 500, so the list scrolls 500 px.
                offset = height - baseTop;

                BaseApplication.getMainHandler().post(new KeyboardHeightTask(this));

                pendingState = 1;

                remove = false;
            } else {
                // A keyboard no taller than baseTop needs no scroll: input moves to the bar's own
                // field and the listener is removed.
                KeyboardHelper.showKeyboard(owner.danmuEditText);
            }
        }

        if (remove) {
            helper.removeListener(owner.keyboardListener);
            if (DanmuEditBlock.debugEnabled) {
                Logger.d("DanmuEditBlock", "onKeyboardHeightChanged: unregister keyboard listener = " + owner.keyboardListener);
            }
            owner.keyboardListener = null;
        }
    }
}
