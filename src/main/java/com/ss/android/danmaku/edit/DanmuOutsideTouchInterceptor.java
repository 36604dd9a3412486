/*
 * Touch interceptor for the danmaku editor. A touch outside the block hides the keyboard, clears
 * focus and detaches the interceptor. The touch is consumed only when the keyboard is visible.
 */
package com.ss.android.danmaku.edit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.ViewUtils;

class DanmuOutsideTouchInterceptor implements DanmuEditBlock.OutsideTouchCallback.TouchInterceptor {
    final DanmuEditBlock editBlock;

    DanmuOutsideTouchInterceptor(DanmuEditBlock danmuEditBlock) {
        this.editBlock = danmuEditBlock;
    }

    @Override
    public boolean interceptTouch(MotionEvent event) {
        boolean interceptEvent = false;
        boolean hitInputBox = false;
        // The hit test runs only while the input method is active on the edit text. Otherwise
        // hitInputBox stays false, and the touch counts as outside.
        if (this.editBlock.inputMethodManager.isActive(this.editBlock.danmuEditText)) {
            if (this.editBlock.tempRect == null) {
                // The rect is created lazily and reused for later events.
                this.editBlock.tempRect = new Rect();
            }
            this.editBlock.getGlobalVisibleRect(this.editBlock.tempRect);
            // The event's x and y are truncated to ints and tested against the block's global
            // visible rect.
            hitInputBox = this.editBlock.tempRect.contains((int) event.getX(), (int) event.getY());
        }
        Activity activity = ViewUtils.findActivity(this.editBlock);
        // Intercepts only an outside touch, in an activity that was found, whose window reports a
        // visible keyboard. In every other case the event passes on.
        if (!(hitInputBox || activity == null || !KeyboardHelper.isKeyboardVisible(activity.getWindow()))) {
            interceptEvent = true;
        }
        if (!hitInputBox) {
            this.editBlock.inputMethodManager.hideSoftInputFromWindow(this.editBlock.getWindowToken(), 0);
            KeyboardHelper.disableFocus(this.editBlock.danmuEditText);
            // After one outside touch the interceptor is detached, so later touches are not
            // examined until it is attached again.
            this.editBlock.detachTouchInterceptor();
        }
        if (DanmuEditBlock.debugEnabled) {
            Logger.d("DanmuEditBlock", "DanmakuWindowCallbackWrapper.dispatchTouchEvent:hitInputBox = " + hitInputBox + ", interceptEvent = " + interceptEvent);
        }
        return interceptEvent;
    }
}
