/*
 * Background job for CommentDeleter that sends the delete for the comment's id. It returns the
 * same comment, which CommentDeleter treats as success, and the server response is not checked.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.comment.api.CommentApi;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

import java.util.concurrent.Callable;

class DeleteTask implements Callable {
    final CommentDeleter deleter;
    final ItemComment comment;

    DeleteTask(CommentDeleter deleter, ItemComment comment) {
        this.deleter = deleter;
        this.comment = comment;
    }

    @Override
    public Object call() {
        CommentApi.deleteComment(String.valueOf(this.comment.getCommentId()));
        return this.comment;
    }
}
