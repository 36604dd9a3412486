/*
 * Posts a top-level comment on the ApiExecutor, one at a time. On the WeakHandler it fills in the
 * author if missing, raises the count and adds the comment in CommentCache, posts an ActionResult
 * of type 16 on the MessageBus and calls the poster callback.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.ActionResult;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.CommentCache;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.ss.android.messagebus.MessageBus;

public class CommentPoster implements WeakHandler.MessageCallback {
    /**
     * Holds the group_id passed to postComment; the separate groupId comes from setGroupId and
     * defaults to -1.
     */
    private long commentId;
    private long groupId = -1;
    private CommentPostCallback poster;
    private WeakHandler handler;
    private boolean busy;

    public CommentPoster(CommentPostCallback poster) {
        this.poster = poster;
        this.handler = new WeakHandler(this);
        this.busy = false;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void postComment(long group_id, String comment) {
        if (!this.busy) {
            this.busy = true;
            User user = UserManager.inst().getCurUser();
            // A missing user, or one with a non-positive id, triggers queryUser, but the post is
            // queued at once without waiting for it.
            if (user == null || user.getId() <= 0) {
                UserManager.inst().queryUser();
            }
            this.commentId = group_id;
            ApiExecutor.getInstance().execute(this.handler, new PostTask(this, group_id, comment), 0);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        this.busy = false;
        // A null result reaches onPostError as a null exception, because CommentApi.postComment
        // returns null on failure.
        if (msg.obj == null || (msg.obj instanceof Exception)) {
            if (this.poster != null) {
                this.poster.onPostError((Exception) msg.obj);
            }
        } else if (msg.obj instanceof ItemComment) {
            ItemComment comment = (ItemComment) msg.obj;
            if (comment.getUser() == null) {
                comment.setUser(UserManager.inst().getCurUser());
            }
            CommentCache.getInstance().increaseCommentCount(this.groupId, this.commentId);
            CommentCache.getInstance().addComment(comment);
            MessageBus.post(new ActionResult(16, Long.valueOf(this.commentId)));
            if (this.poster != null) {
                this.poster.onPostSuccess(comment);
            }
        }
    }
}
