/*
 * Click handler bound to one comment of a CommentViewHolder. On click it passes that comment to
 * the holder's listener through onAvatarClick, and it does nothing while the listener is null.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

import com.alvabex.feature.detail.update.model.CommentItem2;

class ReplyClickListener implements View.OnClickListener {
    final CommentViewHolder owner;
    final CommentItem2 comment;

    ReplyClickListener(CommentViewHolder holder, CommentItem2 item) {
        owner = holder;
        comment = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAvatarClick(comment);
        }
    }
}
