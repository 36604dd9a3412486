/*
 * Turns handler messages that carry a comment item into an app-wide comment event, keyed by the
 * current article's group id.
 */
package com.alvabex.feature.detail.update.comment;

import android.os.Message;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.common.event.EventBus;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.newmedia.AppData;

/**
 * 评论消息转发为事件
 */

class CommentItemHandler implements MessageHandler.MessageCallback {
    final UpdateCommentView host;

    CommentItemHandler(UpdateCommentView commentView) {
        host = commentView;
    }

    @Override
    public void handleMsg(Message msg) {
        // Only messages with what 1009 and a CommentItem payload are forwarded, and only once the
        // host's detail data and its group are set; all other messages are dropped.
        if (msg.what == 1009 &&
            msg.obj instanceof CommentItem && host.detailData != null && host.detailData.group != null) {
            CommentItem item = (CommentItem) msg.obj;
            ArticleItem article = host.detailData.group;
            EventBus.dispatch(AppData.EVENT_COMMENT_ITEM, AppData.EVENT_COMMENT_ITEM,
              article.groupId, item);
        }
    }
}
