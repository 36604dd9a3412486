/*
 * Receives CommentPoster's result: the new comment, or an exception that is null when the post
 * returned nothing.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

public interface CommentPostCallback {
    void onPostSuccess(ItemComment itemComment);

    void onPostError(Exception exception);
}
