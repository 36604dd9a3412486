/*
 * Handles the upload button on the "my video" screen. It logs an upload_button click with position
 * "my_video_tab", then opens the upload service's dialog on the activity.
 */
package com.alvabex.feature.mine.upload;

import android.view.View;

import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.DebouncedClickListener;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.ugc.UploadServiceProxy;

class UploadButtonClickListener extends DebouncedClickListener {
    final MineVideoActivity activity;

    UploadButtonClickListener(MineVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Repeated taps are filtered by DebouncedClickListener before this method runs.
     */
    @Override
    public void onDebouncedClick(View v) {
        EventTracker.onEvent(activity, "upload_button", "click", 0, 0,
            EventParamsBuilder.build("position", "my_video_tab"));
        UploadServiceProxy.getInstance().showUploadDialog(activity);
    }
}
