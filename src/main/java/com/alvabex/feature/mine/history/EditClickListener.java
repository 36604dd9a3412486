/*
 * Toggles the activity's edit mode from the title bar's right text button. It switches the label
 * between edit and finish, shows the clear button only in edit mode, and passes the new mode to
 * the history fragment when it is visible.
 */
package com.alvabex.feature.mine.history;

import android.view.View;

import com.ss.android.common.event.EventTracker;
import com.zenretor.android.R;

class EditClickListener implements View.OnClickListener {
    final PlayHistoryActivity activity;

    EditClickListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flipped first so the label, clear button and fragment below all read the new mode.
        activity.editMode = !activity.editMode;
        if (activity.editMode) {
            EventTracker.onEvent(activity, "video_history_edit", "click");
            activity.rightTextView.setText(R.string.finish);
        } else {
            activity.rightTextView.setText(R.string.favorite_btn_edit);
        }

        activity.updateClearButton(activity.editMode);

        if (activity.historyFragment != null && !activity.historyFragment.isHidden()) {
            activity.historyFragment.setEditMode(activity.editMode);
        }
    }
}
