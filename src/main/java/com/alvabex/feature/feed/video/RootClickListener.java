/*
 * Forwards a tap on the card to the feed listener with the cell's position and records the click
 * time in AppData; setCallbacks must have run first.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class RootClickListener implements View.OnClickListener {

    private final LeftPicViewHolder card;

    RootClickListener(LeftPicViewHolder card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.feedItemListener.onItemClick(card.cellPosition,v,null);
        card.appData.setVideoLastClickTime(System.currentTimeMillis());
    }
}
