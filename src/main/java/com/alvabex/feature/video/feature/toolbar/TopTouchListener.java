/*
 * Installed by TopToolbar on its content view; returning true marks each touch as handled, so the
 * event stops at the bar.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch on the top toolbar
class TopTouchListener implements View.OnTouchListener {
    final TopToolbar owner;

    TopTouchListener(TopToolbar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
