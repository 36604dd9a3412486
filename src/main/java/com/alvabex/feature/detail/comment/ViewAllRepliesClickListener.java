/*
 * Sends event 10 when the view-all replies entry is tapped, once the holder is bound with data and
 * has a listener.
 */
package com.alvabex.feature.detail.comment;

import android.view.View;

class ViewAllRepliesClickListener implements View.OnClickListener {
    final CommentViewHolder viewHolder;

    ViewAllRepliesClickListener(CommentViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.viewHolder.bindState == 1 && this.viewHolder.clickListener != null) {
            this.viewHolder.clickListener.onEvent(Integer.valueOf(10), view, this.viewHolder);
        }
    }
}
