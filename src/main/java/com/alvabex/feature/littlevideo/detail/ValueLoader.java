/*
 * Runs MediaFetchCallable on ApiExecutor one request at a time and handles the result on a
 * WeakHandler. An Exception goes to callback.onFailed. Otherwise the returned Long id is removed
 * from CommentCache under itemId and passed to onSuccess.
 */
package com.alvabex.feature.littlevideo.detail;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

public class ValueLoader implements WeakHandler.MessageCallback {

    private DetailLoadCallback callback;
    private WeakHandler handler;
    private boolean loading;
    /**
     * Stays -1 until setItemId is called, and it is the key used when removing from CommentCache.
     */
    private long itemId = -1;

    public ValueLoader(DetailLoadCallback callback) {
        this.callback = callback;
        this.handler = new WeakHandler(this);
        this.loading = false;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void load(long commentId) {
        // While a request is pending, further calls are dropped, not queued.
        if (!this.loading) {
            this.loading = true;
            ApiExecutor.getInstance().execute(this.handler, new MediaFetchCallable(this, commentId), 0);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Cleared before the callbacks run, so a callback can start a new load.
        this.loading = false;
        if (msg.obj instanceof Exception) {
            this.callback.onFailed((Exception) msg.obj);
            return;
        }
        // Any result that is not an Exception must be a Long, since a null or other type throws
        // here.
        long itemId = ((Long) msg.obj).longValue();
        CommentCache.getInstance().removeFeedItem(this.itemId, itemId);
        this.callback.onSuccess(itemId);
    }
}
