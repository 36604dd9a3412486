/*
 * Passes a row tap to the tab callback with the holder's bound position, then records the click
 * time in AppData. Without a callback the tap is ignored.
 */
package com.alvabex.feature.mine.collect;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MineVideoViewHolder owner;

    ItemClickListener(MineVideoViewHolder mineVideoViewHolder) {
        owner = mineVideoViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (owner.tabListener != null) {
            owner.tabListener.onItemAction(owner.position, view);
            owner.adConfig.setVideoLastClickTime(System.currentTimeMillis());
        }
    }
}
