/*
 * Runs the clear-all action once the user confirms the dialog, reaching the activity through the
 * ClearAllListener that created it.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens unless the activity has a fragment and that fragment is currently shown,
        // so a hidden or missing list is never cleared.
        if (clearAllListener.activity.fragment != null && !clearAllListener.activity.fragment.isHidden()) {
            EventTracker.onEvent(clearAllListener.activity, "video_cache", "delete_all");
            clearAllListener.activity.fragment.clearAll();
            // After the clear, the button and the fragment are both refreshed with the activity's
            // existing edit flag.
            clearAllListener.activity.updateClearButton(clearAllListener.activity.editMode);
            clearAllListener.activity.fragment.setEditMode(clearAllListener.activity.editMode);
        }
    }

    final ClearAllListener clearAllListener;

    ClearConfirmListener(ClearAllListener clearAllListener) {
        this.clearAllListener = clearAllListener;
    }
}
