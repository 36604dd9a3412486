/*
 * One loaded page of feed entries together with the Extra object returned alongside them. The
 * setters store the given references as they are.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import java.util.List;

public class FeedList {

    List<FeedItem> mFeedItems;
    Extra mExtra;

    public Extra getExtra() {
        return mExtra;
    }

    public void setExtra(Extra extra) {
        mExtra = extra;
    }

    public List<FeedItem> getFeedItems() {
        return mFeedItems;
    }

    public void setFeedItems(List<FeedItem> items) {
        mFeedItems = items;
    }

}
