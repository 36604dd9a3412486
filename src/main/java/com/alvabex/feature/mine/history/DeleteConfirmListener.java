/*
 * Handles the single delete choice in the long-press dialog. It logs a video_history delete event
 * with the long_click_toast source and the cell id, then deletes the cell with the failure toast
 * enabled.
 */
package com.alvabex.feature.mine.history;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

class DeleteConfirmListener
    implements DialogInterface.OnClickListener
{
    final PlayHistoryFragment owner;
    final CellRef cell;

    DeleteConfirmListener(PlayHistoryFragment player, CellRef cellref)
    {
        owner = player;
        cell = cellref;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A null item from the adapter makes the click do nothing.
        if (cell != null)
        {
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("delete_type", "long_click_toast");
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            EventTracker.onEventWithExtra(owner.context, "video_history", "delete", cell.getId(), 0L, jsonobject);
            owner.deleteCell(cell, true);
        }
    }
}
