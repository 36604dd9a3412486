package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.comment.payload.CommentPayload;

/**
 * Passes the selected comment payload on to the activity's onCommentAction.
 */
class CommentActionListener implements CommentSelectListener {
    final LittleVideoDetailActivity activity;

    CommentActionListener(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentSelected(CommentPayload commentPayload) {
        this.activity.onCommentAction(commentPayload);
    }
}
