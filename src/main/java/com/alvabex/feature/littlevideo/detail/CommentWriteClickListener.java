/*
 * Click handler for the write-comment button: it builds the activity's comment dialog on the first
 * click and reuses it afterwards, logs an entry event, then shows the dialog.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;

class CommentWriteClickListener implements View.OnClickListener {
    final LittleVideoDetailActivity activity;

    CommentWriteClickListener(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.commentDialog == null) {
            this.activity.commentDialog = new PublishCommentDialog(this.activity, this.activity.videoId, this.activity.categoryType);
        } else {
            // The activity's videoId can change after the dialog is built, so a reused dialog gets
            // the current id before it is shown.
            this.activity.commentDialog.setVideoId(this.activity.videoId);
        }

        DetailEventTracker.sendEnterEvent(this.activity, this.activity.categoryType, "comment_write_button", this.activity.media);
        this.activity.commentDialog.clearStaleReply();
        this.activity.commentDialog.show();
    }
}
