/*
 * Tells the activity to report its stay category as "gesture" when the swipe-back helper reports a
 * swipe back, then returns false.
 */
package com.alvabex.feature.mine.upload;

import com.ss.android.common.app.SwipeBackHelper;

class BackPressListener implements SwipeBackHelper.OnSwipeBackListener {
    final MineVideoActivity activity;

    BackPressListener(MineVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSwipeBack() {
        activity.reportStayCategory("gesture");
        return false;
    }
}
