/*
 * Posts one reply at a time through ReplyTask on the ApiExecutor. On the WeakHandler it fills a
 * missing author with the current user, raises the count in CommentCache, posts an ActionResult of
 * type 16 with groupId on the MessageBus and calls the callback. The groupId field, from the
 * constructor or setGroupId, is the group the reply is posted to.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.ActionResult;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.CommentCache;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;
import com.ss.android.messagebus.MessageBus;

public class ReplyPoster implements WeakHandler.MessageCallback {
    private long commentId = -1;
    long groupId;
    private ReplyCallback callback;
    private WeakHandler handler;
    private boolean busy;

    public ReplyPoster(ReplyCallback callback, long id) {
        this.groupId = id;
        this.callback = callback;
        this.handler = new WeakHandler(this);
        this.busy = false;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    /**
     * The groupId argument is sent as reply_to_comment_id, and user is stored on the result with
     * setReplyTo. The posted group comes from the groupId field.
     */
    public void postReply(String content, long groupId, String user) {
        if (!this.busy) {
            this.busy = true;
            ApiExecutor.getInstance().execute(this.handler, new ReplyTask(this, content, groupId, user), 0);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        this.busy = false;
        if (msg.obj instanceof Exception) {
            this.callback.onError((Exception) msg.obj);
            return;
        }
        // Any result that is not an exception is cast to ItemComment, so handleMsg relies on
        // ReplyTask never returning null.
        ItemComment comment = (ItemComment) msg.obj;
        if (comment.getUser() == null) {
            comment.setUser(UserManager.inst().getCurUser());
        }
        CommentCache.getInstance().increaseCommentCount(this.commentId, this.groupId);
        MessageBus.post(new ActionResult(16, Long.valueOf(this.groupId)));
        this.callback.onSuccess(comment);
    }

    public long setGroupId(long groupId) {
        this.groupId = groupId;
        return groupId;
    }
}
