/*
 * Handles a tap on a short-video cell: it reports the holder's bound position to the item listener
 * when one is set, then records the tap time in the app config.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
    final ShortVideoViewHolder holder;

    ItemClickListener2(ShortVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View itemView) {
        if (holder.listener != null) {
            holder.listener.onItemClick(holder.position, itemView);
        }
        holder.appConfig.setVideoLastClickTime(System.currentTimeMillis());
    }
}
