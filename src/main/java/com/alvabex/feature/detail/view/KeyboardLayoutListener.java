/*
 * On every layout change, estimates the soft keyboard height from the gap between the dialog
 * window's bottom edge and the bottom of the screen. It stores the estimate on the panel and in
 * the shared static cache, and lets the panel adjust its input when the keyboard is showing.
 */
package com.alvabex.feature.detail.view;

import android.view.View;
import android.view.Window;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.KeyboardHelper;

class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    final EmoticonKeyboardDialog mPanel;
    final Window mWindow;

    KeyboardLayoutListener(EmoticonKeyboardDialog dialog, Window w) {
        this.mPanel = dialog;
        this.mWindow = w;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int screenHeight = UIUtils.getScreenHeight(mPanel.getContext());
        View decorView = mWindow.getDecorView();
        int height = decorView.getHeight();
        int xyLocation[] = new int[2];
        decorView.getLocationOnScreen(xyLocation);

        int rectBottom = xyLocation[1] + height;


        // A bottom edge at or past the screen bottom, or one that is not positive, leaves the
        // heights unchanged. Example: a screen of 1920 with decor top 0 and height 1200 gives
        // bottom 1200 and a keyboard height of 720.
        if (rectBottom > 0 && rectBottom < screenHeight) {
            // Remember the space below the decor view as the keyboard height.
            mPanel.keyboardHeight = EmoticonKeyboardDialog.cachedHeight = screenHeight - rectBottom;
        }

        if (KeyboardHelper.isKeyboardVisible(mPanel.getWindow())) {
            mPanel.adjustSoftInput();
        }
    }
}
