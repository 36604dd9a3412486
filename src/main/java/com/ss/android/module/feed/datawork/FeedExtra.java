/*
 * A stored record of when a category's feed was last refreshed, read and written through
 * FeedExtraTable.
 */
package com.ss.android.module.feed.datawork;

import com.alvabex.storage.database.DBData;

@DBData
public class FeedExtra {
    public String category;
    public long lastRefreshTime;

    public FeedExtra(String category, long lastRefreshTime) {
        this.category = category;
        this.lastRefreshTime = lastRefreshTime;
    }
}
