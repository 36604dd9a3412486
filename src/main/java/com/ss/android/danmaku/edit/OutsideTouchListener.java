/*
 * Hides the bar when a touch-down lands outside its screen bounds, unless the bar is already
 * reset. The bounds come from the given offsets and the bar's current size.
 */
package com.ss.android.danmaku.edit;

import android.view.MotionEvent;

class OutsideTouchListener implements DanmakuBarView.TouchHandler.TouchHandlerListener {
    final DanmakuBarView barView;
    final int offsetX;
    final int offsetY;

    OutsideTouchListener(DanmakuBarView barView, int offsetX, int offsetY) {
        this.barView = barView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // The bounds are inclusive. With offsetX 100 and width 200, rawX from 100 to 300
                // counts as inside.
                if (((float) this.offsetX) > rawX || rawX > ((float) (this.offsetX + this.barView.getWidth())) || ((float) this.offsetY) > rawY || rawY > ((float) (this.offsetY + this.barView.getHeight()))) {
                    if (this.barView.touchState != -1) {
                        this.barView.hide();
                        break;
                    }
                }
                break;
        }
        // Always returns false, so the event continues to other handlers.
        return false;
    }
}
