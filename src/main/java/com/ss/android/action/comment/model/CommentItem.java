/*
 * Models one comment parsed from a server JSON object, together with its nested replies, the
 * comment it replies to, its media source, badges and user auth info. extractFields fills the
 * fields from the object, falls back between alternate keys, formats the publish time and builds a
 * SpipeUser carrying the block flags; it calls itself for each reply. The static helpers parse the
 * auth info and build the text used when reposting a comment.
 */
package com.ss.android.action.comment.model;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.CommonUserAuthInfo;
import com.ss.android.model.SpipeUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DBData
public class CommentItem {
    private static SimpleDateFormat mFmt = new SimpleDateFormat("MM-dd HH:mm");
    public long mId;
    public long mGroupId;
    public long mItemId;
    public int mAggrType;
    public long mPushlishTime;
    /**
     * 格式化后的发布时间
     */
    public String mTimeStr = "";
    public String mUserName;
    // 评论者是否为PGC作者
    public int mIsPgcAuthor;
    public String mContent;
    public String mAvatar;
    public String mOpenUrl;
    public String key;
    public String mPlatform;
    public boolean mVerified;
    public String mVerifiedReason;
    public long mUserId;
    public String mMediaInfoJson;
    public String mMediaName;
    public String mMediaId;
    public String mMediaUrl;

    public String mUserProfileUrl;
    public int mCommentCount;
    public int mDiggCount;
    public int mBuryCount;
    public boolean mUserDigg;
    public boolean mUserBury;
    // 评论中带有楼层的评论列表
    public List<CommentItem> mReplyList;
    public String mDescription;
    public SpipeUser mUser;
    public ReferenceInfo mReferenceInfo;
    public boolean mFromFriend;
    public boolean mHasRef;

    /**
     * False when no user was parsed; otherwise true if either the blocking or the blocked flag is
     * set on the user.
     */
    public boolean hasBlockRelation() {
        return mUser == null ? false : mUser.isBlocking() || mUser.isBlocked();
    }

    /**
     * Throws JSONException when neither id nor comment_id is present, or when text is missing,
     * because those are read with strict getters; the other fields default to 0, false or an empty
     * string.
     */
    public void extractFields(JSONObject jObject) throws JSONException {
        // id wins over comment_id when both are present.
        if (jObject.has("id")) {
            mId = jObject.getLong("id");
        } else if (jObject.has("comment_id")) {
            mId = jObject.getLong("comment_id");
        } else {
            throw new JSONException("must have comment id");
        }
        mGroupId = jObject.optLong("group_id");
        mItemId = jObject.optLong("item_id");
        mAggrType = jObject.optInt("aggr_type");
        mPushlishTime = jObject.optLong("create_time");
        mUserName = jObject.optString("user_name");
        // screen_name is used only when user_name is missing or empty; avatar_url below follows
        // the same fallback.
        if (StringUtils.isEmpty(mUserName)) {
            mUserName = jObject.optString("screen_name");
        }
        mIsPgcAuthor = jObject.optInt("is_pgc_author", 0);
        mContent = jObject.getString("text");
        mAvatar = jObject.optString("user_profile_image_url");
        if (StringUtils.isEmpty(mAvatar)) {
            mAvatar = jObject.optString("avatar_url");
        }
        mPlatform = jObject.optString("platform");
        mVerified = jObject.optBoolean("user_verified");
        mVerifiedReason = jObject.optString("verified_reason");
        mUserId = jObject.optLong("user_id");
        mUserProfileUrl = jObject.optString("user_profile_url");
        mCommentCount = jObject.optInt("reply_count");
        mDiggCount = jObject.optInt("digg_count");
        mBuryCount = jObject.optInt("bury_count");
        mOpenUrl = jObject.optString("open_url");
        // Digg and bury flags are true only for a positive integer; a missing key gives false.
        mUserDigg = jObject.optInt("user_digg") > 0;
        mUserBury = jObject.optInt("user_bury") > 0;
        mDescription = jObject.optString("additional_info");
        // create_time is in seconds and is scaled to milliseconds, e.g. 1000 seconds becomes
        // 1000000 ms, then formatted as month-day hour:minute by the shared formatter.
        mTimeStr = mFmt.format(new Date(mPushlishTime * 1000));

        mUser = new SpipeUser(mUserId);
        // Block flags are set only when their key exists; otherwise SpipeUser keeps its own
        // defaults.
        if (jObject.has("is_blocked")) {
            mUser.setIsBlocked(JsonApiRequest.getBooleanFlag(jObject, "is_blocked", false));
        }

        if (jObject.has("is_blocking")) {
            mUser.setIsBlocking(JsonApiRequest.getBooleanFlag(jObject, "is_blocking", false));
        }
        // Each reply is parsed recursively; an entry that is not an object, or one that throws, is
        // skipped, so the list can be shorter than the array. mReplyList stays null when the key
        // is absent or its value is not an array.
        if (jObject.has("reply_list")) {
            JSONArray certainArray = jObject.optJSONArray("reply_list");
            if (certainArray != null) {
                int size = certainArray.length();
                mReplyList = new ArrayList<CommentItem>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject o = certainArray.optJSONObject(i);
                    if (o == null) {
                        continue;
                    }
                    CommentItem item = new CommentItem();
                    try {
                        item.extractFields(o);
                        mReplyList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The raw media object is kept as a string next to the two fields read from it, and
        // mMediaUrl is built only for a non-empty media id.
        JSONObject mediaJson = jObject.optJSONObject("media_info");
        if (mediaJson != null) {
            mMediaInfoJson = mediaJson.toString();
            mMediaName = mediaJson.optString("name");
            mMediaId = mediaJson.optString("media_id");

            if (!StringUtils.isEmpty(mMediaId)) {
                mMediaUrl = "http://www.news-portal.example/m" + mMediaId + "/";
            }
        }
        mAuthorFlagIcons = ImageInfo.optImageList(jObject, "author_badge", true);
        extractUserAuthInfo(jObject, this);
        // mHasRef ends true only when reply_to_comment holds a JSON object; any other value leaves
        // the reference null.
        if (jObject.has("reply_to_comment")) {
            mHasRef = true;
            JSONObject referenceJson = jObject.optJSONObject("reply_to_comment");
            mReferenceInfo = new ReferenceInfo();
            mHasRef = mReferenceInfo.extractFields(referenceJson);
            if (!mHasRef) {
                mReferenceInfo = null;
            }
        } else {
            mHasRef = false;
        }
    }

    /**
     * Returns the item untouched when either argument is null or the key is absent. When the key
     * exists, the old auth info is cleared first, so an empty or unparseable value leaves it null.
     */
    public static CommentItem extractUserAuthInfo(JSONObject data, CommentItem item) {
        if (data == null || item == null) {
            return item;
        }
        if (!data.has("user_auth_info")) {
            return item;
        }

        try {
            item.mUserAuthInfo = null;
            String infoStr = data.optString("user_auth_info", "");
            if (!TextUtils.isEmpty(infoStr)) {
                item.mUserAuthInfo = CommonUserAuthInfo.extractFromJson(new JSONObject(infoStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    public String getText4Repost() {
        return getText4Repost(mUserName, mContent);
    }

    public static String getText4Repost(String userName, String content) {
        String shareContent = "";
        if (!StringUtils.isEmpty(userName) || !StringUtils.isEmpty(content)) {
            StringBuilder text4Repost = new StringBuilder(" ");
            text4Repost.append("// ");
            if (!StringUtils.isEmpty(userName)) {
                text4Repost.append("@").append(userName).append(": ");
            }
            if (!StringUtils.isEmpty(content)) {
                text4Repost.append(content);
            }
            shareContent = text4Repost.toString();
        }
        return shareContent;
    }

    /**
     * extractFields does not fill this; PostMessageThread sets it from expired_platform.
     */
    public String mExpirePlatform;

    /**
     * Filled from author_badge through ImageInfo.optImageList during extractFields.
     */
    public List<ImageInfo> mAuthorFlagIcons;

    /** 用户认证信息 */
    public CommonUserAuthInfo mUserAuthInfo;
}
