/*
 * Copies a comment's text to the clipboard when the copy entry of the long-press dialog is chosen.
 */
package com.alvabex.feature.detail.update.comment;

import android.content.DialogInterface;

import com.bytedance.common.utility.clipboard.ClipboardHelper;
import com.alvabex.feature.detail.update.model.CommentItem2;

/**
 * 复制评论内容
 */

class CopyCommentClickListener implements DialogInterface.OnClickListener {

    final CommentItem2 comment;
    final CommentActionListener listener;

    CopyCommentClickListener(CommentActionListener commentActionListener, CommentItem2 commentItem) {
        listener = commentActionListener;
        comment = commentItem;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        // The clicked index is not read because the dialog offers a single entry; a null comment
        // copies nothing.
        if (comment != null) {
            ClipboardHelper.copyText(listener.host.context, "", comment.content);
        }
    }
}
