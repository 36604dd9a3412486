/*
 * Dialog click handler that ignores which button was pressed and reports the captured comment as
 * deleted to the detail view reached through its owning handler.
 */
package com.alvabex.feature.detail;

import android.content.DialogInterface;

import com.ss.android.action.comment.model.CommentItem;

class CommentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final CommentDeleteHandler outer;
    final CommentItem item;

    CommentDeleteConfirmListener(CommentDeleteHandler outer, CommentItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.fragment.onCommentDeleted(item);
    }
}
