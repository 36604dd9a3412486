/*
 * Background job for CommentPoster that posts the text as a top-level comment on the group and
 * returns the parsed comment or null. It passes null as the reply id, so no reply_to_comment_id is
 * sent.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.comment.api.CommentApi;

import java.util.concurrent.Callable;

class PostTask implements Callable {
    final CommentPoster poster;
    final long groupId;
    final String text;

    PostTask(CommentPoster poster, long groupId, String text) {
        this.poster = poster;
        this.groupId = groupId;
        this.text = text;
    }

    @Override
    public Object call() {
        return CommentApi.postComment(String.valueOf(this.groupId), this.text, null);
    }
}
