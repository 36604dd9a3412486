/*
 * Main-thread delivery step for FeedCache notifications. It holds one change event and, when run,
 * passes it in registration order to every non-null listener registered for the category. The list
 * is looked up at run time, so listeners registered after posting still receive the event.
 */
package com.alvabex.feature.littlevideo.detail;

import java.util.List;

class FeedListenerNotifier implements Runnable {
    final FeedCache cache;
    final long id;
    final int type;
    final int index;
    final int count;
    final Object data;

    FeedListenerNotifier(FeedCache cache, long id, int type, int index, int count, Object data) {
        this.cache = cache;
        this.id = id;
        this.type = type;
        this.index = index;
        this.count = count;
        this.data = data;
    }

    @Override
    public void run() {
        List list = (List) this.cache.listeners.get(Long.valueOf(id));

        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                FeedCache.FeedListener listener = (FeedCache.FeedListener) list.get(i);
                if (listener != null) {
                    listener.onFeedChanged(type, index, count, data);
                }
            }
        }

    }
}
