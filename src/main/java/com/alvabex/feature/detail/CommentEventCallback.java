/*
 * Event bus listener that reacts only to comment-added events and hands the new comment to the
 * detail view when the event's group id matches the one shown.
 */
package com.alvabex.feature.detail;

import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.AppData;

class CommentEventCallback implements EventListener {
    final VideoDetailContentView fragment;

    CommentEventCallback(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onEvent(Object... args) {
        // args is read as key, group id (Long), comment; events with other keys return before the
        // later casts, and a null group id would throw on unboxing.
        EventBus.EventKey key = (EventBus.EventKey) args[0];
        if (key == AppData.COMMENT_ADDED_EVENT) {
            long groupId = (Long) args[1];
            CommentItem commentItem = (CommentItem) args[2];
            if (groupId == fragment.groupId) {
                fragment.onCommentSubmitted(commentItem);
            }
        }
        return null;
    }
}
