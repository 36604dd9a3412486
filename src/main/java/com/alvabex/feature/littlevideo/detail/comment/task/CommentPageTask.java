/*
 * Background job that fetches one page of twenty comments for the loader's itemId at its current
 * offset2 and serviceType, returning the parsed CommentListResult.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.comment.api.CommentApi;

import java.util.concurrent.Callable;

class CommentPageTask implements Callable {
    final CommentListLoader loader;

    CommentPageTask(CommentListLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object call() {
        return CommentApi.fetchComments(String.valueOf(this.loader.itemId), this.loader.offset2, 20, this.loader.serviceType);
    }
}
