/*
 * Touch handler that starts playback on release only when the host's tab id is the same as it was
 * at press, so switching tabs during the gesture does not start a video.
 */
package com.alvabex.feature.feed.video;

import android.view.MotionEvent;
import android.view.View;

import com.ss.android.article.base.feature.main.TabFragmentHost;

class ItemTouchListener implements View.OnTouchListener {

    final FeedCellController holder;

    ItemTouchListener(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.holder.context instanceof TabFragmentHost) {
            // A click fires only if the tab title at release matches the title at press.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.holder.category = String.valueOf(((TabFragmentHost) this.holder.context).getTabId());
                    break;
                case MotionEvent.ACTION_UP:
                    String title = String.valueOf(((TabFragmentHost) this.holder.context).getTabId());
                    if (this.holder.category.equals(title)) {
                        this.holder.playFromView(v);
                    }
                    this.holder.category = title;
                    break;
            }
        }
        // Returns true for every event, so the view consumes all touches, even in a host that is
        // not a tab host, where nothing else happens.
        return true;
    }
}
