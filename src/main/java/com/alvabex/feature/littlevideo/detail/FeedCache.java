/*
 * Caches feed data per category id in three maps: an ordered FeedItem list, a group-id lookup map
 * and the latest Extra. updateFeedList appends to the list and notifies listeners, cacheMedia and
 * putFeedItem fill the lookup map, and removeMedia takes an item out of both. getFeedItem reads
 * only the lookup map, so it finds an item only after cacheMedia or putFeedItem stored it.
 * Notifications are posted to the main looper and delivered later by FeedListenerNotifier.
 */
package com.alvabex.feature.littlevideo.detail;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvabex.feature.littlevideo.detail.entity.Extra;
import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.FeedList;
import com.alvabex.feature.littlevideo.detail.entity.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 隧道数据管理器
 */
public class FeedCache {


    private static FeedCache instance;

    private Map<Long, Extra> extras;
    private Map<Long, List<FeedItem>> feedItemLists;
    /**
     * Group id to FeedItem per category; cacheMedia puts only type-3 media entries here.
     */
    private Map<Long, Map<Long, FeedItem>> feedItemMaps;

    private Map<Long, Object> placeholders;

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * changed the cache.
     */
    private Handler handler;

    public static synchronized FeedCache getInstance() {
        if (instance == null) {
            instance = new FeedCache();
        }
        return instance;
    }

    private FeedCache() {
        initMaps();
        listeners = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
    }

    private void initMaps() {
        extras = new HashMap<>();
        feedItemLists = new HashMap<>();
        feedItemMaps = new HashMap<>();
        placeholders = new HashMap<>();
    }

    /**
     * Fills only the lookup map: type-3 items are keyed by their media id and other types are
     * ignored. clear empties the map first, not the list.
     */
    public void cacheMedia(long categoryId, List<FeedItem> feedItemList, boolean clear) {
        if (feedItemList != null) {
            ensureLists(categoryId);
            if (clear) {
                feedItemMaps.get(categoryId).clear();
            }
            for (int i = 0; i < feedItemList.size(); i++) {
                FeedItem item = feedItemList.get(i);
                switch (item.getType()) {
                    case 3:
                        Log.d("quannanyi", "store Media to Map");
                        Media media = item.getObject();
                        feedItemMaps.get(categoryId).put(media.getId(),item);
                        break;
                }
            }
        }
    }

    /**
     * Returns without changes for a null list or null items. An empty item list still records the
     * Extra but neither clears the list nor notifies.
     */
    public void updateFeedList(long categoryId, FeedList feedList, boolean clear) {
        if (feedList == null || feedList.getFeedItems() == null) {
            return;
        }
        ensureLists(categoryId);
        if (feedList.getExtra() != null) {
            extras.put(categoryId, feedList.getExtra());
        }
        if (feedList.getFeedItems().size() > 0) {
            if (clear) {
                feedItemLists.get(categoryId).clear();
            }
            feedItemLists.get(categoryId).addAll(feedList.getFeedItems());

            // Action 1 carries the list's new total size and the number of items added: 10 stored
            // plus 5 new notifies start 15 and count 5.
            notifyListeners(categoryId, 1, feedItemLists.get(categoryId).size(), feedList.getFeedItems().size(), null);
        }
    }


    /**
     * Does nothing when the category or the group is unknown.
     */
    public void removeMedia(long categoryId, long groupId) {
        if (hasCache(categoryId)) {
            ensureLists(categoryId);
            FeedItem item = feedItemMaps.get(categoryId).get(groupId);
            if (item != null) {
                // The index is taken before removal so listeners get the removed position. An item
                // that was only put into the map and never listed gives -1.
                int index = feedItemLists.get(categoryId).indexOf(item);
                feedItemLists.get(categoryId).remove(item);
                feedItemMaps.get(categoryId).remove(groupId);
                notifyListeners(categoryId, 3, index, 1, item);
            }
        }
    }

    /**
     * Never replaces a non-null entry already stored under the group id.
     */
    public void putFeedItem(long categoryId, long groupId, FeedItem feedItem) {
        if (feedItem != null) {
            ensureMaps(categoryId);
            if (!feedItemMaps.get(categoryId).containsKey(groupId) || feedItemMaps.get(categoryId).get(groupId) == null) {
                feedItemMaps.get(categoryId).put(groupId, feedItem);
            }
        }
    }

    public int getFeedItemCount(long categoryId) {
        return feedItemLists.containsKey(categoryId) ? feedItemLists.get(categoryId).size() : 0;
    }

    public FeedItem getFeedItem(long categoryId, long groupId) {
        if (hasCache(categoryId)) {
            return feedItemMaps.get(categoryId).get(groupId);
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in the cache; returns
     * null for an unknown category.
     */
    public List<FeedItem> getFeedItems(long categoryId) {
        return (feedItemLists != null && feedItemLists.containsKey(categoryId)) ? feedItemLists.get(categoryId) : null;
    }

    public Extra getExtra(long id) {
        return extras.get(id);
    }

    private boolean hasCache(long categoryId) {
        return feedItemMaps.containsKey(categoryId) && feedItemMaps.get(categoryId) != null;
    }

    /**
     * Also creates the lookup map, so the list and map for a category exist together.
     */
    private void ensureLists(long categoryId) {
        if (!feedItemLists.containsKey(categoryId) || feedItemLists.get(categoryId) == null) {
            ArrayList<FeedItem> list = new ArrayList<FeedItem>();
            feedItemLists.put(categoryId, list );
        }
        ensureMaps(categoryId);
    }

    private void ensureMaps(long categoryId) {

        if (!feedItemMaps.containsKey(categoryId) || feedItemMaps.get(categoryId) == null) {
            Map<Long,FeedItem> map = new HashMap<Long,FeedItem>();
            feedItemMaps.put(categoryId, map );
        }
    }

    public interface FeedListener {

        public void onFeedChanged(int action, int start, int count, Object data);

    }

    /**
     * Listeners per category id; a notification reaches only those registered under the same id.
     */
    Map<Long, List<FeedListener>> listeners;

    /**
     * Posts instead of calling directly, so listeners run after the current change and see the
     * list as it is when the runnable executes.
     */
    private void notifyListeners(long id, int action, int start, int count, Object data) {
        if (this.listeners != null) {
            this.handler.post(new FeedListenerNotifier(this, id, action, start, count, data));
        }
    }

    /**
     * A listener already registered under the id is not added twice.
     */
    public void addListener(long id, FeedListener listener) {
        if (listener != null) {
            List<FeedListener> list = listeners.get(id);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(id, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeListener(long id, FeedListener listener) {
        if (listener != null) {
            List<FeedListener> list = listeners.get(id);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

}
