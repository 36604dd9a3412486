/*
 * Cancel button of the delete dialog: it just dismisses, and the dismiss listener then logs the
 * cancel because deleteConfirmed is still false.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final CommentViewHolder holder;

    DismissClickListener(CommentViewHolder commentViewHolder) {
        holder = commentViewHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
