/*
 * Posted task that settles the emoticon dialog's window once the measured keyboard height matches
 * the panel's lastHeight: the window is made full height and the emoticon board hidden. While the
 * heights differ, it posts the panel's softInputRunnable through the panel's handler again after
 * 200 ms. Nothing happens if the board view is absent or the dialog is no longer showing.
 */
package com.alvabex.feature.detail.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.UIUtils;

class WindowHeightRunnable implements Runnable {
    final EmoticonKeyboardDialog mPanel;

    WindowHeightRunnable(EmoticonKeyboardDialog dialog) {
        this.mPanel = dialog;
    }

    @Override
    public void run() {
        if (mPanel.getEmoticonBoardView() == null || !mPanel.isShowing()) {
            return;
        }
        // Heights match: expand the window and hide the board
        if (mPanel.keyboardHeight == mPanel.lastHeight) {
            Window window = mPanel.getWindow();

            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();

                // setAttributes is called only when the height actually changes, avoiding a
                // needless window update.
                if (params.height != WindowManager.LayoutParams.MATCH_PARENT) {
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                }
            }

            UIUtils.setViewVisibility(mPanel.getEmoticonBoardView(), View.GONE);
        } else {
            // retry after some delay
            mPanel.handler.postDelayed(mPanel.softInputRunnable, 200);
        }
    }
}
