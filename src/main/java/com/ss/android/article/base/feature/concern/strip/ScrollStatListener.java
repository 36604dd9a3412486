/*
 * Logs a slide event once per gesture: when the strip leaves the idle state and TtUtils reports
 * more items than fit.
 */
package com.ss.android.article.base.feature.concern.strip;

import android.support.v7.widget.RecyclerView;

import com.bytedance.article.common.util.TtUtils;
import com.ss.android.common.event.EventTracker;

class ScrollStatListener extends RecyclerView.OnScrollListener {
    final PgcUserStrip owner;
    private int lastState = RecyclerView.SCROLL_STATE_IDLE;
    
    ScrollStatListener(PgcUserStrip owner) {
        this.owner = owner;
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        
        if (lastState == RecyclerView.SCROLL_STATE_IDLE
                && newState != RecyclerView.SCROLL_STATE_IDLE
                && TtUtils.hasMoreItems(recyclerView, owner.adapter)) {
            EventTracker.onEvent(owner.context, "video", "feed_pgc_list_slide");
        }
        // Because the last state is kept, the change from dragging to settling does not log again;
        // only a return to idle re-arms the check.
        lastState = newState;
    }
    
}
