/*
 * Toggles the activity's edit mode, switches the right-hand label between the finish and edit
 * texts, updates the clear button and passes the new mode to the list fragment.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.common.event.EventTracker;
import com.zenretor.android.R;

class EditToggleListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        activity.editMode = !activity.editMode;
        //更新文字
        if (activity.editMode) {
            activity.rightTextView.setText(R.string.finish);
        } else {
            activity.rightTextView.setText(R.string.favorite_btn_edit);
        }
        activity.updateClearButton(activity.editMode);
        // The fragment receives the mode only while it exists and is shown. The click event is
        // logged only when entering edit mode.
        if (activity.fragment != null && !activity.fragment.isHidden()) {
            if(activity.editMode) {
                EventTracker.onEvent(activity, "video_cache_edit", "click");
            }
            activity.fragment.setEditMode(activity.editMode);
        }
    }

    final OfflineActivity activity;

    EditToggleListener(OfflineActivity activity) {
        this.activity = activity;
    }
}
