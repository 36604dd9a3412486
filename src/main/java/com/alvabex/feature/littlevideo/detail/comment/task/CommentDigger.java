/*
 * Sends a like or unlike for a comment through ApiExecutor and reports back through DiggCallback
 * on the WeakHandler. There is no busy guard, so repeated calls each send a request.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

public class CommentDigger implements WeakHandler.MessageCallback {
    private Handler handler = new WeakHandler(this);
    private DiggCallback callback;

    public CommentDigger(DiggCallback callback) {
        this.callback = callback;
    }

    public void digComment(ItemComment comment, boolean undo) {
        if (comment != null) {
            ApiExecutor.getInstance().execute(this.handler, new DiggTask(this, comment, undo), 1);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Only messages whose what is 1, the value passed to execute, are handled. Any result that
        // is not an exception counts as success.
        if (msg.what == 1 && this.callback != null) {
            if (msg.obj instanceof Exception) {
                this.callback.onError((Exception) msg.obj);
            } else {
                this.callback.onSuccess();
            }
        }
    }
}
