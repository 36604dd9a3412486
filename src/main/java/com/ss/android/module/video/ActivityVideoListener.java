/*
 * Controller listener that hides the activity's title bar and turns off sliding while the video is
 * visible. It restores both when the video is not visible, then forwards the change to the
 * activity's hook. Events that arrive once the activity is finishing are dropped.
 */
package com.ss.android.module.video;

import android.view.View;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.module.video.api.IVideoControllerListener;

class ActivityVideoListener implements IVideoControllerListener {
    final BaseVideoActivity activity;

    ActivityVideoListener(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoVisibilityChanged(boolean visible) {
        if (activity.isFinishing()) {
            return;
        }
        UIUtils.setViewVisibility(activity.titleBarContainer, visible ? View.GONE : View.VISIBLE);
        activity.setSlideable(!visible);
        activity.onVideoVisibilityChanged(visible);
    }
}
