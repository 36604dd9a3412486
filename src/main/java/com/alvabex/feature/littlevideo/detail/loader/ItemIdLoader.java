/*
 * Submits a DetailFetchTask through ApiExecutor with message code 1 and reports the reply to a
 * CountCallback when it reaches the WeakHandler: an Exception goes to onError, and anything else
 * is read as a Long count.
 */
package com.alvabex.feature.littlevideo.detail.loader;

import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.ApiExecutor;
import com.alvabex.feature.littlevideo.detail.callback.CountCallback;

public class ItemIdLoader implements WeakHandler.MessageCallback {
    private WeakHandler handler;
    private CountCallback callback;

    public ItemIdLoader(CountCallback callback) {
        this.callback = callback;
        handler = new WeakHandler(this);
    }

    public void load(long itemId, String fakeId) {
        // A null or empty key sends no request and leaves the callback uncalled.
        if (!TextUtils.isEmpty(fakeId)) {
            ApiExecutor.getInstance().execute(handler, new DetailFetchTask(this, itemId, fakeId), 1);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.obj instanceof Exception) {
            callback.onError((Exception) msg.obj);
        } else {
            callback.onCountChanged(((Long) msg.obj).longValue());
        }
    }

}
