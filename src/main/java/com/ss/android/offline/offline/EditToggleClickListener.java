/*
 * Toggles OffliningActivity's edit mode on each tap. It flips the flag, switches the right-hand
 * label between finish and edit, and updates the clear button.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.common.event.EventTracker;
import com.zenretor.android.R;

class EditToggleClickListener implements View.OnClickListener {
    final OffliningActivity activity;

    EditToggleClickListener(OffliningActivity offliningActivity) {
        this.activity = offliningActivity;
    }

    @Override
    public void onClick(View view) {
        activity.editMode = !activity.editMode;
        if (activity.editMode) {
            activity.rightTextView.setText(R.string.finish);
        } else {
            activity.rightTextView.setText(R.string.favorite_btn_edit);
        }
        activity.updateClearButton(activity.editMode);
        // A missing or hidden fragment keeps its old mode. The click event is logged only when
        // entering edit mode.
        if (activity.fragment != null && !activity.fragment.isHidden()) {
            if (activity.editMode) {
                EventTracker.onEvent(activity, "video_cache_edit", "click");
            }
            activity.fragment.setEditMode(activity.editMode);
        }
    }
}
