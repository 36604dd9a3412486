/*
 * Long-click handler for one comment of a CommentViewHolder. It returns the listener's onLongClick
 * result for that comment, or false when no listener is set, so the long click then stays
 * unconsumed.
 */
package com.alvabex.feature.detail.update.comment2;

import android.view.View;

import com.alvabex.feature.detail.update.model.CommentItem2;

class MoreLongClickListener implements View.OnLongClickListener {
    final CommentViewHolder owner;
    final CommentItem2 comment;

    MoreLongClickListener(CommentViewHolder holder, CommentItem2 item) {
        owner = holder;
        comment = item;
    }

    @Override
    public boolean onLongClick(View v) {
        return owner.listener == null ? false : owner.listener.onLongClick(comment);
    }
}
