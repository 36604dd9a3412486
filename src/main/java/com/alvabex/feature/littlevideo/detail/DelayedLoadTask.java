/*
 * Runnable that hands a list held back by VideoListCallback's 3000 ms throttle to the loader's
 * sendLoadedMessage once the delay has passed.
 */
package com.alvabex.feature.littlevideo.detail;

import android.os.Message;

import java.util.List;

class DelayedLoadTask implements Runnable {
    final VideoListCallback callback;
    final Message message;
    final List list;
    final boolean hasMore;

    DelayedLoadTask(VideoListCallback callback, Message message, List list, boolean hasMore) {
        this.callback = callback;
        this.message = message;
        this.list = list;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        // This goes through the callback's loader, so lastLoadTime is refreshed when the delayed
        // message is actually sent, not when the list arrived.
        callback.loader.sendLoadedMessage(message, list, hasMore);
    }
}
