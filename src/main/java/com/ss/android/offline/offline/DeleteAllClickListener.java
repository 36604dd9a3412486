/*
 * Confirm-button handler that deletes every item in the owner activity's fragment and then brings
 * the clear button and the fragment's edit mode back in line.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

class DeleteAllClickListener implements DialogInterface.OnClickListener {
    final ClearAllClickListener owner;

    DeleteAllClickListener(ClearAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //删除已下载数据
        if (owner.activity.fragment == null || owner.activity.fragment.isHidden()) {
            return;
        }
        // Reached only when the fragment exists and is visible; the event is logged before the
        // deletion.
        EventTracker.onEvent(owner.activity, "video_cache", "delete_all");
        owner.activity.fragment.deleteAll();
        // After deletion, re-applies the activity's current editMode to both the clear button and
        // the fragment.
        owner.activity.updateClearButton(owner.activity.editMode);
        owner.activity.fragment.setEditMode(owner.activity.editMode);
    }
}
