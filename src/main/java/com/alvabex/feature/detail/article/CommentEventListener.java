/*
 * Listens for event-bus events and reacts only to comment deletion. For that event, params[1] must
 * be a Long group id and params[2] the CommentItem. The host is notified only when the group
 * matches its own. The result is always null.
 */
package com.alvabex.feature.detail.article;

import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.AppData;

class CommentEventListener implements EventListener {
    final ArticleDetailFragment host;

    CommentEventListener(ArticleDetailFragment host) {
        this.host = host;
    }

    @Override
    public Object onEvent(Object... params) {
        EventBus.EventKey key = (EventBus.EventKey) params[0];
        if (key == AppData.COMMENT_DELETED_EVENT) {
            final long groupId = (Long) params[1];
            final CommentItem item = (CommentItem) params[2];
            if (groupId == host.groupId) {
                host.onCommentDeleted(item);
            }
        }
        return null;
    }
}
