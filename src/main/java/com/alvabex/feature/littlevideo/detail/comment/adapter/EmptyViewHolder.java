/*
 * Holder for the empty-list row; binding does nothing, so the row shows its layout as inflated.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    public void bind() {

    }
}
