/*
 * Callback that passes a selected comment's CommentPayload to its implementer.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.comment.payload.CommentPayload;

public interface CommentSelectListener {
    void onCommentSelected(CommentPayload payload);
}
