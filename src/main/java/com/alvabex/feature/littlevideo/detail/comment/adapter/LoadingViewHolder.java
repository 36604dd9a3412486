/*
 * Holder for the loading row; bind does nothing, so the layout alone shows the loading state.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }

    public void bind() {

    }
}
