/*
 * Reports a row tap, with its bound position and the tapped view, to the holder's callback and
 * records the time of the last video click; with no callback, nothing happens.
 */
package com.alvabex.feature.mine.history;

import android.view.View;

class PlayHistoryItemClickListener implements View.OnClickListener {
    final PlayHistoryViewHolder holder;

    PlayHistoryItemClickListener(PlayHistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.callback != null) {
            holder.callback.onItemAction(holder.position, v);
            holder.appData.setVideoLastClickTime(System.currentTimeMillis());
        }
    }
}
