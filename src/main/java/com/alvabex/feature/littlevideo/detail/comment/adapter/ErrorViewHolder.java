/*
 * Holder for the error row. A click anywhere on the row goes to ErrorClickListener. The adapter
 * calls hideLoading on each bind, including the rebind that addErrorItem triggers when an error
 * row is already last.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvabex.feature.littlevideo.detail.ItemActionListener;
import com.alvabex.feature.littlevideo.detail.comment.widget.CommentLoadingView;
import com.zenretor.android.R;

public class ErrorViewHolder extends RecyclerView.ViewHolder {
    CommentLoadingView loadingView;
    ItemActionListener listener;

    public ErrorViewHolder(View itemView, ItemActionListener actionListener) {
        super(itemView);
        loadingView = (CommentLoadingView) itemView.findViewById(R.id.loading);
        listener = actionListener;
        itemView.setOnClickListener(new ErrorClickListener(this));
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
