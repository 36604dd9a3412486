/*
 * Receives CommentDigger's result: onSuccess with no data, or the exception.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

public interface DiggCallback {
    void onSuccess();

    void onError(Exception exception);
}
