/*
 * Keeps one list of feed items in a lazily created, process-wide singleton, so one screen can
 * store a list that another screen reads later.
 */
package com.alvabex.feature.littlevideo.cache;

import com.alvabex.feature.littlevideo.detail.entity.FeedItem;

import java.util.ArrayList;

public class FeedCache {

    private static FeedCache instance;

    private ArrayList<FeedItem> feedItems;

    private FeedCache() {

    }

    public synchronized static FeedCache getInstance() {
        if (instance == null) {
            instance = new FeedCache();
        }
        return instance;
    }

    public void setFeedItems(ArrayList<FeedItem> feedItems) {
        // The previous list is emptied in place, so anyone still holding it sees it empty; storing
        // the list that is already stored therefore leaves it empty.
        if (this.feedItems != null) {
            this.feedItems.clear();
            this.feedItems = null;
        }
        this.feedItems = feedItems;
    }

    public ArrayList<FeedItem> getFeedItems() {
        // Never returns null: with nothing stored it hands out a new empty list that is not kept.
        return feedItems == null ? new ArrayList<FeedItem>() : feedItems;
    }

    public void clear() {
        if (feedItems != null) {
            feedItems.clear();
            feedItems = null;
        }
    }
}
