/*
 * Click listener for the name view; openProfile logs the nick-name label and type 7 because this
 * view is not the avatar.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.view.View;

class NameClickListener implements View.OnClickListener {

    final CommentViewHolder holder;

    NameClickListener(CommentViewHolder commentViewHolder) {
        holder = commentViewHolder;
    }

    @Override
    public void onClick(View v) {
        holder.openProfile(v);
    }
}
