/*
 * Tap on the error row: when a listener exists, it reports action 23 and shows the row's loading
 * view, which the next bind hides again.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import android.view.View;

import com.alvabex.feature.littlevideo.detail.ActionResult;

class ErrorClickListener implements View.OnClickListener {

    final ErrorViewHolder holder;

    ErrorClickListener(ErrorViewHolder errorViewHolder) {
        holder = errorViewHolder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemAction(new ActionResult(23));
            holder.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
