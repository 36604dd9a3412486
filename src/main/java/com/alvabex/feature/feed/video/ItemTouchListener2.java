/*
 * Touch listener that turns a press and release into a play click on the cell holder, using the
 * host's tab id as a guard. It acts only when the holder's context is a TabFragmentHost.
 */
package com.alvabex.feature.feed.video;

import android.view.MotionEvent;
import android.view.View;

import com.ss.android.article.base.feature.main.TabFragmentHost;

class ItemTouchListener2 implements View.OnTouchListener {

    final VideoCellHolder holder;

    ItemTouchListener2(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    // a click only counts when the host title is unchanged between press and release
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (holder.mContext instanceof TabFragmentHost) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    holder.playingTag = String.valueOf(((TabFragmentHost) holder.mContext).getTabId());
                    break;
                case MotionEvent.ACTION_UP: {
                    String title = String.valueOf(((TabFragmentHost) holder.mContext).getTabId());
                    // The tab id saved in playingTag on ACTION_DOWN must equal the one read on
                    // ACTION_UP. For example, if the tab id changes from 1 to 2 during the touch,
                    // no click fires and playingTag becomes 2.
                    if (holder.playingTag.equals(title)) {
                        holder.onPlayClick(view);
                    }
                    holder.playingTag = title;
                    break;
                }
            }
        }

        // Returns true for every event, even when the context is not a TabFragmentHost. The touch
        // is therefore consumed, and the view's own touch handling, including click listeners,
        // never runs.
        return true;
    }
}
