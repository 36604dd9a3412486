/*
 * Handles confirmation in a long-press delete dialog. It logs a video_like delete event for the
 * item's id, tagged with delete_type long_click_toast, then removes the item from DiggFragment.
 */
package com.alvabex.feature.mine.collect;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

class DeleteLikeClickListener implements DialogInterface.OnClickListener {
    final DiggFragment owner;
    final CellRef cellRef;

    DeleteLikeClickListener(DiggFragment diggFragment, CellRef cellRef) {
        owner = diggFragment;
        this.cellRef = cellRef;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Without a cell, nothing is logged or removed.
        if (cellRef != null) {
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("delete_type", "long_click_toast");
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            EventTracker.onEvent(owner.context, "video_like", "delete", cellRef.getId(), 0L, extJson);
            // Passes true here, where DeleteRunnable calls the same method with false.
            owner.removeItem(cellRef, true);
        }
    }
}
