/*
 * Keeps per-user, per-video sets of locally added or removed comments and merges them into loaded
 * comment lists, and also edits media stats held in the shared FeedCache. Comments are keyed by
 * the current user id plus group id. addComment and removeComment mark the key dirty, and
 * insertComments merges the set into a list only while it is dirty, then clears the flag. Media
 * helpers look up the FeedItem for a category and group in FeedCache and change its Media in
 * place, attaching a new MediaItemStats when none exists. Access goes through one lazily created
 * instance.
 */
package com.alvabex.feature.littlevideo.detail;

import com.facebook.common.util.HashCodeUtil;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.entity.DetailAction;
import com.alvabex.feature.littlevideo.detail.entity.DetailDiggModel;
import com.alvabex.feature.littlevideo.detail.entity.DetailItem;
import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.MediaItemStats;
import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CommentCache {

    private static CommentCache instance;

    public static boolean debugMode = false;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static CommentCache getInstance() {
        if (instance == null) {
            instance = new CommentCache();
        }
        return instance;
    }

    /**
     * Cached comments per user and group, each held in a TreeSet ordered by CommentComparator.
     */
    private HashMap<CommentKey, Set<ItemComment>> commentMap;
    /**
     * Set to true after a comment is added or removed for that key, and reset by insertComments
     * once merged; an absent key counts as clean.
     */
    private HashMap<CommentKey, Boolean> dirtyMap;
    private HashMap<CommentKey, Boolean> pendingMap;

    public CommentCache() {
        commentMap = new HashMap<>();
        dirtyMap = new HashMap<>();
        pendingMap = new HashMap<>();
    }

    /**
     * Returns null for null input; otherwise keeps only entries of type 3, the type updateMedia
     * gives media entries, so 5 items with 2 of type 3 yield those 2 Media in feed order.
     */
    public List<Media> getMediaList(List<FeedItem> feedItems) {
        if (feedItems == null) {
            return null;
        }
        List<Media> mediaList = new ArrayList<>();
        for (FeedItem item : feedItems) {
            if (item.getType() == 3) {
                mediaList.add(item.getObject());
            }
        }
        return mediaList;
    }

    /**
     * This lookup and getRequestId return null when FeedCache has no entry for the category and
     * group.
     */
    public Media getMedia(long categoryId, long groupId) {
        FeedItem item = FeedCache.getInstance().getFeedItem(categoryId, groupId);
        return item != null ? item.getObject() : null;
    }

    public String getRequestId(long categoryId, long groupId) {
        FeedItem item = FeedCache.getInstance().getFeedItem(categoryId, groupId);
        return item != null ? item.getRequestID() : null;
    }

    /**
     * An existing entry has its Media updated in place; otherwise a new type-3 entry wrapping the
     * media goes into FeedCache's lookup map only, so getFeedItem finds it but the category's
     * ordered list does not contain it.
     */
    public void updateMedia(long categoryId, Media media) {
        if (media != null) {
            FeedItem item = FeedCache.getInstance().getFeedItem(categoryId, media.getId());
            if (item != null) {
                item.getObject().update(media);
            } else {
                item = new FeedItem();
                item.setType(3);
                item.setObject(media);
                FeedCache.getInstance().putFeedItem(categoryId, media.getId(), item);
            }
        }
    }

    /**
     * Copies the cached digg count and the user digg flag onto the action; nothing changes when no
     * media is cached for the action's id.
     */
    public void fillActionStats(long categoryId, DetailAction action) {
        if (action != null) {
            FeedItem feedItem = FeedCache.getInstance().getFeedItem(categoryId, action.getId());
            if (feedItem != null && (feedItem.getObject() != null)) {
                Media media = feedItem.getObject();

                MediaItemStats itemStats = media.getItemStats();
                if (itemStats == null) {
                    itemStats = new MediaItemStats();
                }

                action.setDiggCount(itemStats.getDiggCount());
                itemStats.setShareCount(action.getShareCount());
                action.setUserDigg(media.getUserDigg());
            }
        }
    }

    /**
     * Overwrites the cached comment count, first attaching a new stats object if the media has
     * none.
     */
    public void setCommentCount(long categoryId, long groupId, int count) {
        FeedItem item = FeedCache.getInstance().getFeedItem(categoryId, groupId);
        if (item != null && (item.getObject() != null)) {
            Media media = item.getObject();
            MediaItemStats itemStats = media.getItemStats();
            if (itemStats == null) {
                itemStats = new MediaItemStats();
                media.setItemStats(itemStats);
            }
            itemStats.setCommentCount(count);
        }
    }

    public void increaseCommentCount(long categoryId, long groupId) {
        FeedItem item = FeedCache.getInstance().getFeedItem(categoryId, groupId);
        if (item != null && (item.getObject() != null)) {
            Media media = item.getObject();
            MediaItemStats itemStats = media.getItemStats();
            if (itemStats == null) {
                itemStats = new MediaItemStats();
                media.setItemStats(itemStats);
            }
            // Adds one to the cached count; the whole step is skipped when no media is cached for
            // the group.
            itemStats.setCommentCount(itemStats.getCommentCount() + 1);
        }
    }

    public void decreaseCommentCount(long categoryId, long groupId) {
        FeedItem item = FeedCache.getInstance().getFeedItem(categoryId, groupId);
        if (item != null && item.getObject() != null) {
            Media media = item.getObject();
            MediaItemStats itemStats = media.getItemStats();
            if (itemStats == null) {
                itemStats = new MediaItemStats();
                media.setItemStats(itemStats);
            }
            // Clamped at zero, so a count of 0 stays 0 instead of becoming -1.
            itemStats.setCommentCount(Math.max(itemStats.getCommentCount() - 1, 0));
        }
    }

    /**
     * Delegates to FeedCache, which also drops the entry from the category's ordered list and
     * notifies that category's listeners.
     */
    public void removeFeedItem(long categoryId, long groupId) {
        FeedCache.getInstance().removeMedia(categoryId, groupId);
    }

    /**
     * Forces the next insertComments for this group to merge the cached comments, even if none
     * were added since the last merge.
     */
    public void markCommentDirty(long groupId) {
        CommentKey sKey = new CommentKey(UserManager.inst().getCurUserId(), groupId);
        dirtyMap.put(sKey, true);
    }

    public void addComment(ItemComment itemComment) {
        if (itemComment != null) {
            long itemId = itemComment.getGroupId();
            // Keyed by the current user id, so comments cached under one user id are not merged
            // for another.
            CommentKey sKey = new CommentKey(UserManager.inst().getCurUserId(), itemId);
            Set<ItemComment> comments = commentMap.get(sKey);
            if (comments == null) {
                comments = createCommentSet();
                commentMap.put(sKey, comments);
            }
            comments.add(itemComment);
            // Marks the key dirty so the next insertComments merges the new comment.
            dirtyMap.put(sKey, true);
        }
    }

    /**
     * Drops comments that a loaded list already holds from the cache without marking the key
     * dirty. Every item's object is cast to ItemComment, so the list must hold only comment items.
     */
    public void removeComments(long groupId, List<DetailItem> itemList) {
        CommentKey sKey = new CommentKey(UserManager.inst().getCurUserId(), groupId);
        Set<ItemComment> comments = commentMap.get(sKey);
        if (comments != null) {
            if (itemList != null) {
                for (DetailItem item : itemList) {
                    comments.remove(((ItemComment) item.getObject()));
                }
            }
        }
    }

    /**
     * Merges only when the key is dirty. A null list becomes a new list when there are comments to
     * merge; otherwise the given list, possibly null, is returned unchanged.
     */
    public List<DetailItem> insertComments(long groupId, List<DetailItem> itemList) {
        CommentKey sKey = new CommentKey(UserManager.inst().getCurUserId(), groupId);
        Boolean dirty = dirtyMap.get(sKey);
        if (dirty != null && dirty) {
            Set<ItemComment> comments = commentMap.get(sKey);
            if (comments != null) {
                if (itemList == null) {
                    itemList = new ArrayList<>();
                }

                // Each comment is placed by findInsertIndex and wrapped as a type-2 item, the type
                // findInsertIndex treats as a comment; a comment already in the list gets -1 and
                // is skipped.
                for (ItemComment key : comments) {
                    int index = findInsertIndex(key, itemList);
                    if (index != -1) {
                        DetailItem item = new DetailItem();
                        item.setType(2);
                        item.setObject(key);
                        itemList.add(index, item);
                    }
                }
                // The flag is cleared only after a merge, so a dirty key with no cached set stays
                // dirty.
                dirtyMap.put(sKey, false);
            }
        }
        return itemList;
    }

    /**
     * Binary search over the comments sorted by create time (newest first), skipping the
     * leading non-comment and pinned items. Returns -1 if the comment is already present.
     */
    private int findInsertIndex(ItemComment itemComment, List<DetailItem> comments) {
        if (itemComment == null || comments == null) {
            return -1;
        }

        if (comments.size() == 0) {
            return 0;
        }

        int low = 0, high = comments.size() - 1;
        int index = 0;
        // Skips leading items that are not type 2 or whose comment is hot; if every item is
        // skipped, the new comment goes at the end of the list.
        while (low < comments.size() && (comments.get(low).getType() != 2 || ((ItemComment) comments.get(low).getObject()).isHot())) {
            low++;
        }
        int firstComment = low;
        if (firstComment > high) {
            return firstComment;
        }

        long targetTime = itemComment.getCreateTime();
        // Example: after a header item come times 300, 200 and 100, with a target of 150. Probing
        // 200 moves low to 3, and probing 100 moves high to 2. The loop ends with index 3, and
        // since 150 is not below 100 the result is 3, between 200 and 100.
        while (low <= high) {
            int mid = (low + high) >> 1;
            ItemComment midComment = ((ItemComment) comments.get(mid).getObject());
            // A comment item with no object stops the search and places the comment at the first
            // comment position.
            if (midComment == null) {
                return firstComment;
            }
            long midTime = midComment.getCreateTime();
            if (targetTime > midTime) {
                high = mid - 1;
            } else if (targetTime < midTime) {
                low = mid + 1;
            } else {
                // On an equal time the result is -1 when it is the same comment; otherwise the
                // comment goes at mid, ahead of the stored one.
                return itemComment.equals(midComment) ? -1 : mid;
            }
            index = mid;
        }
        // index holds the last probed position, and the comment goes after it when older. For
        // example, a target of 50 against a final probe of 100 gives index + 1.
        return targetTime < ((ItemComment) comments.get(index).getObject()).getCreateTime() ? index + 1 : index;
    }

    /**
     * Marks the key dirty even when no set exists for it.
     */
    public void removeComment(ItemComment comment) {
        if (comment != null) {
            CommentKey sKey = new CommentKey(UserManager.inst().getCurUserId(), comment.getGroupId());
            Set<ItemComment> comments = commentMap.get(sKey);
            if (comments != null) {
                comments.remove(comment);
            }
            dirtyMap.put(sKey, true);
        }
    }

    /**
     * Identity and order come from CommentComparator: the same comment id compares equal, and
     * otherwise the older create time sorts first, so insertComments walks comments from oldest to
     * newest.
     */
    private Set<ItemComment> createCommentSet() {
        return new TreeSet<>(new CommentComparator(this));
    }

    /**
     * Only read and written through isEnabled and setEnabled in this class.
     */
    private boolean enabled = true;

    public void clear() {
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Applies one digg or one cancel to the cached media. A cancel subtracts one from the count
     * and sets the user flag to 0; otherwise the count gains one and the flag is set to 1.
     */
    public void updateDiggStats(long categoryId, DetailDiggModel diggModel) {
        if (diggModel != null) {
            FeedItem item = FeedCache.getInstance().getFeedItem(categoryId, diggModel.id);
            if (item != null && item.getObject() != null) {
                Media media = item.getObject();
                MediaItemStats itemStats = media.getItemStats();
                if (itemStats == null) {
                    itemStats = new MediaItemStats();
                    media.setItemStats(itemStats);
                }
                if (diggModel.isCancle) {
                    itemStats.setDiggCount(itemStats.getDiggCount() - 1);
                    media.setUserDigg(0);
                } else {
                    itemStats.setDiggCount(itemStats.getDiggCount() + 1);
                    media.setUserDigg(1);
                }
            }
        }
    }


    /**
     * Map key pairing a user id with a group id; equals compares both fields and hashCode combines
     * both, so keys built from the same pair reach the same map entries.
     */
    private static class CommentKey {

        private long userId;

        private long itemId;

        public CommentKey(long userId, long groupId) {
            this.userId = userId;
            this.itemId = groupId;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof CommentKey)) {
                return false;
            } else {
                CommentKey key = (CommentKey) obj;
                return key.userId == userId && key.itemId == itemId;
            }
        }

        @Override
        public int hashCode() {
            return HashCodeUtil.hashCode(Long.valueOf(userId), Long.valueOf(itemId));
        }
    }

}
