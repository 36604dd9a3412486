/*
 * Forwards loaded detail actions to the activity's updateDetailAction while the activity is alive;
 * load errors are dropped.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.callback.DetailActionCallback;
import com.alvabex.feature.littlevideo.detail.entity.DetailAction;

class DetailActionListener implements DetailActionCallback {
    final LittleVideoDetailActivity activity;

    DetailActionListener(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionError(Exception error) {
    }

    @Override
    public void onActionLoaded(DetailAction data) {
        // An activity that is no longer alive receives no update, so late results cannot touch a
        // closed screen.
        if (activity.isAlive()) {
            activity.updateDetailAction(data);
        }
    }
}
