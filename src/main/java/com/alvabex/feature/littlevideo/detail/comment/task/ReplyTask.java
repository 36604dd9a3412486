/*
 * Background job for ReplyPoster. It posts replyId as the comment text to the poster's groupId, as
 * a reply to the comment whose id is in groupId, then stores extraText on the result with
 * setReplyTo. For example, postReply with content "hi", groupId 55 and user "x" posts "hi" with
 * reply_to_comment_id 55 and sets the reply-to text "x".
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.comment.api.CommentApi;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

import java.util.concurrent.Callable;

class ReplyTask implements Callable {
    final ReplyPoster poster;
    final String replyId;
    final long groupId;
    final String extraText;

    ReplyTask(ReplyPoster poster, String replyId, long groupId, String extraText) {
        this.poster = poster;
        this.replyId = replyId;
        this.groupId = groupId;
        this.extraText = extraText;
    }

    @Override
    public Object call() {
        ItemComment comment = CommentApi.postComment(String.valueOf(this.poster.groupId), this.replyId,
                String.valueOf(this.groupId));
        // A failed post gives no comment; it is thrown so ReplyPoster reports it through onError.
        if (comment == null) {
            throw new IllegalStateException("post comment failed");
        }
        comment.setReplyTo(this.extraText);
        return comment;
    }
}
