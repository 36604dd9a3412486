/*
 * Runs one comment delete at a time on the ApiExecutor and handles the result on the WeakHandler.
 * There it lowers CommentCache's count, announces the change on the MessageBus and calls the
 * callback. groupId is read only when the result arrives, and it stays -1 if setGroupId was never
 * called.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.ActionResult;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.CommentCache;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.ss.android.messagebus.MessageBus;

public class CommentDeleter implements WeakHandler.MessageCallback {
    private long commentId;
    private long groupId = -1;
    private CommentDeleteCallback callback;
    private WeakHandler handler;
    private boolean busy;

    public CommentDeleter(CommentDeleteCallback callback) {
        this.callback = callback;
        this.handler = new WeakHandler(this);
        this.busy = false;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Calls made while a delete is running, or made with a null comment, are dropped without
     * notice; busy is cleared only in handleMsg.
     */
    public void deleteComment(ItemComment comment, long commentId) {
        if (!this.busy && comment != null) {
            this.busy = true;
            this.commentId = commentId;
            ApiExecutor.getInstance().execute(this.handler, new DeleteTask(this, comment), 0);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        this.busy = false;
        if (msg.obj instanceof Exception) {
            this.callback.onError((Exception) msg.obj);
            return;
        }
        ItemComment comment = null;
        if (msg.obj != null) {
            comment = (ItemComment) msg.obj;
        }
        // A null result calls neither callback, so the caller hears nothing in that case.
        if (comment != null) {
            CommentCache.getInstance().decreaseCommentCount(this.groupId, this.commentId);
            MessageBus.post(new ActionResult(16, Long.valueOf(this.commentId)));
            this.callback.onSuccess(comment);
        }
    }
}
