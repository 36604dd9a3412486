/*
 * Click listener for the avatar that forwards to the holder's openProfile, which picks its event
 * label from the clicked view's id.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final CommentViewHolder holder;

    AvatarClickListener(CommentViewHolder commentViewHolder) {
        holder = commentViewHolder;
    }

    @Override
    public void onClick(View v) {
        holder.openProfile(v);
    }
}
