/*
 * Models one feed article and moves it between three JSON forms: the server feed item, a flat
 * record made by toJson and read back by extraFromJson, and a packed extras string (mExtJson) made
 * by appendExtraData and read back by parseExtraData. During feed parsing, the JSON framework asks
 * parseSpecialField for each key; keys it does not take are handled by the framework, and
 * onFinishParse then runs extractFields for data that has no annotated field. Many parsed objects
 * keep their raw JSON text beside them so the text can be stored and parsed again later. The rest
 * of the class reads bits of mGroupFlags, merges a newer copy with updateItemFields, and lazily
 * builds share and action-dialog adapters that hold this instance.
 */
package com.ss.android.article.base.feature.model;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.action.ActionData;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.json.JsonKey;
import com.ss.android.common.util.json.JsonModel;
import com.ss.android.common.util.json.JsonParseHandler;
import com.ss.android.common.util.json.JsonSerializeHandler;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.model.SpipeUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DBData
@JsonModel
public class Article extends SpipeItem implements JsonParseHandler, JsonSerializeHandler {

    public static final String TAG = "Article";

    /**
     * Values returned by getDisplayType; only NORMAL, NO_COMMENT and INVISIBLE are produced there.
     */
    public static final int DISPLAY_TYPE_NORMAL = 0;
    public static final int DISPLAY_TYPE_NO_COMMENT = 1;
    public static final int DISPLAY_TYPE_INVISIBLE = 2;
    @Deprecated
    public static final int DISPLAY_TYPE_LITE = 3;

    /**
     * Bits tested against mGroupFlags; GROUP_FLAG_MASK_DISPLAYTYPE is the union 0x1000 | 0x2000 |
     * 0x4000 = 0x7000 of the NO_COMMENT, INVISIBLE and LITE bits, and isNatant tests that union.
     */
    public static final int GROUP_FLAG_MASK_TC = 0x10;
    public static final int GROUP_FLAG_MASK_RELATED_SHOW_IMAGE = 0x20;
    public static final int GROUP_FLAG_MASK_UA = 0x80;
    public static final int GROUP_FLAG_MASK_WAP = 0x4;
    public static final int GROUP_FLAG_MASK_VIDEO = 1;
    public static final int GROUP_FLAG_MASK_NO_COMMENT = 0x1000;
    public static final int GROUP_FLAG_MASK_INVISIBLE = 0x2000;
    public static final int GROUP_FLAG_MASK_LITE = 0x4000;
    public static final int GROUP_FLAG_MASK_DISPLAYTYPE = 0x7000;
    public static final int GROUP_FLAG_VIDEO_ARTICLE = 0x40;
    public static final int GROUP_FLAG_VIDEO_LIST_PLAY = 0x8000;
    public static final int GROUP_FLAG_VIDEO_SP = 0x10000;
    public static final int GROUP_FLAG_PICTURE_ARTICLE = 0x20000;
    public static final int GROUP_FLAG_WENDA_ARTICLE = 0x40000;
    public static final int FLAGS_ARTICLE_TYPE = 0x01;
    public static final int FLAGS_PICTURE_ARTICLE = 0x10000;

    /**
     * Bits for a tip value, which extractFields copies into mListFields.tip.
     */
    public static final int TIP_MASK_HOT = 0x01;
    public static final int TIP_MASK_RECOMMEND = 0x02;

    public static final int VIDEO_BYTEDANCE_SP = 0;
    public static final int VIDEO_LETV_SP = 1;

    /**
     * Values of mUgcUploadStatus as read from "verify_status"; -1, the field's start value, means
     * no status was sent.
     */
    public static final int UGC_UPLOAD_SUCCESS = 0;
    public static final int UGC_UPLOAD_CHECKING = 1;
    public static final int UGC_UPLOAD_ERROR = 2;
    public static final int UGC_UPLOAD_TRANSCODING = 3;

    /**
     * Key names shared by the feed parser, the extras string and the flat record, so a rename here
     * changes all three formats at once.
     */
    public static final String KEY_LOG_PASS_BACK = "log_pb";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_VIDEO_DETAIL_INFO = "video_detail_info";
    public static final String KEY_LAST_PLAY_DURATION = "last_play_duration";
    public static final String KEY_USE_LAST_DURATION = "use_last_duration";
    public static final String KEY_VIDEO_AD_CLICK_TRACK_URLS = "ad_video_click_track_urls";
    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_VIDEO_DURATION = "video_duration";
    public static final String KEY_PGC_NAME = "media_name";
    public static final String KEY_REBACK_FLAG = "reback_flag";
    public static final String KEY_ENTITY_STYLE = "entity_style";
    public static final String KEY_ENTITY_ID = "entity_id";
    public static final String KEY_ENTITY_WORD = "entity_word";
    public static final String KEY_ENTITY_TEXT = "entity_text";
    public static final String KEY_ENTITY_MARK = "entity_mark";
    public static final String KEY_ENTITY_FOLLOWED = "entity_followed";
    public static final String KEY_ENTITY_SCHEME = "entity_scheme";
    public static final String KEY_IS_ORIGINAL = "is_original";
    public static final String KEY_DIRECT_PLAY = "direct_play";
    public static final String KEY_OPEN_PAGE_URL = "open_page_url";
    public static final String KEY_WAP_HEADER = "wap_headers";
    public static final String KEY_DANMAKU_COUNT = "danmaku_count";
    public static final String KEY_BAN_DANMAKU = "ban_danmaku";
    public static final String KEY_BAN_DOWNLOAD = "ban_download";

    public static final String KEY_OUTER_SCHEMA = "outer_schema";

    /**
     * Keys that only the extras string and the flat record read and write.
     */
    private static final String KEY_VIDEO_PROPORTION = "video_proportion";
    private static final String KEY_VIDEO_PROPORTION_ARTICLE = "video_proportion_article";

    private static final String KEY_SHOW_PORTRAIT_ARTICLE = "show_portrait_article";

    private static final String KEY_HASH_TAG = "hashtag";

    private static final String KEY_COMMODITY = "commoditys";

    private static final String KEY_DISALLOW_WEB_TRANSFORM = "ignore_web_transform";

    public static final String KEY_HTML_TITLE = "html_title";

    /**
     * Values of mArticleType; isWebType and supportJs compare against TYPE_WEB, and supportJs also
     * compares mArticleSubType against it.
     */
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_WEB = 1;

    public static final int TYPE_UNKNOWN = -1;

    public static final int GT_TOPIC = 1;

    public static final String RECOMMEND_REASON = "reason";

    /**
     * Rebuilt from scratch on every extractFields call, so its values always come from the most
     * recently parsed feed object.
     */
    @Deprecated
    public ArticleListFields mListFields;
    /**
     * Raw JSON text of the image list, set only when parseImageList found at least one image;
     * toJson stores it under "image_list".
     */
    public String mImageList = "";

    public boolean mUgcFromLocal = false;
    /**
     * Starts at -1 and is overwritten by extractUgcUploadVideoInfoFields on every extractFields
     * call.
     */
    public int mUgcUploadStatus = -1;
    public String mUgcUploadErrorMessage = "";
    /**
     * Built lazily by buildActionDialogData and not serialized.
     */
    private transient ActionData mActionDialogData;
    public boolean mJustShowDivider = false;

    @JsonKey("source")
    public String mSource;
    @JsonKey("title")
    public String mTitle;
    @JsonKey("url")
    public String mSrcUrl;
    @JsonKey("publish_time")
    public long mPublishTime;
    @JsonKey("abstract")
    public String mAbstract;
    @JsonKey("middle_image")
    public ImageInfo mMiddleImage;
    /**
     * Raw text of the parsed middle image, kept so the flat record can hold it; it stays "" when
     * parsing yields no image.
     */
    public String mMiddleImageJson = "";
    @JsonKey("large_image_list")
    public ImageInfo mLargeImage;
    public String mLargeImageJson = "";
    @JsonKey("comment")
    public CommentItem mComment;
    public String mCommentJson = "";
    @JsonKey("group_type")
    public int mGroupType = 0;
    @JsonKey("item_version")
    public long mItemVersion = 0;
    @JsonKey("subject_group_id")
    public long mSubjectGroupId = 0;
    @JsonKey("article_type")
    public int mArticleType;
    @JsonKey("article_sub_type")
    public int mArticleSubType;
    @JsonKey("display_title")
    public String mDisplayTitle;
    @JsonKey("display_url")
    public String mDisplayUrl;
    @JsonKey("article_alt_url")
    public String mArticleAltUrl;
    @JsonKey("article_url")
    public String mArticleUrl;
    @JsonKey("image_list")
    public List<ImageInfo> mImageInfoList;
    @JsonKey("comments")
    public List<CommentItem> mCommentList;
    /**
     * Raw text of the "comments" array, kept only when at least one entry parsed into a comment.
     */
    public String mCommentListJson;
    public boolean mDeleted = false;
    public boolean mContentLoaded = false;
    /**
     * updateItemFields keeps the larger of the two mWebTypeLoadTime values instead of copying it.
     */
    public long mWebTypeLoadTime = 0;
    public long mWebTcLoadTime = 0;
    @JsonKey("natant_level")
    public int mNatantLevel = 0;
    /**
     * Bit set read by the flag accessors below (web, video, display type, list play, video
     * source).
     */
    @JsonKey("group_flags")
    public int mGroupFlags = 0;
    @JsonKey("tc_head_text")
    public String mTcHeadText;
    @JsonKey("has_video")
    public boolean mHasVideo;
    @JsonKey("video_id")
    public String mVid;
    @JsonKey("video_duration")
    public int mVideoDuration;
    public boolean mDirectPlay;
    public int mVideoWatchCount;
    public int mVideoType;
    public boolean mShowPgcSubscibe;

    /**
     * Raw text of the "video_detail_info" object; the extras string and the flat record store it
     * only when it is non-empty.
     */
    private String mVideoDetailInfoStr;
    public long mVideoSubjectId;
    @JsonKey("last_play_duration")
    public int mLastPlayDuration;
    @JsonKey("use_last_duration")
    public boolean mUseLastDuration;
    /**
     * Taken from the detail large image, or from mLargeImage when that is missing;
     * isVideoInfoValid needs it with positive width and height.
     */
    public ImageInfo mVideoImageInfo;
    @JsonKey("media_name")
    public String mPgcName;
    @JsonKey("is_original")
    public boolean mIsOriginal;

    @JsonKey("gallary_image_count")
    public int mGallaryImageCount;

    @JsonKey("entity_style")
    public int mEntityStyle;
    @JsonKey("entity_id")
    public long mEntityId;
    @JsonKey("entity_word")
    public String mEntityWord;
    @JsonKey("entity_followed")
    public int mEntityFollowed;
    @JsonKey("entity_text")
    public String mEntityText;
    /**
     * Flat start/end offsets made by parseHighlightMarks, e.g. [3, 5, 7, 11]; null when the marks
     * were absent or rejected.
     */
    @JsonKey("entity_mark")
    public int[] mEntityMarks;
    /**
     * Raw text of the entity mark array, stored in both save formats so the offsets can be parsed
     * again.
     */
    private String mEntityMarksJson;
    @JsonKey("entity_scheme")
    public String mEntityScheme;

    @JsonKey("outer_schema")
    public String mAppSchema;

    public BaseAd mBaseBtnAd;

    @JsonKey("open_page_url")
    public String mOpenPageUrl;

    /**
     * Packed extras written by appendExtraData and read by parseExtraData; the caller must set or
     * store it in between.
     */
    public String mExtJson;

    @JsonKey("reason")
    public String mRecommendReason;
    @JsonKey("open_url")
    public String mOpenUrl;
    @JsonKey("wap_headers")
    public JSONObject mWapHeaders;

    @JsonKey("video_proportion_article")
    public double video_proportion_article;

    @JsonKey("video_proportion")
    public double video_proportion;
    @JsonKey("show_portrait_article")
    public boolean show_portrait_article;

    @JsonKey("hashtag")
    public HashTag hashTag;

    @JsonKey(KEY_COMMODITY)
    public List<Commodity> mCommodityList = new ArrayList<>();

    @JsonKey("user_info")
    public PgcUser mPgcUser;
    public String mPgcUserStr;

    @JsonKey("hot")
    public int mHot;

    @JsonKey("ad_video_click_track_urls")
    public List<String> mVideoAdTrackUrls;

    public String mVideoAdTrackUrlStr;

    /**
     * Starts true; both save formats write it as 1 or 0, and when the key is missing both readers
     * fall back to 1, so the value stays true.
     */
    @JsonKey("ignore_web_transform")
    public boolean mDisAllowWebTrans = true;

    private boolean mIsSubscribed;

    public String key = "";

    @JsonKey(KEY_BAN_DOWNLOAD)
    public int mBanDownload;

    @JsonKey(KEY_DANMAKU_COUNT)
    public int mDanmakuCount;

    @JsonKey(KEY_BAN_DANMAKU)
    public int mBanDanmaku;

    /**
     * Video play info paired with SystemClock.elapsedRealtime at parse time, so its age can be
     * measured since boot.
     */
    private Pair<String, Long> cachedVideoUrl;
    public boolean mIsPlayingHideShareAnimation;

    @JsonKey(KEY_HTML_TITLE)
    public String mHtmlTitle;
    /**
     * Not serialized; every path here that sets mHtmlTitle also nulls this, so a stale span is
     * never kept with a new title.
     */
    public transient Spanned mHtmlTitleSpanned;

    @JsonKey("log_pb")
    public JSONObject mLogPassBack;
    @JsonKey("tags")
    public List<String> mTagList;
    /** Aggregation data sent with the item, as JSON text (its "uid" is the source user). */
    @JsonKey("aggr_data")
    public String mAggrData;
    public VideoUploadEvent mVideoUploadEvent;

    public Article(long groupId, long itemId, int aggrType) {
        super(ItemType.ARTICLE, groupId, itemId, aggrType);
    }

    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    public void setSubscribed(boolean flag) {
        mIsSubscribed = flag;
    }

    public boolean isPortrait() {
        return show_portrait_article;
    }

    /**
     * Same rule as getItemKey but without an instance: itemId 42 gives "i_42"; itemId 0 with
     * groupId 7 gives "g_7". Any itemId at or below zero falls back to the group id.
     */
    public static String buildKey(long groupId, long itemId) {
        if (itemId > 0) {
            return "i_" + String.valueOf(itemId);
        } else {
            return "g_" + String.valueOf(groupId);
        }
    }

    /**
     * Must match buildKey so keys built before and after parsing agree; toJson also stores this
     * value under "key".
     */
    @Override
    public String getItemKey() {
        if (mItemId > 0) {
            return "i_" + mItemId;
        } else {
            return "g_" + mGroupId;
        }
    }

    /**
     * Returns 0 when no top comment was parsed.
     */
    @Override
    public long getTopCommentId() {
        return mComment != null ? mComment.mId : 0;
    }

    /**
     * Runs after the annotated fields have been set (through onFinishParse) and reads data that
     * has no annotated field: highlight marks, ad and list fields, commodities, video details,
     * play info and upload status.
     */
    @Override
    public void extractFields(JSONObject obj) {
        super.extractFields(obj);

        // A fresh holder each call, so values from an earlier parse never carry over.
        mListFields = new ArticleListFields();
        // A bad highlight object is ignored, leaving both mark arrays null.
        try {
            JSONObject highlightObj = obj.optJSONObject("highlight");
            if (highlightObj != null) {
                mListFields.titleMarks = parseHighlightMarks(highlightObj.optJSONArray("title"));
                mListFields.abstractMarks = parseHighlightMarks(highlightObj.optJSONArray("abstract"));
            }
        } catch (Exception e) {
        }

        // Missing numeric keys give 0 and a missing ad label gives "", per the org.json opt
        // methods.
        mListFields.tip = obj.optInt("tip");
        mListFields.adId = obj.optLong("ad_id");
        mListFields.adLabel = obj.optString("ad_label");
        // One-element out-parameter: parseTrackUrl returns the list and writes the text form into
        // slot 0. It is reused for the click urls and read again right after each call.
        String[] playFrom = new String[1];
        // Tries three keys in turn, taking the first one that is present.
        Object track = obj.opt("ad_track_url_list");
        if (track == null) {
            track = obj.opt("ad_track_url");
        }
        if (track == null) {
            track = obj.opt("ad_track");
        }
        mListFields.adTrackUrls = BaseAd.parseTrackUrl(track, playFrom);
        mListFields.adTrackUrlStr = playFrom[0];

        // Click tracking uses its own two-key fallback, read the same way.
        track = obj.opt("ad_click_track_url_list");
        if (track == null) {
            track = obj.opt("ad_click_track_url");
        }
        mListFields.adClickTrackUrls = BaseAd.parseTrackUrl(track, playFrom);
        mListFields.adClickTrackUrlStr = playFrom[0];

        mListFields.goDetailCount = obj.optLong("go_detail_count", 0);
        mListFields.label = obj.optString("label");
        mListFields.labelStyle = obj.optInt("label_style");

        // Commodities from the feed are merged through extractFromJson with the current list; a
        // malformed array is ignored.
        if (obj.has(KEY_COMMODITY)) {
            try {
                JSONArray array = obj.optJSONArray(KEY_COMMODITY);
                if (array != null) {
                    mCommodityList = Commodity.extractFromJson(array, mCommodityList);
                }
            } catch (Exception e) {
            }
        }

        // Requires mLargeImage to be set already, because extractVideoDetailInfoFields falls back
        // to it for the video image.
        JSONObject videoDetailObj = obj.optJSONObject(KEY_VIDEO_DETAIL_INFO);
        if (videoDetailObj != null) {
            extractVideoDetailInfoFields(videoDetailObj);
            mVideoDetailInfoStr = videoDetailObj.toString();
        }
        // Cached only when non-empty, so an earlier cached url is kept when a later parse has
        // none.
        String videoUrl = obj.optString("video_play_info");
        if (!TextUtils.isEmpty(videoUrl)) {
            cachedVideoUrl = Pair.create(videoUrl, SystemClock.elapsedRealtime());
        }
        extractUgcUploadVideoInfoFields(obj);
    }

    public Pair<String, Long> getCachedVideoUrl() {
        return cachedVideoUrl;
    }

    /**
     * Hook for keys that need custom parsing; returning true tells the framework the key is
     * handled, and false lets it apply its default mapping.
     */
    @Override
    public boolean parseSpecialField(String key, Field f, JSONObject obj) {
        // The raw object is kept only when it produced a user, so mPgcUserStr and mPgcUser agree.
        if ("user_info".equals(key)) {
            JSONObject jo = obj.optJSONObject("user_info");
            mPgcUser = PgcUser.extractFromMediaInfoJson(jo);
            if (mPgcUser != null) {
                mPgcUserStr = jo.toString();
            }
        } else if ("image_list".equals(key)) {
            // Cleared first, so a failed or empty list leaves no earlier images behind.
            mImageInfoList = null;
            try {
                parseImageList(obj.optJSONArray("image_list"));
            } catch (Exception e) {
                Logger.v(TAG, "parse image_list exception: " + e);
            }
        } else if ("comment".equals(key)) {
            // Both fields are reset before parsing. A null object makes parseCommentStatic throw,
            // which is caught and leaves mComment null.
            mCommentJson = "";
            mComment = null;
            try {

                JSONObject commentJo = obj.optJSONObject("comment");
                parseComment(commentJo);
                if (mComment != null) {
                    mCommentJson = commentJo.toString();
                }
            } catch (Exception e) {
            }
        } else if ("comments".equals(key)) {
            try {
                parseCommentList(obj.optJSONArray("comments"));
            } catch (Exception e) {
                Logger.throwException(e);
            }
        } else if ("large_image_list".equals(key)) {
            // Only the first element becomes mLargeImage, but the whole array text is kept. A
            // missing array throws inside the try and leaves both fields cleared.
            mLargeImageJson = "";
            mLargeImage = null;
            try {
                JSONArray ja = obj.optJSONArray("large_image_list");
                if (ja.length() > 0) {
                    mLargeImage = ImageInfo.fromJson(ja.getJSONObject(0), true);
                    if (mLargeImage != null) {
                        mLargeImageJson = ja.toString();
                    }
                }
            } catch (Exception e) {
            }
        } else if ("middle_image".equals(key)) {
            // Same reset-then-parse pattern as the large image, with the object text kept only
            // when an image results.
            mMiddleImageJson = "";
            mMiddleImage = null;
            try {
                JSONObject joMiddle = obj.optJSONObject("middle_image");
                mMiddleImage = ImageInfo.fromJson(joMiddle, false);
                if (mMiddleImage != null) {
                    mMiddleImageJson = joMiddle.toString();
                }
            } catch (Exception e) {
            }
        } else if (KEY_ENTITY_MARK.equals(key)) {
            // The raw text and the parsed offsets are both updated; parseHighlightMarks returns
            // null for a missing array, which clears mEntityMarks.
            JSONArray ja = obj.optJSONArray(KEY_ENTITY_MARK);
            if (ja != null) {
                mEntityMarksJson = ja.toString();
            } else {
                mEntityMarksJson = null;
            }
            try {
                mEntityMarks = parseHighlightMarks(ja);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (KEY_VIDEO_AD_CLICK_TRACK_URLS.equals(key)) {
            // getJSONArray throws when the key is absent or not an array, so the track fields keep
            // their earlier values.
            try {
                JSONArray jsonArray = obj.getJSONArray(KEY_VIDEO_AD_CLICK_TRACK_URLS);
                if (jsonArray != null) {
                    String[] videoUrl = new String[1];
                    mVideoAdTrackUrls = BaseAd.parseTrackUrl(jsonArray, videoUrl);
                    mVideoAdTrackUrlStr = videoUrl[0];
                }
            } catch (JSONException e) {
            }
        } else {
            // Any other key falls through to the framework's default handling.
            return false;
        }
        return true;
    }

    /**
     * Shared by extractFields and parseExtraData; both the feed object and the stored detail text
     * are passed through here.
     */
    private void extractVideoDetailInfoFields(JSONObject jo) {
        if (jo != null) {
            // The current mVid is the fallback, so a detail object without "video_id" keeps the
            // earlier id.
            mVid = jo.optString(KEY_VIDEO_ID, mVid);
            mDirectPlay = JsonApiRequest.getBooleanFlag(jo, KEY_DIRECT_PLAY, false);
            mShowPgcSubscibe = JsonApiRequest.getBooleanFlag(jo, "show_pgc_subscribe", false);
            mVideoWatchCount = jo.optInt("video_watch_count");
            mUseLastDuration = jo.optBoolean(KEY_USE_LAST_DURATION);
            mLastPlayDuration = jo.optInt(KEY_LAST_PLAY_DURATION);
            mVideoSubjectId = jo.optLong("video_subject_id");
            mVideoType = jo.optInt("video_type");
            try {
                mVideoImageInfo = ImageInfo.fromJson(jo.optJSONObject("detail_video_large_image"), true);
            } catch (Exception e) {
            }
            // Falls back to the list's large image when the detail image is missing or failed to
            // parse.
            if (mVideoImageInfo == null && mLargeImage != null) {
                mVideoImageInfo = mLargeImage;
            }
        }
    }

    /**
     * Both fields are overwritten on every call, resetting to -1 and "" when the keys are absent.
     */
    private void extractUgcUploadVideoInfoFields(JSONObject obj) {
        mUgcUploadStatus = obj.optInt("verify_status", -1);
        mUgcUploadErrorMessage = obj.optString("verify_reason", "");
    }

    /**
     * True only with a video id and an image that has positive width and height; a 0x0 image
     * fails.
     */
    public boolean isVideoInfoValid() {
        return !StringUtils.isEmpty(mVid) && mVideoImageInfo != null && mVideoImageInfo.mWidth > 0 && mVideoImageInfo.mHeight > 0;
    }

    // Turns [start, length] pairs into a flat array of start/end offsets; returns null
    // when there are too many pairs, a pair is malformed, or the ranges overlap.
    private static int[] parseHighlightMarks(JSONArray marks) throws JSONException {
        int[] intMarks = null;
        if (marks != null && marks.length() > 0) {
            int len = marks.length();
            // More than 10 pairs returns null, not a truncated array.
            final int MAX_LENGTH = 10;
            if (len <= MAX_LENGTH) {
                int[] marksTemp = new int[len * 2];
                int lastEnd = 0;
                int indexTemp = 0;
                for (int i = 0; i < len; ++i) {
                    JSONArray mark = marks.getJSONArray(i);
                    // A pair without exactly two numbers rejects the whole array.
                    if (mark.length() != 2) {
                        return intMarks;
                    }
                    int start = mark.getInt(0);
                    int end = start + mark.getInt(1);

                    // Ranges must be non-empty and sorted without overlap: [[3,5],[6,1]] gives
                    // ends 8 then start 6 < 8, so the result is null.
                    if(start < lastEnd || end <= start) {
                        return intMarks;
                    }
                    // Each pair adds two ints: [[3,2],[7,4]] becomes [3,5,7,11].
                    lastEnd = end;

                    marksTemp[indexTemp++] = start;
                    marksTemp[indexTemp++] = end;
                }
                // Published only after every pair passed, so a rejection never returns a partial
                // array.
                intMarks = marksTemp;
            }
        }
        return intMarks;
    }

    /**
     * Returns null when "comment_id" is missing or not positive, which is how callers skip
     * unusable entries; a null obj throws.
     */
    public static CommentItem parseCommentStatic(JSONObject obj) {
        CommentItem comment = new CommentItem();
        comment.mId = obj.optLong("comment_id", 0);
        if (comment.mId <= 0) {
            return null;
        }
        comment.mFromFriend = obj.optInt("from_friend", 0) > 0;
        comment.mPushlishTime = obj.optLong("create_time");
        comment.mUserId = obj.optLong("user_id");
        comment.mUserName = obj.optString("screen_name");
        comment.mAvatar = obj.optString("avatar_url");
        comment.mContent = obj.optString("text");
        comment.mDiggCount = obj.optInt("digg_count");
        comment.mBuryCount = obj.optInt("bury_count");

        comment.mUserDigg = obj.optInt("user_digg") > 0;
        comment.mUserBury = obj.optInt("user_bury") > 0;
        comment.mId = obj.optLong("comment_id");
        comment.mCommentCount = obj.optInt("reply_count");
        comment.mUserId = obj.optLong("user_id");
        comment.mAvatar = obj.optString("avatar_url");
        comment.mUserName = obj.optString("user_name");
        comment.mVerified = obj.optBoolean("user_verified");
        // A user object is always created from the user id; the block flags are set only when
        // their keys are present.
        comment.mUser = new SpipeUser(comment.mUserId);
        if (obj.has("is_blocked")) {
            comment.mUser.setIsBlocked(JsonApiRequest.getBooleanFlag(obj, "is_blocked", false));
        }
        if (obj.has("is_blocking")) {
            comment.mUser.setIsBlocking(JsonApiRequest.getBooleanFlag(obj, "is_blocking", false));
        }
        JSONObject mediaInfo = obj.optJSONObject("media_info");
        if (mediaInfo != null) {
            comment.mMediaInfoJson = mediaInfo.toString();
            comment.mMediaName = mediaInfo.optString("name");
            comment.mMediaId = mediaInfo.optString("media_id");
            // The media url is built only when a media id is present.
            if (!StringUtils.isEmpty(comment.mMediaId)) {
                comment.mMediaUrl = "http://www.site.example/m" + comment.mMediaId + "/";
            }
        }
        return comment;
    }


    /**
     * Replaces mComment, setting it to null when the object has no valid comment id.
     */
    public void parseComment(JSONObject json) {
        this.mComment = parseCommentStatic(json);
    }

    /**
     * Keeps the earlier list when the array is empty or no entry is valid. With 3 entries where
     * one has comment_id 0, the list gets 2 items while the stored text keeps all 3.
     */
    public void parseCommentList(JSONArray ja) {
        try {
            if (ja != null && ja.length() > 0) {
                List<CommentItem> litCommentItems = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    CommentItem item = parseCommentStatic(ja.getJSONObject(i));
                    if (item != null) {
                        litCommentItems.add(item);
                    }
                }
                // Swapping the list and its text together keeps them in step for toJson and
                // appendExtraData.
                if (litCommentItems.size() > 0) {
                    this.mCommentList = litCommentItems;
                    this.mCommentListJson = ja.toString();
                }
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

    /**
     * Assigns nothing when no image parses, so both fields keep their earlier values.
     */
    public void parseImageList(JSONArray imageList) {
        final List<ImageInfo> infos = ImageInfo.optImageList(imageList, false);
        if (infos != null && !infos.isEmpty()) {
            this.mImageList = imageList.toString();
            this.mImageInfoList = infos;
        }
    }

    /**
     * TYPE_WEB alone is not enough; an empty article url makes this false, and the three accessors
     * below build on it.
     */
    public boolean isWebType() {
        return mArticleType == TYPE_WEB && !StringUtils.isEmpty(mArticleUrl);
    }

    /**
     * Needs all three: web type, bit 0x10 in mGroupFlags, and non-empty head text.
     */
    public boolean getTransformWeb() {
        return isWebType() && (mGroupFlags & GROUP_FLAG_MASK_TC) > 0 && !StringUtils.isEmpty(mTcHeadText);
    }

    public boolean shouldOpenWithWebView() {
        return isWebType() && (mGroupFlags & GROUP_FLAG_MASK_WAP) > 0;
    }

    /**
     * Tests type and subtype only, with no url check.
     */
    public boolean supportJs() {
        return mArticleType == TYPE_WEB && mArticleSubType == TYPE_WEB;
    }

    /**
     * True only for topic groups whose stored item version differs from the given one.
     */
    public boolean isNewVersionTopic(long version) {
        return mGroupType == GT_TOPIC && version != mItemVersion;
    }

    public boolean forbidModiyUA() {
        return isWebType() && (mGroupFlags & GROUP_FLAG_MASK_UA) > 0;
    }

    /**
     * Flags 0x2000 or mNatantLevel 2 each make this true.
     */
    public boolean isNatant() {
        return ((mGroupFlags & GROUP_FLAG_MASK_DISPLAYTYPE) != 0) || mNatantLevel == 2;
    }


    /**
     * Either the explicit flag or bit 1 of mGroupFlags is enough.
     */
    public boolean hasVideo() {
        return mHasVideo || ((mGroupFlags & GROUP_FLAG_MASK_VIDEO) > 0);
    }

    public boolean showRelatedImage() {
        return (mGroupFlags & GROUP_FLAG_MASK_RELATED_SHOW_IMAGE) > 0;
    }

    /**
     * NO_COMMENT wins when both bits are set (0x3000 gives NO_COMMENT); the LITE bit alone gives
     * NORMAL.
     */
    public int getDisplayType() {
        if ((mGroupFlags & GROUP_FLAG_MASK_NO_COMMENT) > 0) {
            return DISPLAY_TYPE_NO_COMMENT;

        } else if ((mGroupFlags & GROUP_FLAG_MASK_INVISIBLE) > 0) {
            return DISPLAY_TYPE_INVISIBLE;
        } else {
            return DISPLAY_TYPE_NORMAL;
        }
    }

    public boolean isListPlay() {
        return ((mGroupFlags & GROUP_FLAG_VIDEO_LIST_PLAY) > 0);
    }

    /**
     * Bit 0x10000 chooses VIDEO_LETV_SP; otherwise VIDEO_BYTEDANCE_SP.
     */
    public int getVideoSp() {
        return ((mGroupFlags & GROUP_FLAG_VIDEO_SP) > 0) ? VIDEO_LETV_SP : VIDEO_BYTEDANCE_SP;
    }

    /**
     * Copies a newer copy of the same item into this one. Fields not assigned here, such as the
     * raw image and comment texts, keep their current values.
     */
    public void updateItemFields(Article update) {
        // Null or self is a no-op, so merging an item into itself does not clear anything.
        if (update != null && update != this) {
            updateBasicField(update);
            mSource = update.mSource;
            mTitle = update.mTitle;
            mSrcUrl = update.mSrcUrl;
            mPublishTime = update.mPublishTime;
            // An empty abstract in the update keeps the current one.
            if (!StringUtils.isEmpty(update.mAbstract)) {
                mAbstract = update.mAbstract;
            }
            mImageInfoList = update.mImageInfoList;
            mLargeImage = update.mLargeImage;
            mMiddleImage = update.mMiddleImage;
            mComment = update.mComment;
            // A ban is only ever switched on by a merge, never switched off.
            if (update.mBanComment) {
                mBanComment = update.mBanComment;
            }
            mCommentList = update.mCommentList;

            mArticleType = update.mArticleType;
            mArticleSubType = update.mArticleSubType;
            mArticleUrl = update.mArticleUrl;
            mArticleAltUrl = update.mArticleAltUrl;
            mDisplayUrl = update.mDisplayUrl;
            mDisplayTitle = update.mDisplayTitle;
            mGroupType = update.mGroupType;
            mItemVersion = update.mItemVersion;
            mSubjectGroupId = update.mSubjectGroupId;
            mNatantLevel = update.mNatantLevel;
            mGroupFlags = update.mGroupFlags;
            mTcHeadText = update.mTcHeadText;

            mOpenUrl = update.mOpenUrl;

            mOpenPageUrl = update.mOpenPageUrl;
            mAppSchema = update.mAppSchema;
            mVid = update.mVid;
            mVideoDuration = update.mVideoDuration;
            mRecommendReason = update.mRecommendReason;

            mLastPlayDuration = update.mLastPlayDuration;
            mUseLastDuration = update.mUseLastDuration;

            mPgcName = update.mPgcName;

            mPgcUserStr = update.mPgcUserStr;
            mPgcUser = update.mPgcUser;

            mCommentListJson = update.mCommentListJson;

            mUserLike = update.mUserLike;
            mLikeCount = update.mLikeCount;
            // Keeps the larger load time, so a merge never moves it backwards.
            if (update.mWebTypeLoadTime > mWebTypeLoadTime) {
                mWebTypeLoadTime = update.mWebTypeLoadTime;
            }
            mDirectPlay = update.mDirectPlay;
            mVideoWatchCount = update.mVideoWatchCount;
            mShowPgcSubscibe = update.mShowPgcSubscibe;
            mVideoSubjectId = update.mVideoSubjectId;
            mVideoImageInfo = update.mVideoImageInfo;

            mGallaryImageCount = update.mGallaryImageCount;

            mEntityStyle = update.mEntityStyle;
            mEntityFollowed = update.mEntityFollowed;
            mEntityId = update.mEntityId;
            mEntityWord = update.mEntityWord;
            mEntityText = update.mEntityText;
            mEntityMarks = update.mEntityMarks;
            mEntityMarksJson = update.mEntityMarksJson;
            mEntityScheme = update.mEntityScheme;

            mWapHeaders = update.mWapHeaders;

            mDisAllowWebTrans = update.mDisAllowWebTrans;

            mBaseBtnAd = update.mBaseBtnAd;

            cachedVideoUrl = update.cachedVideoUrl;

            video_proportion_article = update.video_proportion_article;
            video_proportion = update.video_proportion;
            show_portrait_article = update.show_portrait_article;
            hashTag = update.hashTag;
            mCommodityList = update.mCommodityList;

            mDanmakuCount = update.mDanmakuCount ;
            mBanDanmaku = update.mBanDanmaku;
            mBanDownload = update.mBanDownload;
            mHtmlTitle = update.mHtmlTitle;
            // The title may have changed, so the cached span is dropped and must be rebuilt.
            mHtmlTitleSpanned = null;
        }
    }

    /**
     * Reverses appendExtraData on the mExtJson string; it does nothing when the string is empty,
     * and a malformed string stops at the first failing step with only a debug log.
     */
    public void parseExtraData() {
        if (!StringUtils.isEmpty(mExtJson)) {
            try {
                JSONObject jsonObject = new JSONObject(mExtJson);
                // optString gives "" for missing keys, so absent extras clear these string fields
                // instead of keeping old values.
                mVid = jsonObject.optString(KEY_VIDEO_ID);
                mVideoDuration = jsonObject.optInt(KEY_VIDEO_DURATION);
                mVideoAdTrackUrlStr = jsonObject.optString(KEY_VIDEO_AD_CLICK_TRACK_URLS);
                mVideoAdTrackUrls = BaseAd.parseTrackUrlStr(mVideoAdTrackUrlStr);
                mImpressionTimestamp = jsonObject.optLong("impression_timestamp");
                mPgcName = jsonObject.optString(KEY_PGC_NAME);
                mIsOriginal = jsonObject.optBoolean(KEY_IS_ORIGINAL);

                mRecommendReason = jsonObject.optString(RECOMMEND_REASON);

                mUserLike = jsonObject.optBoolean("user_like");
                mLikeCount = jsonObject.optInt("like_count");

                mPgcUserStr = jsonObject.optString("user_info");
                mGallaryImageCount = jsonObject.optInt("gallary_image_count");
                // The user is re-parsed from the stored text only when there is text.
                if (!StringUtils.isEmpty(mPgcUserStr)) {
                    mPgcUser = PgcUser.extractFromMediaInfoJson(new JSONObject(mPgcUserStr));
                }

                mEntityStyle = jsonObject.optInt(KEY_ENTITY_STYLE);
                mEntityId = jsonObject.optLong(KEY_ENTITY_ID);
                mEntityWord = jsonObject.optString(KEY_ENTITY_WORD);
                mEntityText = jsonObject.optString(KEY_ENTITY_TEXT);
                // The mark text is parsed again into offsets, which must pass the same checks as
                // during the feed parse.
                mEntityMarksJson = jsonObject.optString(KEY_ENTITY_MARK);
                if (mEntityMarksJson != null && mEntityMarksJson.length() > 0) {
                    try {
                        mEntityMarks = parseHighlightMarks(new JSONArray(mEntityMarksJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mEntityFollowed = jsonObject.optInt(KEY_ENTITY_FOLLOWED);
                mEntityScheme = jsonObject.optString(KEY_ENTITY_SCHEME);

                // Stored as a string inside the extras, so it is parsed here as a new array to
                // rebuild mCommentList.
                mCommentListJson = jsonObject.optString("comments");
                if (!StringUtils.isEmpty(mCommentListJson)) {
                    try {
                        parseCommentList(new JSONArray(mCommentListJson));
                    } catch (JSONException e) {
                        Logger.throwException(e);
                    }
                }
                // Runs after mVid was read above, so a "video_id" inside the detail text overrides
                // the top-level one.
                mVideoDetailInfoStr = jsonObject.optString(KEY_VIDEO_DETAIL_INFO);
                if (!StringUtils.isEmpty(mVideoDetailInfoStr)) {
                    try {
                        extractVideoDetailInfoFields(new JSONObject(mVideoDetailInfoStr));
                    } catch (JSONException e) {
                        Logger.throwException(e);
                    }
                }

                mWapHeaders = jsonObject.optJSONObject(KEY_WAP_HEADER);

                // A missing key defaults to 1, which keeps mDisAllowWebTrans true.
                mDisAllowWebTrans = jsonObject.optInt(KEY_DISALLOW_WEB_TRANSFORM, 1) > 0;

                // Writers skip zero proportions, so a missing key reads back as 0.0.
                video_proportion_article = jsonObject.optDouble(KEY_VIDEO_PROPORTION_ARTICLE,0.0);
                video_proportion = jsonObject.optDouble(KEY_VIDEO_PROPORTION,0.0);
                show_portrait_article = jsonObject.optBoolean(KEY_SHOW_PORTRAIT_ARTICLE,false);

                hashTag = HashTag.fromJson(jsonObject.optString(KEY_HASH_TAG));

                JSONArray array = jsonObject.optJSONArray(KEY_COMMODITY);
                if (array != null) {
                    mCommodityList = Commodity.extractFromJson(array, mCommodityList);
                }

                mDanmakuCount = jsonObject.optInt(KEY_DANMAKU_COUNT);
                mBanDanmaku = jsonObject.optInt(KEY_BAN_DANMAKU);
                mBanDownload = jsonObject.optInt(KEY_BAN_DOWNLOAD);
                mHtmlTitle = jsonObject.optString(KEY_HTML_TITLE);
                // Cleared because mHtmlTitle was just reloaded.
                mHtmlTitleSpanned = null;
            } catch (JSONException e) {
                Logger.d("Article", "exception in parseExtraData : " + e.toString());
            }
        }
    }

    /**
     * Packs the fields that have no database column into mExtJson; on a JSONException mExtJson
     * keeps its earlier value.
     */
    public void appendExtraData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_VIDEO_ID, mVid);
            jsonObject.put(KEY_VIDEO_DURATION, mVideoDuration);
            jsonObject.put(KEY_VIDEO_AD_CLICK_TRACK_URLS, mVideoAdTrackUrlStr);
            jsonObject.put("impression_timestamp", mImpressionTimestamp);
            jsonObject.put(KEY_PGC_NAME, mPgcName);

            jsonObject.put(RECOMMEND_REASON, mRecommendReason);

            jsonObject.put("user_like", mUserLike);
            jsonObject.put("like_count", mLikeCount);

            // Nested lists and objects are stored as their JSON text, and parseExtraData parses
            // them again.
            jsonObject.put("comments", mCommentListJson);

            jsonObject.put("user_info", mPgcUserStr);

            jsonObject.put("gallary_image_count", mGallaryImageCount);

            // Written only when present, so parseExtraData sees an empty string and skips the
            // detail parse.
            if (!StringUtils.isEmpty(mVideoDetailInfoStr)) {
                jsonObject.put(KEY_VIDEO_DETAIL_INFO, mVideoDetailInfoStr);
            }

            jsonObject.put(KEY_ENTITY_STYLE, mEntityStyle);
            jsonObject.put(KEY_ENTITY_ID, mEntityId);
            jsonObject.put(KEY_ENTITY_WORD, mEntityWord);
            jsonObject.put(KEY_ENTITY_TEXT, mEntityText);
            jsonObject.put(KEY_ENTITY_MARK, mEntityMarksJson);
            jsonObject.put(KEY_ENTITY_FOLLOWED, mEntityFollowed);
            jsonObject.put(KEY_ENTITY_SCHEME, mEntityScheme);
            jsonObject.put(KEY_IS_ORIGINAL, mIsOriginal);

            jsonObject.put(KEY_WAP_HEADER, mWapHeaders);

            // Written as 1 or 0 to match the integer read in parseExtraData.
            jsonObject.put(KEY_DISALLOW_WEB_TRANSFORM, mDisAllowWebTrans ? 1 : 0);

            // Zero means unknown and is omitted; both reader paths then yield 0.0.
            if (video_proportion_article > 0)
                jsonObject.put(KEY_VIDEO_PROPORTION_ARTICLE,video_proportion_article);

            if(mDanmakuCount > 0)
                jsonObject.put(KEY_DANMAKU_COUNT, mDanmakuCount);

            jsonObject.put(KEY_BAN_DANMAKU, mBanDanmaku);
            jsonObject.put(KEY_BAN_DOWNLOAD, mBanDownload);

            if (video_proportion > 0)
                jsonObject.put(KEY_VIDEO_PROPORTION,video_proportion);

            jsonObject.put(KEY_SHOW_PORTRAIT_ARTICLE,show_portrait_article);

            if(hashTag != null)
                jsonObject.put(KEY_HASH_TAG,hashTag.toJson());

            // Always written, so an empty commodity list still round-trips as an array.
            jsonObject.put(KEY_COMMODITY, Commodity.toJsonArray(mCommodityList));

            if (!StringUtils.isEmpty(mHtmlTitle)) {
                jsonObject.put(KEY_HTML_TITLE, mHtmlTitle);
            }

            // Only a fully built object replaces mExtJson.
            mExtJson = jsonObject.toString();
        } catch (JSONException e) {
            Logger.d("Article", "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Picks the first usable url in this order: middle image, then the first list image with a
     * url, then the large image; the result may still be empty or null.
     */
    public String getSharedImageUrl() {
        String shareImageUrl = null;
        shareImageUrl = ImageInfo.getUrlFromImageInfo(mMiddleImage, false);
        if (StringUtils.isEmpty(shareImageUrl) && mImageInfoList != null && mImageInfoList.size() > 0) {
            for (ImageInfo imageInfo : mImageInfoList) {
                shareImageUrl = ImageInfo.getUrlFromImageInfo(imageInfo, false);
                if (!StringUtils.isEmpty(shareImageUrl)) {
                    break;
                }
            }
        }
        // Checked again because the list loop can end without finding any url.
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = ImageInfo.getUrlFromImageInfo(mLargeImage, false);
        }

        return shareImageUrl;
    }

    /**
     * Per-parse list and ad data filled by extractFields.
     */
    public static class ArticleListFields {
        public int tip;
        public long adId;
        public String adLabel;
        public String adTrackUrlStr;
        public List<String> adTrackUrls;
        public String adClickTrackUrlStr;
        public List<String> adClickTrackUrls;

        // start/end offsets of highlighted ranges
        public int[] titleMarks;
        public int[] abstractMarks;

        public long goDetailCount;
        public String label;
        public int labelStyle;
    }

    /**
     * Non-positive timestamps are ignored, so an existing impression is never cleared here.
     */
    public void setImpressionTimestamp(long ts) {
        if (ts > 0) {
            if (Logger.debug()) {
                Logger.d("Article", "set impression : gid = " + mGroupId +
                        ", iid = " + mItemId + ", aggr_type = " + mAggrType +
                        ", title = " + mTitle + ", ts = " + ts);
            }
            mImpressionTimestamp = ts;
        }
    }

    /**
     * Set through setImpressionTimestamp or restored from either save format.
     */
    public boolean hasImpression() {
        return mImpressionTimestamp > 0;
    }

    @JsonKey("reback_flag")
    @Deprecated
    public int mRebackFlag;

    /**
     * True for any positive flag value.
     */
    public boolean isReback() {
        return mRebackFlag > 0;
    }

    /**
     * Runs after field parsing, which is why extractFields can rely on mLargeImage being set.
     */
    @Override
    public void onFinishParse(JSONObject obj) {
        extractFields(obj);
    }

    /**
     * Always false, so serialization keeps the framework's default handling for every field.
     */
    public boolean seriSpecialField(String key, Field f, JSONObject obj) {
        return false;
    }

    /**
     * Flat record read back by extraFromJson; it holds raw JSON text rather than parsed objects
     * and returns null on a JSONException.
     */
    public JSONObject toJson() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // The group id goes under "item_id" and the item id under "group_item_id";
            // extraFromJson reads them with the same pairing, so both must change together.
            obj.put("item_id", mGroupId);
            obj.put("key", getItemKey());
            obj.put("group_item_id", mItemId);
            obj.put("behot_time", mBehotTime);
            obj.put("aggr_type", mAggrType);
            // Behot time is written twice, also as "max_behot_time".
            obj.put("max_behot_time", mBehotTime);
            obj.put("tag", mTag);
            obj.put("level", mLevel);
            obj.put("share_url", mShareUrl);
            obj.put("digg_count", mDiggCount);
            obj.put("bury_count", mBuryCount);
            obj.put("repin_count", mRepinCount);
            obj.put("comment_count", mCommentCount);
            obj.put("user_digg", mUserDigg);
            obj.put("user_bury", mUserBury);
            obj.put("user_repin", mUserRepin);
            obj.put("user_repin_time", mUserRepinTime);

            obj.put("source", mSource);
            obj.put("title", mTitle);
            obj.put("url", mSrcUrl);
            obj.put("publish_time", mPublishTime);
            obj.put("hot", mHot);
            obj.put("has_video", mHasVideo);
            obj.put("abstract", mAbstract);

            // Raw texts go under their own names ("comment_json", "large_image_json", …), not the
            // feed keys.
            obj.put("image_list", mImageList);
            obj.put("comment_json", mCommentJson);
            obj.put("large_image_json", mLargeImageJson);
            obj.put("middle_image_json", mMiddleImageJson);

            obj.put("group_type", mGroupType);
            obj.put("item_version", mItemVersion);
            obj.put("subject_group_id", mSubjectGroupId);
            obj.put("article_type", mArticleType);
            obj.put("article_sub_type", mArticleSubType);
            obj.put("article_url", mArticleUrl);
            obj.put("article_alt_url", mArticleAltUrl);
            obj.put("display_url", mDisplayUrl);
            obj.put("display_title", mDisplayTitle);
            obj.put("ban_comment", mBanComment);
            obj.put("natant_level", mNatantLevel);
            obj.put("group_flags", mGroupFlags);
            obj.put("tc_head_text", mTcHeadText);

            obj.put("open_url", mOpenUrl);

            obj.put("stats_timestamp", mStatsTimestamp);
            obj.put(KEY_VIDEO_ID, mVid);
            obj.put(KEY_VIDEO_DURATION, mVideoDuration);
            obj.put(KEY_VIDEO_AD_CLICK_TRACK_URLS, mVideoAdTrackUrlStr);
            obj.put("impression_timestamp", mImpressionTimestamp);
            obj.put(KEY_PGC_NAME, mPgcName);
            obj.put(RECOMMEND_REASON, mRecommendReason);

            obj.put("user_like", mUserLike);
            obj.put("like_count", mLikeCount);

            obj.put("comments", mCommentListJson);

            obj.put("user_info", mPgcUserStr);

            obj.put("gallary_image_count", mGallaryImageCount);

            if (!StringUtils.isEmpty(mVideoDetailInfoStr)) {
                obj.put(KEY_VIDEO_DETAIL_INFO, mVideoDetailInfoStr);
            }

            obj.put(KEY_ENTITY_STYLE, mEntityStyle);
            obj.put(KEY_ENTITY_ID, mEntityId);
            obj.put(KEY_ENTITY_WORD, mEntityWord);
            obj.put(KEY_ENTITY_TEXT, mEntityText);
            obj.put(KEY_ENTITY_MARK, mEntityMarksJson);
            obj.put(KEY_ENTITY_FOLLOWED, mEntityFollowed);
            obj.put(KEY_ENTITY_SCHEME, mEntityScheme);
            obj.put(KEY_IS_ORIGINAL, mIsOriginal);

            obj.put(KEY_WAP_HEADER, mWapHeaders);

            obj.put(KEY_DISALLOW_WEB_TRANSFORM, mDisAllowWebTrans ? 1 : 0);

            if (video_proportion_article > 0)
                obj.put(KEY_VIDEO_PROPORTION_ARTICLE,video_proportion_article);

            if(mDanmakuCount > 0)
                obj.put(KEY_DANMAKU_COUNT, mDanmakuCount);

            obj.put(KEY_BAN_DANMAKU, mBanDanmaku);
            obj.put(KEY_BAN_DOWNLOAD, mBanDownload);

            if (video_proportion > 0)
                obj.put(KEY_VIDEO_PROPORTION,video_proportion);

            obj.put(KEY_SHOW_PORTRAIT_ARTICLE,show_portrait_article);

            if(hashTag != null)
                obj.put(KEY_HASH_TAG,hashTag.toJson());

            obj.put(KEY_COMMODITY, Commodity.toJsonArray(mCommodityList));

            if (!StringUtils.isEmpty(mHtmlTitle)) {
                obj.put(KEY_HTML_TITLE, mHtmlTitle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null instead of a partial object.
            obj = null;
        }
        return obj;
    }

    /**
     * Rebuilds an Article from a toJson record; returns null for null input. Raw texts are
     * restored, but mComment, mLargeImage, mMiddleImage, mImageInfoList and the entity offsets are
     * not rebuilt here.
     */
    public static Article extraFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Same id pairing as toJson: "item_id" holds the group id.
        long id = JsonUtils.getLong(json, "item_id", 0);
        long itemId = JsonUtils.getLong(json, "group_item_id", 0);
        int aggrType = JsonUtils.getInt(json, "aggr_type", 0);
        final Article article = new Article(id, itemId, aggrType);
        article.mBehotTime = JsonUtils.getLong(json, "behot_time", 0);
        article.mTag = JsonUtils.getString(json, "tag", null);
        article.mLevel = JsonUtils.getInt(json, "level", 0);
        article.mShareUrl = JsonUtils.getString(json, "share_url", null);
        article.mDiggCount = JsonUtils.getInt(json, "digg_count", 0);
        article.mBuryCount = JsonUtils.getInt(json, "bury_count", 0);
        article.mRepinCount = JsonUtils.getInt(json, "repin_count", 0);
        article.mCommentCount = JsonUtils.getInt(json, "comment_count", 0);
        article.mUserDigg = JsonUtils.getBoolean(json, "user_digg", false);
        article.mUserBury = JsonUtils.getBoolean(json, "user_bury", false);
        article.mUserRepin = JsonUtils.getBoolean(json, "user_repin", false);
        article.mUserRepinTime = JsonUtils.getLong(json, "user_repin_time", 0);

        article.mSource = JsonUtils.getString(json, "source", null);
        article.mTitle = JsonUtils.getString(json, "title", null);
        article.mSrcUrl = JsonUtils.getString(json, "url", null);
        article.mPublishTime = JsonUtils.getLong(json, "publish_time", 0);
        article.mHot = JsonUtils.getInt(json, "hot", 0);
        article.mHasVideo = JsonUtils.getBoolean(json, "has_video", false);
        article.mAbstract = JsonUtils.getString(json, "abstract", null);

        // These strings are kept as text only; they must be parsed separately to get the image and
        // comment objects.
        article.mImageList = JsonUtils.getString(json, "image_list", null);
        article.mCommentJson = JsonUtils.getString(json, "comment_json", null);
        article.mLargeImageJson = JsonUtils.getString(json, "large_image_json", null);
        article.mMiddleImageJson = JsonUtils.getString(json, "middle_image_json", null);

        article.mGroupType = JsonUtils.getInt(json, "group_type", 0);
        article.mItemVersion = JsonUtils.getLong(json, "item_version", 0);
        article.mSubjectGroupId = JsonUtils.getLong(json, "subject_group_id", 0);
        article.mArticleType = JsonUtils.getInt(json, "article_type", 0);
        article.mArticleSubType = JsonUtils.getInt(json, "article_sub_type", 0);
        article.mArticleUrl = JsonUtils.getString(json, "article_url", null);
        article.mArticleAltUrl = JsonUtils.getString(json, "article_alt_url", null);
        article.mDisplayUrl = JsonUtils.getString(json, "display_url", null);
        article.mDisplayTitle = JsonUtils.getString(json, "display_title", null);
        article.mBanComment = JsonUtils.getBoolean(json, "ban_comment", false);
        article.mNatantLevel = JsonUtils.getInt(json, "natant_level", 0);
        article.mGroupFlags = JsonUtils.getInt(json, "group_flags", 0);
        article.mTcHeadText = JsonUtils.getString(json, "tc_head_text", null);

        article.mOpenUrl = JsonUtils.getString(json, "open_url", null);

        article.mStatsTimestamp = JsonUtils.getLong(json, "stats_timestamp", 0);
        article.mVid = JsonUtils.getString(json, KEY_VIDEO_ID, null);
        article.mVideoDuration = JsonUtils.getInt(json, KEY_VIDEO_DURATION, 0);
        article.mVideoAdTrackUrlStr = JsonUtils.getString(json, KEY_VIDEO_AD_CLICK_TRACK_URLS, null);
        article.mImpressionTimestamp = JsonUtils.getLong(json, "impression_timestamp", 0);
        article.mPgcName = JsonUtils.getString(json, KEY_PGC_NAME, null);
        article.mRecommendReason = JsonUtils.getString(json, RECOMMEND_REASON, null);

        article.mUserLike = JsonUtils.getBoolean(json, "user_like", false);
        article.mLikeCount = JsonUtils.getInt(json, "like_count", 0);

        article.mCommentListJson = JsonUtils.getString(json, "comments", null);

        article.mPgcUserStr = JsonUtils.getString(json, "user_info", null);

        article.mGallaryImageCount = JsonUtils.getInt(json, "gallary_image_count", 0);

        // Only the text is restored; the video detail fields stay unset until they are parsed
        // separately.
        article.mVideoDetailInfoStr = JsonUtils.getString(json, KEY_VIDEO_DETAIL_INFO, null);

        article.mEntityStyle = JsonUtils.getInt(json, KEY_ENTITY_STYLE, 0);
        article.mEntityId = JsonUtils.getLong(json, KEY_ENTITY_ID, 0);
        article.mEntityWord = JsonUtils.getString(json, KEY_ENTITY_WORD, null);
        article.mEntityText = JsonUtils.getString(json, KEY_ENTITY_TEXT, null);
        // The offsets are not parsed here, so mEntityMarks stays null.
        article.mEntityMarksJson = JsonUtils.getString(json, KEY_ENTITY_MARK, null);
        article.mEntityFollowed = JsonUtils.getInt(json, KEY_ENTITY_FOLLOWED, 0);
        article.mEntityScheme = JsonUtils.getString(json, KEY_ENTITY_SCHEME, null);

        article.mIsOriginal = JsonUtils.getBoolean(json, KEY_IS_ORIGINAL, false);

        if (json.has(KEY_WAP_HEADER)) {
            article.mWapHeaders = (JSONObject) json.opt(KEY_WAP_HEADER);
        }

        // A missing key defaults to 1, which gives true, matching the field's start value.
        article.mDisAllowWebTrans = JsonUtils.getInt(json, KEY_DISALLOW_WEB_TRANSFORM, 1) == 1;

        // org.json's optDouble without a default returns NaN for a missing key.
        article.video_proportion_article = json.optDouble(KEY_VIDEO_PROPORTION_ARTICLE);
        article.video_proportion = json.optDouble(KEY_VIDEO_PROPORTION);
        article.show_portrait_article = JsonUtils.getBoolean(json, KEY_SHOW_PORTRAIT_ARTICLE, false);

        if(json.has(KEY_HASH_TAG)){
            article.hashTag = HashTag.fromJson((JSONObject) json.opt(KEY_HASH_TAG));
        }

        if (json.has(KEY_COMMODITY)) {
            JSONArray array = json.optJSONArray(KEY_COMMODITY);
            if(array != null) {
                article.mCommodityList = Commodity.extractFromJson(array, article.mCommodityList);
            }
        }

        article.mDanmakuCount = json.optInt(KEY_DANMAKU_COUNT);
        article.mBanDanmaku = json.optInt(KEY_BAN_DANMAKU);
        article.mBanDownload = json.optInt(KEY_BAN_DOWNLOAD);
        article.mHtmlTitle = JsonUtils.getString(json, KEY_HTML_TITLE, null);
        article.mHtmlTitleSpanned = null;
        return article;
    }

    /**
     * Created on first request and reused afterwards; it holds this instance.
     */
    private ArticleInfo mShareData;
    public ArticleInfo buildShareData() {
        if (mShareData == null) {
            mShareData = new ArticleShareSource(this);
        }
        return mShareData;
    }

    /**
     * Built once, like the share data.
     */
    public ActionData buildActionDialogData() {
        if (mActionDialogData == null) {
            mActionDialogData = new ArticleActionSource(this);
        }
        return mActionDialogData;
    }
}
