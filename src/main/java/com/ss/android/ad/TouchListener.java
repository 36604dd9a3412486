package com.ss.android.ad;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final SplashVideoView splashLayout;

    TouchListener(SplashVideoView layout) {
        this.splashLayout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN falls through to the default, so every event is consumed by returning true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.splashLayout.notifyTouch(view);
            default:
                return true;
        }
    }
}
