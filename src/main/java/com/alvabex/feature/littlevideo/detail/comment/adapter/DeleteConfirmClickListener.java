/*
 * Confirm button of the delete dialog. It sends a kind 2 payload with the holder's comment and
 * logs a confirm event with the dialog's params. It then sets deleteConfirmed, so the dismiss
 * listener skips its cancel event.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.content.DialogInterface;

import com.alvabex.feature.littlevideo.detail.comment.payload.CommentPayload;
import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    final CommentViewHolder holder;
    final JSONObject params;

    DeleteConfirmClickListener(CommentViewHolder commentViewHolder, JSONObject jsonObject) {
        holder = commentViewHolder;
        params = jsonObject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.sendPayload(new CommentPayload(2, holder.comment));
        EventTracker.onEvent(holder.itemView.getContext(), "delete_confirm_popup",
                "confirm", holder.comment.getCommentId(),
                holder.comment.getGroupId(), params);
        // DeleteDismissListener reads this flag and then clears it.
        holder.deleteConfirmed = true;
    }
}
