/*
 * Base for feed items: adds server counters, the current user's vote and like flags, and
 * timestamps to the ids in ItemIdInfo. extractFields fills them from a JSON object,
 * needRefreshStats decides whether the counters are due for a refetch, and updateBasicField merges
 * another copy of the same item into this one without losing local votes or lowering counts.
 * getItemKey builds a key from the id and tag.
 */
package com.ss.android.model;

import com.alvabex.storage.database.DBData;
import com.ss.android.common.util.json.JsonField;

import org.json.JSONObject;

@DBData
public abstract class SpipeItem extends ItemIdInfo {

    public static final int MASK_SHOW_LIKE = 0x0001;
    public static final int MASK_SHOW_WEIXIN = 0x0002;
    public static final int MASK_SHOW_MOMENTS = 0x0004;

    public static final String LEVEL = "level";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_AGGR_TYPE = "aggr_type";
    public static final String KEY_BEHOT_TIME = "behot_time";
    public static final String KEY_TAG = "tag";
    public static final String KEY_SHARE_URL = "share_url";
    public static final String KEY_COMMENT_COUNT = "comment_count";
    public static final String KEY_DIGG_COUNT = "digg_count";
    public static final String KEY_BURY_COUNT = "bury_count";
    /**
     * Repin count and repin flag are read from the video-like keys; each repin constant here
     * shares its string with the matching video constant.
     */
    public static final String KEY_REPIN_COUNT = "video_like_count";
    public static final String KEY_VIDEO_LIKE_COUNT = "video_like_count";
    public static final String KEY_GALLARY_IMAGE_COUNT = "gallary_image_count";
    public static final String KEY_USER_DIGG = "user_digg";
    public static final String KEY_USER_BURY = "user_bury";
    public static final String KEY_USER_REPIN = "video_user_like";
    public static final String KEY_USER_REPIN_TIME = "video_user_like_time";
    public static final String KEY_VIDEO_USER_LIKE = "video_user_like";
    public static final String KEY_PGC_USER = "user_info";
    public static final String KEY_ALERT_TEXT = "alert_text";
    public static final String KEY_COMMENT_LIST = "comments";
    public static final String KEY_INFO_FLAG = "info_flag";
    public static final String KEY_MEDIA_ID = "media_id";
    public static final String KEY_USER_LIKE = "user_like";
    public static final String KEY_USER_LIKE_COUNT = "like_count";
    public static final String KEY_USER_LIKE_DESC = "like_desc";
    public static final String KEY_IMPRESSION_TIMESTAMP = "impression_timestamp";

    /**
     * Counters older than ten minutes are stale; after that, attempts are spaced at least twenty
     * seconds apart.
     */
    public static final long STATS_REFRESH_INTERVAL = 10 * 60 * 1000L;
    public static final long STATS_RETRY_INTERVAL = 20 * 1000L;
    // download
    public static final int ACTION_ID_DOWNLOAD = 3;
    // repin
    public static final int ACTION_ID_REPIN = 4;
    // unrepin
    public static final int ACTION_ID_UNREPIN = 5;
    // play
    public static final int ACTION_ID_PLAY = 6;
    // share
    public static final int ACTION_ID_SHARE = 7;
    // qq share
    public static final int ACTION_ID_SHARE_QQ = 15;
    // wechat friends
    public static final int ACTION_ID_SHARE_WEIXIN = 11;
    // wechat moments
    public static final int ACTION_ID_SHARE_WX_MOMENTS = 12;
    // like
    public static final int ACTION_ID_LIKE = 18;
    // unlike
    public static final int ACTION_ID_UNLIKE = 19;
    // system
    public static final int ACTION_ID_SHARE_SYSTEM = 13;

    // qzone
    public static final int ACTION_ID_SHARE_QZONE = 17;

    // digg
    public static final int ACTION_ID_DIGG = 1;
    // undigg
    public static final int ACTION_ID_UNDIGG = 22;
    // bury
    public static final int ACTION_ID_BURY = 2;
    // unbury
    public static final int ACTION_ID_UNBURY = 23;
    // comment
    public static final int ACTION_ID_COMMENT = 8;
    // undislike
    public static final int ACTION_ID_UNDISLIKE = 10;
    // dislike
    public static final int ACTION_ID_DISLIKE = 9;

    public int mDiggCount;
    public int mBuryCount;
    public boolean mUserBury;
    public boolean mUserDigg;
    public boolean mUserRepin;
    public boolean mUserDislike;
    @JsonField(name = "user_like")
    public boolean mUserLike;
    public int mLevel;
    public long mBehotTime;
    public long mUserRepinTime;
    public String mTag;
    public String mShareUrl;
    /**
     * Last counter fetch and last attempt, both checked by needRefreshStats against its curTime.
     */
    public long mStatsTimestamp;
    public long mTryStatsTime;
    public int mRepinCount;
    public int mCommentCount;
    @JsonField(name = "like_count")
    public int mLikeCount;
    @JsonField(name = "ban_comment")
    public boolean mBanComment = false; // ban pgc item comment
    public long mImpressionTimestamp;
    public final ItemType mItemType;

    protected SpipeItem(ItemType itemType, long groupId) {
        super(groupId);
        this.mItemType = itemType;
    }

    public SpipeItem(ItemType itemType, long groupId, long itemId, int aggrType) {
        super(groupId, itemId, aggrType);
        this.mItemType = itemType;
    }

    /**
     * True when counters are stale and no attempt falls inside the retry gap. With stats at 0 and
     * curTime 700000, no recorded try gives true, while a try at 690000 is only 10000 ago and
     * gives false.
     */
    public boolean needRefreshStats(long curTime) {
        return ((curTime - this.mStatsTimestamp) > STATS_REFRESH_INTERVAL)
                && ((this.mTryStatsTime <= 0) || (curTime - this.mTryStatsTime >= STATS_RETRY_INTERVAL));
    }

    public boolean isPhony(){
        return false;
    }

    /**
     * Phony items skip dedup; the base isPhony is false, so only subclasses that override it
     * change this.
     */
    @Override
    public boolean skipDedup() {
        return isPhony();
    }

    public ItemType getItemType() {
        return mItemType;
    }

    /**
     * Unlike the parent key there is no prefix: the item id if positive, else the group id,
     * followed by the tag or nothing when it is null, so group 42 with tag "news" gives "42news".
     */
    @Override
    public String getItemKey() {
        String tag = this.mTag == null ? "" : this.mTag;
        return (this.mItemId > 0 ? this.mItemId : this.mGroupId) + tag;
    }

    public String getTag() {
        return this.mTag;
    }

    public long getTopCommentId() {
        return 0;
    }

    /**
     * jsonObject must be non-null. Missing numbers read as 0, each user flag is true only for a
     * positive int, and a missing tag becomes an empty string; level, dislike, stats, impression
     * and ban fields are left as they are.
     */
    public void extractFields(JSONObject jsonObject) {

        this.mTag = jsonObject.optString(KEY_TAG, "");
        this.mBehotTime = jsonObject.optLong(KEY_BEHOT_TIME);
        this.mShareUrl = jsonObject.optString(KEY_SHARE_URL);
        this.mCommentCount = jsonObject.optInt(KEY_COMMENT_COUNT);
        this.mDiggCount = jsonObject.optInt(KEY_DIGG_COUNT);
        this.mBuryCount = jsonObject.optInt(KEY_BURY_COUNT);
        this.mRepinCount =  jsonObject.optInt(KEY_VIDEO_LIKE_COUNT);
        this.mLikeCount = jsonObject.optInt(KEY_USER_LIKE_COUNT);
        this.mUserDigg = jsonObject.optInt(KEY_USER_DIGG) > 0;
        this.mUserBury = jsonObject.optInt(KEY_USER_BURY) > 0;
        this.mUserLike = jsonObject.optInt(KEY_USER_LIKE) > 0;
        this.mUserRepin = jsonObject.optInt(KEY_VIDEO_USER_LIKE) > 0;
        this.mUserRepinTime = jsonObject.optInt(KEY_USER_REPIN_TIME);
    }

    /**
     * Merges a fresher copy of the same item into this one; null input does nothing. Timestamps
     * and digg, bury and like counts never go down, while level, hot time, share URL, repin and
     * comment counts and the like flag are taken as given.
     */
    protected void updateBasicField(SpipeItem from) {
        if (from == null) {
            return;
        }
        if (from.mStatsTimestamp > this.mStatsTimestamp) {
            this.mStatsTimestamp = from.mStatsTimestamp;
        }
        this.mLevel = from.mLevel;
        this.mBehotTime = from.mBehotTime;
        this.mShareUrl = from.mShareUrl;

        // prevent from overwriting user voted field
        if (!mUserDigg && !mUserBury) {
            mUserDigg = from.mUserDigg;
            mUserBury = from.mUserBury;
        }

        if (this.mBuryCount < from.mBuryCount) {
            this.mBuryCount = from.mBuryCount;
        }
        if (this.mDiggCount < from.mDiggCount) {
            this.mDiggCount = from.mDiggCount;
        }
        // Digg wins when both are set, keeping the two votes exclusive.
        if (mUserDigg && mUserBury) {
            mUserBury = false;
        }
        // A set flag implies its own vote is counted: a digg with count 0 becomes count 1.
        if (mUserDigg && this.mDiggCount <= 0) {
            this.mDiggCount = 1;
        }
        if (mUserBury && this.mBuryCount <= 0) {
            this.mBuryCount = 1;
        }

        this.mUserLike = from.mUserLike;
        if (this.mLikeCount < from.mLikeCount) {
            this.mLikeCount = from.mLikeCount;
        }
        if (mUserLike && this.mLikeCount <= 0) {
            this.mLikeCount = 1;
        }

        // Taken as given, so these may drop, unlike the digg and bury counts.
        this.mRepinCount = from.mRepinCount;
        this.mCommentCount = from.mCommentCount;

        // Dislike and repin can be switched on by the merge but never off; the repin time is only
        // taken when positive.
        if (from.mUserDislike) {
            this.mUserDislike = from.mUserDislike;
        }

        if (from.mUserRepin){
            this.mUserRepin = from.mUserRepin;
            if (from.mUserRepinTime > 0) {
                this.mUserRepinTime = from.mUserRepinTime;
            }
        }
        if (mImpressionTimestamp < from.mImpressionTimestamp) {
            mImpressionTimestamp = from.mImpressionTimestamp;
        }
    }
}
