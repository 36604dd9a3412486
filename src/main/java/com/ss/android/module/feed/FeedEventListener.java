/*
 * Callback with a single no-argument notification for a feed event.
 */
package com.ss.android.module.feed;

public interface FeedEventListener {
    void onFeedEvent();
}
