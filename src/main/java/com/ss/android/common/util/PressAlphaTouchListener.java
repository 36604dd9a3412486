/*
 * Dims a view to 60% alpha when a touch goes down and restores full alpha on up or cancel.
 */
package com.ss.android.common.util;

import android.view.MotionEvent;
import android.view.View;

/* package */ final class PressAlphaTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still runs.
        return false;
    }
}
