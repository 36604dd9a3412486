/*
 * Click listener on the digg layout; each click calls toggleDigg, which adds or cancels based on
 * the comment's index.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.view.View;

class DiggClickListener implements View.OnClickListener {

    final CommentViewHolder holder;

    DiggClickListener(CommentViewHolder commentViewHolder) {
        holder = commentViewHolder;
    }

    @Override
    public void onClick(View v) {
        holder.toggleDigg();
    }
}
