/*
 * Reads a group's feed items from FeedCache, records the cache's hasMore flag, caches the items'
 * media again for the group, and turns the items into Media through CommentCache. loadMedia
 * returns every item, and loadMediaFrom returns the items from an index onward. A WeakHandler
 * sends messages back to handleMsg, where message 1001 clears the loading flag.
 */
package com.alvabex.feature.littlevideo.detail;

import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.littlevideo.detail.entity.Extra;
import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.Media;

import java.util.ArrayList;
import java.util.List;

public class MediaLoader implements WeakHandler.MessageCallback {

    /**
     * Call setGroupId before loading, because every cache lookup uses this key.
     */
    private long groupId;

    protected Handler handler;
    protected boolean hasMore;
    private Extra extra;
    boolean loading;

    public MediaLoader() {
        this.loading = false;
        this.handler = new WeakHandler(this);
        this.loading = false;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<Media> loadMedia() {
        List<FeedItem> feedItems = FeedCache.getInstance().getFeedItems(this.groupId);
        this.extra = FeedCache.getInstance().getExtra(this.groupId);
        if (this.extra != null) {
            // When the cache has no Extra for the group, hasMore keeps its earlier value.
            this.hasMore = this.extra.isHasMore();
        }
        FeedCache.getInstance().cacheMedia(this.groupId, feedItems, false);
        return CommentCache.getInstance().getMediaList(feedItems);
    }

    public List<Media> loadMediaFrom(int index) {
        List<FeedItem> originFeeds = FeedCache.getInstance().getFeedItems(this.groupId);
        List<Media> medias = new ArrayList();
        // A null list or an index out of range gives an empty list. For example, index 5 on 5
        // items or index -1 both return nothing.
        if (originFeeds == null || index >= originFeeds.size() || index < 0) {
            return medias;
        }
        List<FeedItem> feedItems = new ArrayList();
        // Copies the tail of the list, so with 8 items and index 3, items 3 to 7 are converted.
        for (int i = index; i < originFeeds.size(); i++) {
            feedItems.add(originFeeds.get(i));
        }
        this.extra = FeedCache.getInstance().getExtra(this.groupId);
        if (this.extra != null) {
            this.hasMore = this.extra.isHasMore();
        }
        // The full list goes to cacheMedia, while only the copied tail is turned into Media.
        FeedCache.getInstance().cacheMedia(this.groupId, originFeeds, false);
        medias = CommentCache.getInstance().getMediaList(feedItems);
        return medias;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1001:
                this.loading = false;
                break;
        }
    }
}
