/*
 * Dims a view to 60% opacity when pressed and restores full opacity on release or cancel;
 * returning false leaves the event to the view's own click handling.
 */
package com.ss.android.account.widget;

import android.view.MotionEvent;
import android.view.View;

final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                v.setAlpha(1.0f);
                break;
        }
        return false;
    }
}
