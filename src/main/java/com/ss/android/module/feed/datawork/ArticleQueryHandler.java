package com.ss.android.module.feed.datawork;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Dispatches feed query messages to a weakly referenced callback.
 */
public class ArticleQueryHandler extends Handler {
    /**
     * Held weakly so pending messages do not keep the callback alive. Messages that arrive after
     * it is collected are dropped.
     */
    private final WeakReference<ArticleQueryCallback> callback;

    /**
     * Binds to the looper of the constructing thread, which must have one.
     */
    public ArticleQueryHandler(ArticleQueryCallback d) {
        callback = new WeakReference<>(d);
    }

    @Override
    public void handleMessage(Message msg) {
        ArticleQueryCallback callback = this.callback.get();
        if (callback == null) {
            return;
        }
        // 10 and 11 carry a query result (10 means refresh), 10012 marks the query as done
        if (msg.what == 10 ||
                msg.what == 11) {
            // msg.obj must be an ArticleQueryObj for these codes; any other code is ignored.
            ArticleQueryObj result = (ArticleQueryObj) msg.obj;
            callback.onQueryResult(msg.what == 10, result);

        } else if (msg.what == 10012) {
            ArticleQueryObj result = (ArticleQueryObj) msg.obj;
            callback.onQueryDone(result);

        }
    }
}
