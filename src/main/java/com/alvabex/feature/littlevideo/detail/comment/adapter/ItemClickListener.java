/*
 * A tap on a comment row starts a reply only for a bound comment with a user whose id differs from
 * the current user's; tapping one's own comment does nothing.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.view.View;

import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;

class ItemClickListener implements View.OnClickListener {

    final CommentViewHolder holder;

    ItemClickListener(CommentViewHolder commentViewHolder) {
        holder = commentViewHolder;
    }

    @Override
    public void onClick(View v) {
        if (holder.comment != null && holder.comment.getUser() != null && holder.comment.getUser().getId() != UserManager.inst().getCurUserId()) {
            holder.onReply();
        }
    }
}
