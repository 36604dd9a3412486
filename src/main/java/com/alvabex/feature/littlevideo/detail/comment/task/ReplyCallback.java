/*
 * Receives ReplyPoster's result: the posted reply with its author filled in, or the exception.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

public interface ReplyCallback {
    void onSuccess(ItemComment itemComment);

    void onError(Exception exception);
}
