/*
 * A user profile parsed from JSON and merged with newer copies. parseUser gives absent strings
 * null and absent counts -1, and updateFields then keeps an existing value wherever the incoming
 * one carries such a marker, so partial responses do not erase known data. Follow, block and
 * message-id fields come from inherited helpers.
 */
package com.ss.android.model;

import com.alvabex.storage.database.DBData;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONObject;

@DBData
public class SpipeUser extends UserRelation {
    public String mMobileHash;
    public String mLastUpdate;
    public String mAvatarUrl;
    public String mScreenName;
    public String mName;
    public String mVerifiedContent;
    public long mCreateTime = -1;
    /**
     * Boxed so null can mean no user_verified key, which updateFields treats as keeping the
     * current value.
     */
    public Boolean mUserVerified = null;
    public boolean mShowSpringFestivalIcon;
    public List<ImageInfo> mAuthorBadges;
    public String mSpringFestivalScheme;
    public String mPlatform; //第三方平台
    public String mPlatformScreenName;
    public String mReason;//推荐理由
    /**
     * -1 marks unknown, but the constructor sets 0; parseUser then resets it to -1 when is_newer
     * is absent.
     */
    public int mIsNew = -1;
    public String mDescription;
    /**
     * These counts use -1 for unknown; updateFields takes any incoming value of 0 or more.
     */
    public int mFollowCount = -1;
    public int mFanCount = -1;
    public int mSubscribeCount = -1;
    public int mLikeCount = -1;
    public String mVerifiedAgency;

    /**
     * Starts false rather than null, so updateFields always takes the incoming user's value, even
     * a default false.
     */
    public Boolean mIsSnsFriend = false;

    public SpipeUser(long userId) {
        super(userId);
        mIsNew = 0;
    }

    public static SpipeUser parseUser(JSONObject jobject) {
        if(jobject == null){
            return null;
        }

        // A missing, zero or negative user_id yields null, not a user.
        long userId = jobject.optLong("user_id", 0);
        if (userId <= 0) {
            return null;
        }
        SpipeUser user = new SpipeUser(userId);
        user.mShowSpringFestivalIcon = JsonApiRequest.getBooleanFlag(jobject, "show_spring_festival_icon", false);
        user.mAuthorBadges = ImageInfo.optImageList(jobject, "author_badge", true);
        user.mSpringFestivalScheme= jobject.optString("spring_festival_scheme");
        user.mCreateTime = jobject.optLong("create_time", -1);
        // A null fallback keeps absent strings null, which updateFields reads as no new value.
        user.mName = jobject.optString("name", null);
        user.mScreenName = jobject.optString("screen_name", null);
        user.mDescription = jobject.optString("description", null);
        user.mAvatarUrl= jobject.optString("avatar_url", null);
        user.extractIsFollowing(jobject);
        user.extractIsFollowed(jobject);
        // Only type 1 marks a friend; without the key the default false stays.
        if (jobject.has("type")) {
            user.mIsSnsFriend = jobject.optInt("type") == 1 ? true : false;
        }

        user.mLastUpdate = jobject.optString("last_update", null);
        // display_info, when present, replaces last_update in the same field.
        if (jobject.has("display_info")) {
            user.mLastUpdate = jobject.optString("display_info", null);
        }

        if (jobject.has("user_verified")) {
            user.mUserVerified = jobject.optBoolean("user_verified");
        }

        user.mVerifiedContent = jobject.optString("verified_content", null);
        user.mPlatform = jobject.optString("platform", null);
        user.mPlatformScreenName = jobject.optString("platform_screen_name", null);
        user.mReasonType = jobject.optInt("reason_type", -1);
        user.mReason = jobject.optString("recommend_reason", null);
        user.mIsNew = jobject.optInt("is_newer", -1);
        user.mMobileHash = jobject.optString("mobile_hash", null);
        user.extractIsBlocked(jobject);
        user.extractIsBlocking(jobject);
        user.extractMessageUserId(jobject);
        user.mFollowCount = jobject.optInt("followings_count", -1);
        user.mFanCount = jobject.optInt("followers_count", -1);
        user.mSubscribeCount = jobject.optInt("pgc_like_count", -1);
        user.mLikeCount = jobject.optInt("entity_like_count", -1);
        user.mVerifiedAgency = jobject.optString("verified_agency", null);
        return user;
    }

    /**
     * user must be non-null; the inherited fields merge first. Create time needs a positive value
     * to replace the current one, so -1 and 0 both keep it.
     */
    public void updateFields(SpipeUser user) {
        super.updateFields(user);
        this.mAvatarUrl = user.mAvatarUrl != null ? user.mAvatarUrl : this.mAvatarUrl;
        this.mScreenName = user.mScreenName != null ? user.mScreenName : this.mScreenName;
        this.mName = user.mName != null ? user.mName : this.mName;
        this.mCreateTime = user.mCreateTime > 0 ? user.mCreateTime : this.mCreateTime;
        this.mUserVerified = user.mUserVerified != null ? user.mUserVerified : this.mUserVerified;
        this.mDescription = user.mDescription != null ? user.mDescription : this.mDescription;
        this.mVerifiedContent = user.mVerifiedContent != null ? user.mVerifiedContent : this.mVerifiedContent;
        this.mIsSnsFriend = user.mIsSnsFriend != null ? user.mIsSnsFriend : this.mIsSnsFriend;
        this.mLastUpdate = user.mLastUpdate != null ? user.mLastUpdate : this.mLastUpdate;
        this.mPlatform = user.mPlatform != null ? user.mPlatform : this.mPlatform;
        this.mPlatformScreenName = user.mPlatformScreenName != null ? user.mPlatformScreenName : this.mPlatformScreenName;
        this.mIsNew = user.mIsNew >= 0 ? user.mIsNew : this.mIsNew;
        this.mReason = user.mReason != null ? user.mReason : this.mReason;
        this.mMobileHash = user.mMobileHash != null ? user.mMobileHash : this.mMobileHash;
        this.mFollowCount = user.mFollowCount >= 0 ? user.mFollowCount : this.mFollowCount;
        this.mFanCount = user.mFanCount >= 0 ? user.mFanCount : this.mFanCount;
        this.mSubscribeCount = user.mSubscribeCount >= 0 ? user.mSubscribeCount : this.mSubscribeCount;
        this.mLikeCount = user.mLikeCount >= 0 ? user.mLikeCount : this.mLikeCount;
        this.mVerifiedAgency = user.mVerifiedAgency != null ? user.mVerifiedAgency : mVerifiedAgency;

        // These three are copied without checks, so whatever the incoming user holds, even null,
        // replaces them.
        mShowSpringFestivalIcon = user.mShowSpringFestivalIcon;
        mAuthorBadges = user.mAuthorBadges;
        mSpringFestivalScheme = user.mSpringFestivalScheme;
    }
}
