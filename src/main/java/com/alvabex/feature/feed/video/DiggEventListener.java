/*
 * Event bus listener that keeps the action layout's digg state in step with item action events for
 * the holder's article.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.AppData;

class DiggEventListener implements EventListener {
    final FeedVideoViewHolder holder;
    DiggEventListener(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public Object onEvent(Object...args) {
        boolean matched = false;
        // Expects at least four arguments: an event key, a Boolean digg flag at index 1 and an
        // Integer action type at index 3. Shorter calls are ignored.
        if(args!=null && args.length>=4 && holder.mCellRef!=null && holder.mCellRef.article!=null) {
            EventBus.EventKey eventKey = (EventBus.EventKey)args[0];
            if(AppData.ITEM_ACTION_EVENT.equals(eventKey)) {
                int actionType = ((Integer)args[3]).intValue();
                // Only action types 1 and 22 are handled; any other type leaves the layout
                // untouched.
                if(1 == actionType || 22 == actionType)
                    matched = true;
                if(matched==true) {
                    Boolean digged = (Boolean)args[1];
                    // The state is applied only when the event's flag equals the article's
                    // mUserDigg, e.g. true with mUserDigg true sets the layout to digged.
                    if(holder.mActionLayout!=null && digged.booleanValue() == holder.mCellRef.article.mUserDigg)
                        holder.mActionLayout.setDiggState(digged.booleanValue());
                }
            }
        }
        return null;
    }
}
