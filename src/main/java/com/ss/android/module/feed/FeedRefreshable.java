package com.ss.android.module.feed;

/**
 * Refresh control for a feed: query, completion callback and enable switch.
 */
public interface FeedRefreshable {
    boolean isRefreshing();

    void onRefreshComplete();

    void setRefreshEnabled(boolean enabled);
}
