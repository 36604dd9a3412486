/*
 * Lifecycle adapter that reattaches the activity's controller listener on every resume and
 * forwards every stop to the activity's onViewHidden hook.
 */
package com.ss.android.module.video;

import com.ss.android.common.app.LifecycleCallbacks;

class ActivityEventListener extends LifecycleCallbacks.Adapter {
    final BaseVideoActivity activity;

    ActivityEventListener(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        activity.attachControllerListener();
    }

    @Override
    public void onStop() {
        activity.onViewHidden();
    }
}
