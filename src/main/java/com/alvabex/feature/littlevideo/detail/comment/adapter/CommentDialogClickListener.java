/*
 * Maps the position tapped in a comment's options dialog to a reply, delete or report action on
 * the owning CommentViewHolder. Which action sits at which position depends on the two flags
 * captured at construction.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.content.DialogInterface;

class CommentDialogClickListener implements DialogInterface.OnClickListener {
    final CommentViewHolder host;
    final boolean isOwner;
    final boolean canReport;

    CommentDialogClickListener(CommentViewHolder host, boolean isOwner, boolean canReport) {
        this.host = host;
        this.isOwner = isOwner;
        this.canReport = canReport;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // With isOwner the order is reply, delete, report. Without isOwner and without canReport
        // it is reply, report. Without isOwner but with canReport, position 0 deletes and
        // positions 1 and 2 do nothing.
        switch (i) {
            case 0:
                if (this.isOwner || !this.canReport) {
                    this.host.onReply();
                    return;
                } else {
                    this.host.onDelete();
                    return;
                }
            case 1:
                if (this.isOwner) {
                    this.host.onDelete();
                    return;
                } else if (!this.canReport) {
                    this.host.onReport();
                    return;
                } else {
                    return;
                }
            case 2:
                if (this.isOwner) {
                    this.host.onReport();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
