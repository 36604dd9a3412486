/*
 * On touch-down, stops any slide animation, posts message 1 carrying the touch x, marks the touch
 * as held and schedules message 0 after 5000 ms.
 */
package com.ss.android.danmaku.edit;

import android.view.MotionEvent;
import android.view.View;

class DanmuTouchDownListener implements View.OnTouchListener {
    final DanmakuBarView barView;

    DanmuTouchDownListener(DanmakuBarView danmakuBarView) {
        this.barView = danmakuBarView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // The view-local x, sent with message 1.
        float x = event.getX();
        if (this.barView.slideAnimator != null) {
            this.barView.slideAnimator.cancel();
        }
        if (this.barView.handler != null) {
            this.barView.handler.obtainMessage(1, Float.valueOf(x)).sendToTarget();
            this.barView.touchHeld = true;
            this.barView.handler.sendEmptyMessageDelayed(0, 5000);
        }
        // A down event is always consumed, so the rest of the gesture keeps arriving here.
        // touchHeld is set only when a handler exists.
        return true;
    }
}
