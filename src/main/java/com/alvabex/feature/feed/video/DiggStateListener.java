/*
 * Event-bus listener that copies a digg state change onto the cell's view. It handles only
 * item-action events whose action code is 1 or 22. The new state is applied to a
 * VideoFollowCommentLayout or a VideoFollowCommentView only when it agrees with the article's
 * mUserDigg.
 */
package com.alvabex.feature.feed.video;

import com.alvabex.feature.feed.follow.VideoFollowCommentLayout;
import com.alvabex.feature.feed.follow.VideoFollowCommentView;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.AppData;

@SuppressWarnings("WrongConstant")
class DiggStateListener implements EventListener {

    final VideoCellHolder holder;

    DiggStateListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public Object onEvent(Object... args) {
        // At least four arguments are needed: args[0] is the event key, args[1] the new selected
        // flag and args[3] the action code. Events for a cell without an article are ignored.
        if (args == null || args.length < 4 || holder.cellRef == null
                || holder.cellRef.article == null) {
            return null;
        }
        EventBus.EventKey key = (EventBus.EventKey) args[0];
        if (AppData.ITEM_ACTION_EVENT.equals(key) &&
                (1 == ((Integer) args[3]).intValue() || 22 == ((Integer) args[3]).intValue())) {
            boolean isSelected = ((Boolean) args[1]).booleanValue();
            // An event whose state differs from the article's mUserDigg leaves the view unchanged.
            // The two instanceof checks are independent of each other.
            if (holder.cellView != null && isSelected == holder.cellRef.article.mUserDigg) {
                if (holder.cellView instanceof VideoFollowCommentLayout) {
                    ((VideoFollowCommentLayout) holder.cellView).setDiggState(isSelected);
                }
                if (holder.cellView instanceof VideoFollowCommentView) {
                    ((VideoFollowCommentView) holder.cellView).setDiggProgress(isSelected);
                }
            }
        }
        // The return value carries nothing; every path returns null.
        return null;
    }
}
