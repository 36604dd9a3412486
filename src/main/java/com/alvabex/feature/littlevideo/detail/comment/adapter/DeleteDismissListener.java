/*
 * Runs when the delete dialog closes by any means; it logs a cancel event only when the confirm
 * button did not set deleteConfirmed.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

class DeleteDismissListener implements DialogInterface.OnDismissListener {

    final CommentViewHolder holder;

    final JSONObject params;

    DeleteDismissListener(CommentViewHolder commentViewHolder, JSONObject jsonObject) {
        holder = commentViewHolder;
        params = jsonObject;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!holder.deleteConfirmed) {
            EventTracker.onEvent(holder.itemView.getContext(), "delete_confirm_popup",
                    "cancel", holder.comment.getCommentId(),
                    holder.comment.getGroupId(), params);
        }
        // Reset in both cases, so the next delete dialog on this reused holder starts unconfirmed.
        holder.deleteConfirmed = false;
    }
}
