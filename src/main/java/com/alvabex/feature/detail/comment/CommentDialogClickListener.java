/*
 * Handles taps in the comment long-press menu. Item 0 copies the content text to the clipboard,
 * and item 1, listed only when the holder allows deletion, sends event 9, the same code a
 * delete-button tap sends.
 */
package com.alvabex.feature.detail.comment;

import android.content.DialogInterface;
import android.view.View;

import com.bytedance.common.utility.clipboard.ClipboardCompat;

class CommentDialogClickListener implements DialogInterface.OnClickListener {
    final CommentViewHolder viewHolder;
    final View view;

    CommentDialogClickListener(CommentViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (this.viewHolder.contentView != null) {
                    ClipboardCompat.setText(this.viewHolder.context, "", this.viewHolder.contentView.getText());
                    return;
                }
                return;
            case 1:
                if (this.viewHolder.clickListener != null) {
                    // The char '\t' widens to 9, so this matches the delete code used in onClick.
                    this.viewHolder.clickListener.onEvent(Integer.valueOf('\t'), this.view, this.viewHolder);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
