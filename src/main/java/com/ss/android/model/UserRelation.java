/*
 * Tracks one other user's relation flags (following, followed, blocking, blocked) and a message
 * user id. The flags live in a RelationStatus taken from a static cache keyed by user id. Because
 * of that, every UserRelation built for the same id shares the same flags and sees the others'
 * updates. The extract methods change a flag only when its key is present in the JSON. toJson
 * writes the same key names back out. updateFields copies another object's state onto this one.
 */
package com.ss.android.model;

import com.bytedance.common.utility.collection.CacheMap;
import com.ss.android.common.JsonApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户关系
 */
public class UserRelation {

    public final long mUserId;

    public int mReasonType;

    /**
     * Kept per object, unlike the shared flags, so two objects for the same user can hold
     * different values here.
     */
    public long mMessageUserId;

    /**
     * 唯一标识：userId，userId 小于 0 时为空串
     */
    private final String mKey;

    public boolean mIsLoading;

    protected final RelationStatus mStatus;

    public UserRelation(long userId) {
        mMessageUserId = 0;
        mReasonType = 0;
        mUserId = userId;
        // Example: userId 42 gives "42", 0 gives "0", and -1 gives "".
        mKey = userId >= 0 ? String.valueOf(userId) : "";
        mIsLoading = false;
        // The shared instance means that setIsFollowing(true) on one object for user 42 makes
        // isFollowing() true on every object for user 42.
        mStatus = RelationStatus.obtain(userId);
    }

    /**
     * 抽取关注状态
     */
    public void extractIsFollowing(JSONObject cellData) {
        // Checking the key first means a missing field never resets the flag; the other extract
        // methods follow the same pattern.
        if (cellData != null && cellData.has("is_following")) {
            setIsFollowing(JsonApiRequest.getBooleanFlag(cellData, "is_following", false));
        }
    }

    public void setIsFollowing(boolean isFollowing) {
        mStatus.setFollowing(isFollowing);
    }

    public boolean isFollowing() {
        return mStatus.isFollowing();
    }

    /**
     * 抽取被关注的状态
     */
    public void extractIsFollowed(JSONObject cellData) {
        if (cellData != null && cellData.has("is_followed")) {
            setIsFollowed(JsonApiRequest.getBooleanFlag(cellData, "is_followed", false));
        }
    }

    public void setIsFollowed(boolean isFollowed) {
        mStatus.setFollowed(isFollowed);
    }

    public boolean isFollowed() {
        return mStatus.isFollowed();
    }

    /**
     * 抽取拉黑状态
     */
    public void extractIsBlocking(JSONObject cellData) {
        if (cellData != null && cellData.has("is_blocking")) {
            setIsBlocking(JsonApiRequest.getBooleanFlag(cellData, "is_blocking", false));
        }
    }

    public void setIsBlocking(boolean isBlocking) {
        mStatus.setBlocking(isBlocking);
    }

    public boolean isBlocking() {
        return mStatus.isBlocking();
    }

    /**
     * 抽取被拉黑的状态
     */
    public void extractIsBlocked(JSONObject cellData) {
        if (cellData != null && cellData.has("is_blocked")) {
            setIsBlocked(JsonApiRequest.getBooleanFlag(cellData, "is_blocked", false));
        }
    }

    public void setIsBlocked(boolean isBlocked) {
        mStatus.setBlocked(isBlocked);
    }

    public boolean isBlocked() {
        return mStatus.isBlocked();
    }

    /**
     * True if either side has blocked the other.
     */
    public boolean hasBlockRelation() {
        return mStatus.isBlocked() || mStatus.isBlocking();
    }

    public void extractMessageUserId(JSONObject json) {
        // org.json optLong gives 0 for a value that is not numeric, so a present but unusable
        // value overwrites the id with 0.
        if (json != null && json.has("message_user_id")) {
            mMessageUserId = json.optLong("message_user_id");
        }
    }

    public String getItemKey() {
        return mKey;
    }

    public boolean skipDedup() {
        return false;
    }

    /**
     * 从另一个对象同步关系状态
     */
    public void updateFields(UserRelation userRelation) {
        // A null argument leaves this object unchanged. All four flags are copied, false values
        // included. When both objects are for the same user id they share one RelationStatus, so
        // this copy changes nothing. The message id is copied only when the other one is positive:
        // other 0 with this 123 keeps 123.
        if (userRelation != null) {
            setIsBlocked(userRelation.isBlocked());
            setIsBlocking(userRelation.isBlocking());
            setIsFollowed(userRelation.isFollowed());
            setIsFollowing(userRelation.isFollowing());
            if (userRelation.mMessageUserId > 0) {
                this.mMessageUserId = userRelation.mMessageUserId;
            }
        }
    }

    /**
     * mMessageUserId is written even when it is 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject userJson = new JSONObject();
        userJson.put("is_following", isFollowing());
        userJson.put("is_followed", isFollowed());
        userJson.put("is_blocking", isBlocking());
        userJson.put("is_blocked", isBlocked());
        userJson.put("message_user_id", mMessageUserId);
        return userJson;
    }

    /**
     * Returns false only for null data and true otherwise, however many keys were found. Each
     * extract call is independent, so the order of the calls does not change the result.
     */
    public boolean extractFields(JSONObject data) {
        if (data == null) {
            return false;
        }
        extractIsFollowed(data);
        extractIsBlocking(data);
        extractIsFollowing(data);
        extractIsBlocked(data);
        extractMessageUserId(data);
        return true;
    }

    /**
     * 按用户id共享的关系状态
     */
    public static class RelationStatus {
        /**
         * 按用户id缓存的实例
         */
        protected static CacheMap<Long, RelationStatus> instanceCache = new CacheMap<>();

        /**
         * Synchronized, so two threads asking for the same id cannot both miss in the get and then
         * put two different instances.
         */
        public static synchronized RelationStatus obtain(long userId) {
            RelationStatus status = instanceCache.get(userId);
            if (status == null) {
                status = new RelationStatus(userId);
                instanceCache.put(userId, status);
            }
            return status;
        }

        /**
         * 用户id
         */
        final long userId;

        /**
         * 是否关注
         */
        boolean following;

        /**
         * 是否被关注
         */
        boolean followed;

        /**
         * 是否拉黑
         */
        boolean blocking;

        /**
         * 是否被拉黑
         */
        boolean blocked;

        /**
         * Private, so instances are created only through obtain and the cache stays the single
         * source per id.
         */
        private RelationStatus(long userId) {
            this.userId = userId;
        }

        public void setFollowing(boolean isFollowing) {
            this.following = isFollowing;
        }

        public boolean isFollowing() {
            return following;
        }

        public void setFollowed(boolean isFollowed) {
            this.followed = isFollowed;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setBlocking(boolean isBlocking) {
            this.blocking = isBlocking;
        }

        public boolean isBlocking() {
            return blocking;
        }

        public void setBlocked(boolean isBlocked) {
            this.blocked = isBlocked;
        }

        public boolean isBlocked() {
            return blocked;
        }

        /**
         * 是否好友
         */
        boolean friend;

        public void setFriend(boolean isFriend) {
            this.friend = isFriend;
        }

        public boolean isFriend() {
            return friend;
        }
    }

}
