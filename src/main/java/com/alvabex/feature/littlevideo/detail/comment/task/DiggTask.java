/*
 * Background job for CommentDigger that sends a like, or an unlike when undo is set, for the
 * comment. It returns the comment id string that CommentApi hands back.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.comment.api.CommentApi;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

import java.util.concurrent.Callable;

class DiggTask implements Callable {
    final CommentDigger digger;
    final ItemComment comment;
    final boolean undo;

    DiggTask(CommentDigger digger, ItemComment comment, boolean undo) {
        this.digger = digger;
        this.comment = comment;
        this.undo = undo;
    }

    @Override
    public Object call() {
        return CommentApi.commentAction(String.valueOf(this.comment.getCommentId()), this.comment.getTimeText(), this.undo);
    }
}
