package com.alvabex.feature.detail.update.comment2;

import android.view.View;

import com.alvabex.feature.detail.update.model.CommentItem2;

/**
 * Forwards a tap on the author to `owner.listener` as user id plus comment id.
 */
class UserProfileClickListener implements View.OnClickListener {
    final CommentViewHolder owner;
    final CommentItem2 comment;

    UserProfileClickListener(CommentViewHolder holder, CommentItem2 item) {
        owner = holder;
        comment = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            // `comment.user` must be non-null here, or the click throws.
            owner.listener.onReportClick(comment.user.mUserId, comment.id);
        }
    }
}
