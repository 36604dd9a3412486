/*
 * Touch handler that plays the card's video on release, but only if the host's current tab matches
 * the tab at press time.
 */
package com.alvabex.feature.feed.video;

import android.view.MotionEvent;
import android.view.View;

import com.ss.android.article.base.feature.main.TabFragmentHost;

class ItemTouchListener3 implements android.view.View.OnTouchListener {
    final FeedVideoViewHolder holder;
    ItemTouchListener3(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Outside a TabFragmentHost context the switch is skipped, yet the touch is still
        // consumed.
        if(holder.mContext instanceof TabFragmentHost)
            switch(motionEvent.getAction()) {
                // The tab id at press time is kept in mEmptyText.
                case MotionEvent.ACTION_DOWN:
                    holder.mEmptyText = String.valueOf(((TabFragmentHost) holder.mContext).getTabId());
                    break;

                case MotionEvent.ACTION_UP:
                    // only play when the tab did not change during the touch
                    String tabId = String.valueOf(((TabFragmentHost) holder.mContext).getTabId());
                    // e.g. tab id 2 at press and 2 at release plays the video; 2 at press and 3 at
                    // release does not. mEmptyText must have been set by an earlier ACTION_DOWN.
                    if(holder.mEmptyText.equals(tabId))
                        holder.playVideo(view);
                    holder.mEmptyText = tabId;
                    break;

                default:
                    break;
            }
        // Returning true consumes every event, so the view's own click handling never runs from
        // these touches.
        return true;
    }
}
