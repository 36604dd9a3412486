/*
 * A long press on a comment row opens the options dialog, passing whether the comment is the
 * current user's and whether the current user is the video author.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.view.View;

import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;

class ItemLongClickListener implements View.OnLongClickListener {

    final CommentViewHolder holder;

    ItemLongClickListener(CommentViewHolder commentViewHolder) {
        holder = commentViewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.comment != null && holder.comment.getUser() != null) {
            boolean mine = holder.comment.getUser().getId() == UserManager.inst().getCurUserId();
            boolean anchor = holder.videoAuthorId == UserManager.inst().getCurUserId();
            holder.showCommentOptions(mine, anchor);
        }
        // Returning false means the press is not reported as consumed.
        return false;
    }
}
