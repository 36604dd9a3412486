/*
 * Registered by ViewTimeTracker; each background event resets the tracker so its next freshness
 * check rereads the background interval.
 */
package com.alvabex.feature.littlevideo;

import com.ss.android.common.app.ActivityStack;

class LifecycleResetListener implements ActivityStack.ForegroundListener {
    final ViewTimeTracker tracker;

    LifecycleResetListener(ViewTimeTracker tracker) {this.tracker = tracker;}

    //app go to background, we reload the config
    @Override
    public void onBackground() {
        tracker.reset();
    }

    @Override
    public void onForeground() {
    }
}
