/*
 * Dialog button handler that deletes the comment captured when the dialog was built, through the
 * fragment held by the parent listener. It ignores which, so any button it is attached to deletes.
 */
package com.alvabex.feature.detail.article;

import android.content.DialogInterface;

import com.ss.android.action.comment.model.CommentItem;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final CommentDeleteListener parent;
    final CommentItem comment;

    DeleteConfirmClickListener(CommentDeleteListener parent, CommentItem comment) {
        this.parent = parent;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.host.deleteComment(comment);
    }
}
