/*
 * Hides the soft keyboard when the user touches the suggestion popup list, once for each gesture.
 */
package com.ss.android.article.base.feature.search;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

    /**
     * Down time of the last gesture that hid the keyboard; starts at 0.
     */
    private long lastDownTime;

    final PopupListInitializer initializer;

    PopupTouchListener(PopupListInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null) {
            long downTime = motionEvent.getDownTime();
            // Hide the keyboard once per touch gesture.
            if (downTime != this.lastDownTime) {
                this.lastDownTime = downTime;
                initializer.searchFragment.inputMethodManager.hideSoftInputFromWindow(initializer.searchFragment.searchInput.getWindowToken(), 0);
            }
        }
        // Returning false leaves the touch to the list, so scrolling and item clicks still work.
        return false;
    }
}
