/*
 * Receives the outcome of CommentDeleter: the deleted comment on success, or the exception on
 * failure.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

public interface CommentDeleteCallback {
    void onSuccess(ItemComment itemComment);

    void onError(Exception exception);
}
