/*
 * Turns feed JSON into CellRef objects, one per feed cell: an article, an app or action ad, a
 * panel, a UGC group card, a UGC video, a fantasy cell or a locally uploaded video. Each static
 * extract method fills fields from a JSONObject and also records what it read into the jsonData
 * string through appendExtraData, so that blob builds up field by field as extraction runs. The
 * local flag changes how some nested values are read (as JSON objects or as strings holding JSON)
 * and how ad fetch and expiry times are set. The resulting key, together with cellType, is the
 * sole basis of equals and hashCode, so two cells with the same type and key count as the same
 * item. The flag, style and ad-expiry methods then read the parsed fields to decide what a feed
 * view shows.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.common.monitor.LooperFpsMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.storage.database.DBData;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.module.video2.VideoModuleService;
import com.ss.android.module.video2.VideoTab;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed cell model; extract methods fill in the public fields named below, and the boolean helpers
 * read them. Only cellType and key take part in equality.
 */
@DBData
public class CellRef implements MultiTypeAdapter.DataTypeProvider {
    /**
     * Cell type codes kept in cellType; the negative values are used for cells built on the
     * client, such as TYPE_LOCAL_UGC from extractVideoUploadEvent.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_APPAD = 10;
    public static final int TYPE_PANEL = 25;
    public static final int TYPE_CARD_HORIZONTAL = 48;
    public static final int TYPE_UGCVIDEO = 49;
    public static final int TYPE_FANTASY = 71;
    public static final int TYPE_LAST_READ_NOTIFY_VIEW = -1;
    public static final int TYPE_LOCAL_UGC = -3;
    public static final int TYPE_SECTION = -4;
    public static final int TYPE_PLAIN_TEXT_SECTION = -5;
    public static final int TYPE_UGC_AD = 69;
    /**
     * Fallback for cellFlag when cell_flag is absent or unreadable: 267 is 0x10B, which sets the
     * bits of FLAG_SHOW_COMMENT_COUNT, FLAG_SHOW_TIME, FLAG_SHOW_SOURCE and FLAG_SHOW_DIGG.
     */
    public static final int DEFAULT_INFO_FLAG = 267;
    /**
     * Bits tested against cellFlag by the show* and should* methods below; FLAG_SHOW_TIME is
     * declared further down with the same role.
     */
    public static final int FLAG_SHOW_COMMENT_COUNT = 0x00000001;
    /**
     * 是否显示推荐信息
     */
    public static final int FLAG_SHOW_RECOMMEND_REASON = 0x00000004;
    public static final int FLAG_SHOW_SOURCE = 0x00000008;
    public static final int FLAG_SHOW_SOURCE_PGC_HEAD = 0x00000020;
    public static final int FLAG_RIGHT_IN_CARD_VIDEO_STYLE = 0x00000010;
    public static final int FLAG_VIDEO_PLAY_IN_DETAIL = 0x00000040;
    public static final int FLAG_SOURCE_UP = 0x00000080;
    public static final int FLAG_VIDEO_AUTO_PLAY_IN_FEED = 0x00000200;
    public static final int FLAG_SHOW_ABSTRACT = 0x00000400;
    public static final int FLAG_SHOW_VOLCANO_WATCHING = 0x00004000;
    public static final int FLAG_SHOW_INFO_MOREACTION = 0x00002000;
    /**
     * Video style codes stored in videoStyle; -1 means the cell data carried no video_style.
     */
    public static final int GALLARY_STYLE_NORMAL = 0;
    public static final int GALLARY_STYLE_TITLE_TOP = 1;
    public static final int VIDEO_STYLE_SMALL_IMAGE = 0;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_ABOVE = 2;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN = 3;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN_NO_DIGG = 4;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_MORE_COMMENTS = 5;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_SIX = 6;
    public static final int VIDEO_STYLE_AUTHOR_WITH_DIGG = 7;
    public static final int VIDEO_STYLE_AUTHOR_WITHOUT_DIGG = 8;
    public static final int VIDEO_STYLE_SWITCH_INFOS = 9;
    public static final int VIDEO_STYLE_LARGE_IMAGE_LIST_FOLLOW = 10;
    @Deprecated
    public static final int VIDEO_STYLE_LIVE_LIST_FOLLOW = 11;

    /**
     * Tested by showDiggCount, which also requires that no recommend reason is shown.
     */
    public static final int FLAG_SHOW_DIGG = 0x00000100;

    private static final String TAG = "CellRef";
    /**
     * JSON key for the display flag bitmask read by extractInfoVisible; the constant's name is
     * kept as spelled.
     */
    public static final String CELL_FALG = "cell_flag";
    public static final String INFO_DESC = "info_desc";
    /**
     * Accumulated JSON text of the fields extracted so far; appendExtraData re-parses and rewrites
     * it on every call, and several extract methods replace it wholesale with the whole cell JSON.
     */
    public String jsonData;
    /**
     * Set from display_type only by extractAppAd when the app ad is valid; stays -1 otherwise.
     */
    public int displayType = -1;
    /**
     * Weak, non-serialized links between a cell and a related cell; getRealDisplayRef follows
     * mRelatedRef and clearRelated breaks both directions.
     */
    public transient WeakReference<CellRef> mRootRef;
    public transient WeakReference<CellRef> mRelatedRef;
    public int mRealPosition;
    public boolean isLastReadTooEarly;
    public boolean isReusedItemView;
    public int cellType;
    public long repinTime;
    /**
     * Identity string used by equals and hashCode; its format depends on the cell type, for
     * example groupId-category for articles and panel_id-category for panels.
     */
    public String key;
    public long behotTime;
    public Article article;
    public CellBlock mUgcGroupCard;
    public UGCVideoEntity ugcVideoEntity;
    public FantasyCellData mFantasyCellData;
    public Panel panel;
    public long mediaId;
    public String category;

    //Feed内小视屏View的数据model
    public VideoTab mLittleVideoFeedItem;

    /**
     * -1 until extractVideoStyle finds video_style; isNewVideoStyle and isListPlayStyle compare it
     * against the VIDEO_STYLE_* codes.
     */
    public int videoStyle = -1;
    public long id;
    public String title;
    public String descInfo;
    /**
     * Final list that extractFilterWords clears and refills in place, so holders of this reference
     * see the new words.
     */
    public final List<FilterWord> filterWords = new ArrayList<>();
    /**
     * Set by extractFilterWords; defaults to true when show_dislike is missing.
     */
    public boolean showDislike = false;
    /**
     * Ad expiry window and fetch time, in seconds; ensureAdExpire compares their sum against the
     * current time.
     */
    public long ad_expire_s;
    public boolean ad_has_expire;
    public long ad_fetch_time_s;
    public String logExtra;
    public String actionExtra;
    public String rawAdData;
    /**
     * Bitmask of FLAG_* display bits; starts at DEFAULT_INFO_FLAG and is only replaced when cell
     * data carries cell_flag.
     */
    public int cellFlag = DEFAULT_INFO_FLAG;
    public boolean mFollowShowEventSend;
    public boolean mIsPgcSubscribed;
    public long lastReadTime;

    public AppAdv18 appAdv18;
    public boolean dislike;
    public String sourceAvatar;
    public String sourceOpenUrl;
    public ImageInfo sourceIcon;
    public ImageInfo sourceIconNight;
    public int adType;
    public String adLabel;
    public List<String> adTrackUrl;
    public String adTrackUrlStr;
    public List<String> adClickTrackUrl;
    public String adClickTrackUrlStr;
    public ActionAd actionAd;
    public boolean showMore;
    public String footerUrl = "";
    public String footerText = "";
    public int cardStyle;
    public boolean clickable;
    public boolean mIsInsertedByPlay = false;
    public long readTimeStamp;
    /**
     * Set to -1 by extractStickStyle when stick_style is missing.
     */
    public int stickStyle;
    /**
     * Bitmask: bit 0 marks hot, bit 1 marks recommended, as tested by isHot and isRecommend.
     */
    public int tip;
    public long adId;
    /**
     * Mark arrays copied from the article's list fields, or shared by reference in
     * updateItemRefFields.
     */
    public int[] titleMarks;
    public int[] abstractMarks;
    public long cursor;
    public boolean hideTopDivider;
    public boolean hideBottomDivider;
    public List<String> statUrlList;
    public String mRecommendReason;
    public String mRecommendUrl;
    public String mSource;
    public int mSourceIconStyle;
    public CellRef mBrotherCellRef;

    /**
     * Tests bit 0 of tip; for tip = 3 both isHot and isRecommend return true, for tip = 2 only
     * isRecommend.
     */
    public boolean isHot() {
        return (tip & 1) > 0;
    }

    /**
     * Shift binds tighter than &, so this tests tip & 2.
     */
    public boolean isRecommend() {
        return (tip & 1 << 1) > 0;
    }

    /**
     * key and category start as empty strings rather than null so equals and key concatenation in
     * the extract methods have a defined value.
     */
    public CellRef(int type) {
        cellType = type;
        key = "";
        article = null;
        category = "";
    }

    /**
     * Builds an article cell from an already parsed Article, which must not be null since its
     * repin time is read at once; list fields, when present, supply tip, ad id, labels, track urls
     * and marks.
     */
    public CellRef(String category, long behotTime, Article a) {
        this(TYPE_ARTICLE);
        this.category = category;
        this.behotTime = behotTime;
        repinTime = a.mUserRepinTime;
        article = a;
        Article.ArticleListFields lf = article.mListFields;
        if (lf != null) {
            tip = lf.tip;
            adId = lf.adId;
            adLabel = lf.adLabel;
            adTrackUrl = lf.adTrackUrls;
            adTrackUrlStr = lf.adTrackUrlStr;
            adClickTrackUrl = lf.adClickTrackUrls;
            adClickTrackUrlStr = lf.adClickTrackUrlStr;
            titleMarks = lf.titleMarks;
            abstractMarks = lf.abstractMarks;
            detailCount = lf.goDetailCount;
        }

        // The ad id goes into the key so an ad and a plain article with the same group id stay
        // distinct; group 123, ad 45, category news gives 123-45-news, and with no ad 123-news.
        if (adId > 0) {
            key = article.mGroupId + "-" + adId + "-" + category;
        } else {
            key = article.mGroupId + "-" + category;
        }
    }

    /**
     * Detail view count copied from the article's list fields.
     */
    public long detailCount;

    /**
     * Generic constructor for non-article cells; the extract method for that type then sets key
     * and content.
     */
    public CellRef(int type, String category, long behotTime) {
        this(type);
        this.category = category;
        this.behotTime = behotTime;
    }

    /**
     * True in two cases: a video article with a large image in one of the listed styles, or any
     * cell whose article has a large image and whose adId is positive, whatever its video style.
     * The literal 11 has the same value as VIDEO_STYLE_LIVE_LIST_FOLLOW.
     */
    public boolean isNewVideoStyle() {
        return article != null && article.hasVideo() && article.mLargeImage != null
                && (videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN_NO_DIGG
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_SIX
                || videoStyle == VIDEO_STYLE_AUTHOR_WITH_DIGG
                || videoStyle == VIDEO_STYLE_AUTHOR_WITHOUT_DIGG || videoStyle == VIDEO_STYLE_SWITCH_INFOS
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_FOLLOW || videoStyle == 11)
                || (article != null && article.mLargeImage != null && adId > 0);
    }

    /**
     * Covers every style in isNewVideoStyle plus TITLE_ABOVE and MORE_COMMENTS; it reads
     * videoStyle alone and says nothing about whether the cell holds a video.
     */
    public boolean isListPlayStyle() {
        return videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_ABOVE
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_TITLE_IN_NO_DIGG
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_MORE_COMMENTS
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_PLAY_SIX
                || videoStyle == VIDEO_STYLE_AUTHOR_WITH_DIGG
                || videoStyle == VIDEO_STYLE_AUTHOR_WITHOUT_DIGG || videoStyle == VIDEO_STYLE_SWITCH_INFOS
                || videoStyle == VIDEO_STYLE_LARGE_IMAGE_LIST_FOLLOW || videoStyle == 11;
    }

    /**
     * Adds to isListPlayStyle the need for a video article with a large image.
     */
    public boolean isListPlay() {
        return isListPlayStyle() && article != null && article.hasVideo() && article.mLargeImage != null;
    }

    /**
     * Applies every field extractor to one cell's JSON, then builds a ButtonAd from ad_button when
     * the cell has an article. The order matters: extractLogExtra must run before the button so
     * its empty log extra can take cellRef.logExtra. Returns false only for null arguments;
     * failures inside single extractors are not reported here.
     */
    public static boolean extractCellData(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        extractTip(cellRef, cellData);
        extractAdLabel(cellRef, cellData);
        extractAdTrackUrl(cellRef, cellData);
        extractAdClickTrackUrl(cellRef, cellData);
        extractFilterWords(cellRef, cellData, local);
        extractSourceIcon(cellRef, cellData, local);
        extractSourceOpenUrl(cellRef, cellData);
        extractSourceAvatar(cellRef, cellData);
        extractTopicInfo(cellRef, cellData);
        extractVideoStyle(cellRef, cellData);
        extractStickStyle(cellRef, cellData);
        extractInfoVisible(cellRef, cellData, local);
        extractStatUrlList(cellRef, cellData);
        extractLogExtra(cellRef, cellData);
        extractRawAdData(cellRef, cellData);
        extractActionErtra(cellRef, cellData);
        extractDescInfo(cellRef, cellData);
        extractCommonParams(cellRef, cellData);
        if (null != cellRef.article && cellData.has("ad_button")) {
            JSONObject btnObj = cellData.optJSONObject("ad_button");
            ButtonAd bad = new ButtonAd(1);
            bad.extractFields(btnObj);
            // The button's id falls back to the article's list-field ad id whenever list fields
            // exist, even when that id is zero; cellRef.adId is used only when the article has no
            // list fields.
            if (bad.mId <= 0 && null != cellRef.article.mListFields) {
                bad.mId = cellRef.article.mListFields.adId;
            } else if (bad.mId <= 0 && cellRef.adId > 0) {
                bad.mId = cellRef.adId;
            }
            if (StringUtils.isEmpty(bad.mLogExtra)) {
                bad.mLogExtra = cellRef.logExtra;
            }
            cellRef.article.mBaseBtnAd = bad;
            CellRef.appendExtraData(cellRef, "ad_button", btnObj);
        }
        return true;
    }

    /**
     * Parses the click track url string into a list and keeps the raw string in jsonData; when the
     * key is missing the previous list is left as it was.
     */
    private static boolean extractAdClickTrackUrl(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("ad_click_track_url")) {
            String clickTrackUrlStr = cellData.optString("ad_click_track_url");
            cellRef.adClickTrackUrl = BaseAd.parseTrackUrlStr(clickTrackUrlStr);
            CellRef.appendExtraData(cellRef, "ad_click_track_url", clickTrackUrlStr);
        }
        return true;
    }

    /**
     * Same as the click track extraction, for impression track urls under ad_track_url.
     */
    private static boolean extractAdTrackUrl(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("ad_track_url")) {
            String trackUrlStr = cellData.optString("ad_track_url");
            cellRef.adTrackUrl = BaseAd.parseTrackUrlStr(trackUrlStr);
            CellRef.appendExtraData(cellRef, "ad_track_url", trackUrlStr);
        }
        return true;
    }

    private static boolean extractAdLabel(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("ad_label")) {
            cellRef.adLabel = cellData.optString("ad_label");
            CellRef.appendExtraData(cellRef, "ad_label", cellRef.adLabel);
        }
        return true;
    }

    /**
     * Overwrites tip only when the key exists; extractArticle later replaces it again with the
     * article's list-field tip.
     */
    private static boolean extractTip(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("tip")) {
            cellRef.tip = cellData.optInt("tip");
            CellRef.appendExtraData(cellRef, "tip", cellRef.tip);
        }
        return true;
    }

    /**
     * Unlike most extractors this resets the field to -1 when the key is absent, so a re-parse
     * clears an earlier value.
     */
    private static boolean extractStickStyle(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("stick_style")) {
            cellRef.stickStyle = cellData.optInt("stick_style");
            CellRef.appendExtraData(cellRef, "stick_style", cellRef.stickStyle);
        } else {
            cellRef.stickStyle = -1;
        }
        return true;
    }

    /**
     * Resets videoStyle to -1 when video_style is missing, so a re-parse does not keep a stale
     * style.
     */
    private static boolean extractVideoStyle(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("video_style")) {
            cellRef.videoStyle = cellData.optInt("video_style");
            CellRef.appendExtraData(cellRef, "video_style", cellRef.videoStyle);
        } else {
            cellRef.videoStyle = -1;
        }
        return true;
    }

    /**
     * Copies display and ad fields from a freshly parsed cell onto an existing one, so the
     * existing object, and views bound to it, get the new values. Lists, arrays and objects are
     * assigned by reference, so both cells then share them. key, cellType, category, article,
     * filterWords and the ad expiry fields are not copied. Returns at once when the two are the
     * same object or either is null.
     */
    public static void updateItemRefFields(CellRef itemRef, CellRef newRef) {
        if (itemRef == newRef || itemRef == null || newRef == null) {
            return;
        }
        itemRef.behotTime = newRef.behotTime;
        itemRef.tip = newRef.tip;
        itemRef.adId = newRef.adId;
        itemRef.adLabel = newRef.adLabel;
        itemRef.adTrackUrl = newRef.adTrackUrl;
        itemRef.adTrackUrlStr = newRef.adTrackUrlStr;
        itemRef.adClickTrackUrl = newRef.adClickTrackUrl;
        itemRef.adClickTrackUrlStr = newRef.adClickTrackUrlStr;
        itemRef.titleMarks = newRef.titleMarks;
        itemRef.abstractMarks = newRef.abstractMarks;
        itemRef.detailCount = newRef.detailCount;
        itemRef.logExtra = newRef.logExtra;
        itemRef.rawAdData = newRef.rawAdData;
        itemRef.actionExtra = newRef.actionExtra;
        itemRef.adType = newRef.adType;
        itemRef.actionAd = newRef.actionAd;
        itemRef.jsonData = newRef.jsonData;
        itemRef.panel = newRef.panel;
        itemRef.videoStyle = newRef.videoStyle;
        itemRef.cellFlag = newRef.cellFlag;
        itemRef.sourceIcon = newRef.sourceIcon;
        itemRef.sourceIconNight = newRef.sourceIconNight;
        itemRef.cardStyle = newRef.cardStyle;
        itemRef.mediaId = newRef.mediaId;
        itemRef.stickStyle = newRef.stickStyle;
        itemRef.statUrlList = newRef.statUrlList;
        itemRef.sourceAvatar = newRef.sourceAvatar;
        itemRef.sourceOpenUrl = newRef.sourceOpenUrl;
        itemRef.mRecommendReason = newRef.mRecommendReason;
        itemRef.mRecommendUrl = newRef.mRecommendUrl;
        itemRef.mSource = newRef.mSource;
        itemRef.mSourceIconStyle = newRef.mSourceIconStyle;
    }

    /**
     * Sets cellFlag only when cell_flag is present; otherwise cellFlag keeps its current value,
     * DEFAULT_INFO_FLAG on a new cell.
     */
    private static void extractInfoVisible(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null) {
            return;
        }

        if (cellData.has(CELL_FALG)) {
    /*
	 * 0x00000001 显示“评论” 0x00000002 显示 几天前 0x00000004 显示“推荐理由” 0x00000008
	 * 显示“来源” 0x00000100 显示“评论” 不显示“推荐理由“显示”赞”
	 */

            if ((LooperFpsMonitor.isLocalTestMode() || Logger.debug()) && AppData.getInstance().syncCounter > 0) {
                // In local test or debug builds a positive syncCounter from AppData replaces the
                // server flag, which lets a developer force any display bitmask.
                cellRef.cellFlag = AppData.getInstance().syncCounter;
            } else {
                cellRef.cellFlag = cellData.optInt(CELL_FALG, DEFAULT_INFO_FLAG);
            }
            // Only local parses copy the flag into jsonData.
            if (local) {
                CellRef.appendExtraData(cellRef, CELL_FALG, cellRef.cellFlag);
            }
        }
    }

    /**
     * Clears both icons first so a cell without source_icon does not keep an old one. Local data
     * holds the icons as nested objects, network data as strings with JSON inside; a value in the
     * other form makes getJSONObject or the JSONObject constructor throw, which is logged and
     * returns false, possibly after the day icon was already set.
     */
    private static boolean extractSourceIcon(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        cellRef.sourceIcon = null;
        cellRef.sourceIconNight = null;
        try {
            if (cellData.has("source_icon")) {
                JSONObject sourceIconObject;
                if (local) {
                    sourceIconObject = cellData.getJSONObject("source_icon");
                } else {
                    String sourceIcon = cellData.optString("source_icon");
                    sourceIconObject = new JSONObject(sourceIcon);
                }
                cellRef.sourceIcon = ImageInfo.fromJson(sourceIconObject, false);
                CellRef.appendExtraData(cellRef, "source_icon", sourceIconObject.toString());
            }

            if (cellData.has("source_icon_night")) {
                JSONObject sourceIconNightObject;
                if (local) {
                    sourceIconNightObject = cellData.getJSONObject("source_icon_night");
                } else {
                    String sourceIconNight = cellData.optString("source_icon_night");
                    sourceIconNightObject = new JSONObject(sourceIconNight);
                }
                cellRef.sourceIconNight = ImageInfo.fromJson(sourceIconNightObject, false);
                CellRef.appendExtraData(cellRef, "source_icon_night", sourceIconNightObject.toString());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "exception in extractSourceIcon : " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Takes info_desc only when it is non-empty; extractDescInfo, called later by extractCellData,
     * also sets descInfo from the same key even when it is empty.
     */
    private static boolean extractTopicInfo(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        if (cellData.has(INFO_DESC)) {
            String infoDesc = cellData.optString(INFO_DESC);
            if (!StringUtils.isEmpty(infoDesc)) {
                cellRef.descInfo = infoDesc;
                CellRef.appendExtraData(cellRef, INFO_DESC, infoDesc);
            }
        }

        return true;
    }

    /**
     * The appendExtraData overloads all parse jsonData, or start a new object when it is empty,
     * put one key and serialize back, so each call costs a full parse. An existing key is
     * overwritten. If jsonData is not valid JSON the exception is logged and jsonData stays
     * unchanged. This String overload skips null values.
     */
    public static void appendExtraData(CellRef cellRef, String key, String value) {
        if (cellRef == null || StringUtils.isEmpty(key) || value == null) {
            return;
        }

        JSONObject extraData = null;
        String strExtra = cellRef.jsonData;
        try {
            if (!StringUtils.isEmpty(strExtra)) {
                extraData = new JSONObject(strExtra);
            }
            if (extraData == null) {
                extraData = new JSONObject();
            }
            extraData.put(key, value);
            cellRef.jsonData = extraData.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Stores the value as a JSON boolean; no null check is needed for a primitive.
     */
    public static void appendExtraData(CellRef cellRef, String key, boolean value) {
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }

        JSONObject extraData = null;
        String strExtra = cellRef.jsonData;
        try {
            if (!StringUtils.isEmpty(strExtra)) {
                extraData = new JSONObject(strExtra);
            }
            if (extraData == null) {
                extraData = new JSONObject();
            }
            extraData.put(key, value);
            cellRef.jsonData = extraData.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Used for nested JSONObject and JSONArray values, which are stored as nested JSON rather than
     * as strings; null values are skipped.
     */
    public static void appendExtraData(CellRef cellRef, String key, Object value) {
        if (cellRef == null || StringUtils.isEmpty(key) || value == null) {
            return;
        }

        JSONObject extraData = null;
        String strExtra = cellRef.jsonData;
        try {
            if (!StringUtils.isEmpty(strExtra)) {
                extraData = new JSONObject(strExtra);
            }
            if (extraData == null) {
                extraData = new JSONObject();
            }
            extraData.put(key, value);
            cellRef.jsonData = extraData.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * int overload; the value becomes a JSON number.
     */
    public static void appendExtraData(CellRef cellRef, String key, int value) {
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }

        JSONObject extraData = null;
        String strExtra = cellRef.jsonData;
        try {
            if (!StringUtils.isEmpty(strExtra)) {
                extraData = new JSONObject(strExtra);
            }
            if (extraData == null) {
                extraData = new JSONObject();
            }
            extraData.put(key, value);
            cellRef.jsonData = extraData.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * long overload, used for the ad expiry and fetch times in seconds.
     */
    public static void appendExtraData(CellRef cellRef, String key, long value) {
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }

        JSONObject extraData = null;
        String strExtra = cellRef.jsonData;
        try {
            if (!StringUtils.isEmpty(strExtra)) {
                extraData = new JSONObject(strExtra);
            }
            if (extraData == null) {
                extraData = new JSONObject();
            }
            extraData.put(key, value);
            cellRef.jsonData = extraData.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Copies source_avatar and mirrors it into jsonData; a missing key leaves the old value.
     */
    private static boolean extractSourceAvatar(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("source_avatar")) {
            cellRef.sourceAvatar = cellData.optString("source_avatar");
            CellRef.appendExtraData(cellRef, "source_avatar", cellRef.sourceAvatar);
        }
        return true;
    }

    /**
     * Copies source_open_url and mirrors it into jsonData; a missing key leaves the old value.
     */
    private static boolean extractSourceOpenUrl(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("source_open_url")) {
            cellRef.sourceOpenUrl = cellData.optString("source_open_url");
            CellRef.appendExtraData(cellRef, "source_open_url", cellRef.sourceOpenUrl);
        }
        return true;
    }

    /**
     * Copies raw_ad_data as text; extractAppAd also reads the same key directly when it accepts an
     * ad.
     */
    private static boolean extractRawAdData(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("raw_ad_data")) {
            cellRef.rawAdData = cellData.optString("raw_ad_data");
            appendExtraData(cellRef, "raw_ad_data", cellRef.rawAdData);
        }
        return true;
    }

    /**
     * Copies action_extra; the method name is kept as spelled.
     */
    private static boolean extractActionErtra(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("action_extra")) {
            cellRef.actionExtra = cellData.optString("action_extra");
            appendExtraData(cellRef, "action_extra", cellRef.actionExtra);
        }
        return true;
    }

    /**
     * Copies log_extra; extractCellData relies on this running before its ButtonAd is built.
     */
    private static boolean extractLogExtra(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("log_extra")) {
            cellRef.logExtra = cellData.optString("log_extra");
            appendExtraData(cellRef, "log_extra", cellRef.logExtra);
        }
        return true;
    }

    /**
     * Sets descInfo whenever info_desc exists, including an empty value, overriding what
     * extractTopicInfo decided.
     */
    private static boolean extractDescInfo(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("info_desc")) {
            cellRef.descInfo = cellData.optString("info_desc");
            appendExtraData(cellRef, "info_desc", cellRef.descInfo);
        }
        return true;
    }

    /**
     * Returns false and leaves statUrlList unchanged when the key is absent or its value is not a
     * non-empty array. Null and empty entries are dropped from the list, but jsonData receives the
     * whole array as given, so [\"a\", \"\"] yields a one-item list and a two-item stored array.
     */
    public static boolean extractStatUrlList(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }
        if (cellData.has("stat_url_list")) {
            JSONArray array = cellData.optJSONArray("stat_url_list");
            if (array == null || array.length() == 0) {
                return false;
            }
            int size = array.length();
            ArrayList<String> statUrlList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                String statUrl = array.optString(i, null);
                if (statUrl != null && statUrl.length() > 0) {
                    statUrlList.add(statUrl);
                }
            }
            cellRef.statUrlList = statUrlList;
            appendExtraData(cellRef, "stat_url_list", array);
            return true;
        }
        return false;
    }

    /**
     * Builds a UGC group card cell. filter_words is converted in place in the caller's JSON from a
     * string to a JSONArray, so jsonData, taken from cellData below, holds it as an array. The id
     * comes from id, else group_id; zero or missing gives false with no fields changed.
     */
    public static boolean extractUgcGroupCard(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        Object filterWords = cellData.opt("filter_words");
        if (filterWords != null && !JSONArray.class.isInstance(filterWords) && filterWords instanceof String) {
            try {
                cellData.put("filter_words", new JSONArray(filterWords.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        long id = 0;
        if (cellData.has("id")) {
            id = cellData.optLong("id");
        } else if (cellData.has("group_id")) {
            id = cellData.optLong("group_id");
        }
        if (id > 0) {
            CellBlock tempUgcGroupCard = new CellBlock(ItemType.UGCGROUPCARD, id, cellRef.category);
            tempUgcGroupCard.extractFields(cellData);
            cellRef.mUgcGroupCard = tempUgcGroupCard;
            cellRef.key = cellRef.mUgcGroupCard.cellId + "-" + cellRef.category;
            cellRef.repinTime = cellRef.mUgcGroupCard.mUserRepinTime;
            // Replaces jsonData wholesale with the cell JSON, dropping anything appended before
            // this point.
            cellRef.jsonData = cellData.toString();
            // local is inverted: a network parse counts as local here, which makes the fetch time
            // now and ad_has_expire false, and reads filter_words as the array created above; a
            // local parse reads it as a string and reparses it.
            extractFilterWords(cellRef, cellData, !local);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Same flow as extractUgcGroupCard, for a UGC video: id from id or group_id, key from the
     * entity id and category, jsonData replaced by the whole cell JSON.
     */
    public static boolean extractUGCVideo(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        Object filterWords = cellData.opt("filter_words");
        if (filterWords != null && !JSONArray.class.isInstance(filterWords) && filterWords instanceof String) {
            try {
                cellData.put("filter_words", new JSONArray(filterWords.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        long id = 0;
        if (cellData.has("id")) {
            id = cellData.optLong("id");
        } else if (cellData.has("group_id")) {
            id = cellData.optLong("group_id");
        }
        if (id > 0) {
            UGCVideoEntity temp = new UGCVideoEntity(id);
            temp.extractFields(cellData);
            cellRef.ugcVideoEntity = temp;
            cellRef.key = cellRef.ugcVideoEntity.id + "-" + cellRef.category;
            cellRef.repinTime = cellRef.ugcVideoEntity.mUserRepinTime;
            cellRef.jsonData = cellData.toString();
            // The little-video item is built only when the video module is registered in the
            // module container; otherwise mLittleVideoFeedItem stays as it was.
            VideoModuleService thirdPartyVideoService = ModuleContainer.getModule(VideoModuleService.class);
            if (null != thirdPartyVideoService) {
                cellRef.mLittleVideoFeedItem = thirdPartyVideoService.getVideoTab(cellRef.jsonData);
            }
            extractFilterWords(cellRef, cellData, !local);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Requires a positive id; key becomes fantasy_id-category, for example fantasy_7-news, and
     * jsonData is replaced with the whole cell JSON. The local flag is not read.
     */
    public static boolean extractFantasy(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        cellRef.id = cellData.optLong("id");
        if (cellRef.id > 0) {
            FantasyCellData fantasyCellData = new FantasyCellData(ItemType.FANTASY, 0);
            fantasyCellData.extractFantasyData(cellData);
            cellRef.mFantasyCellData = fantasyCellData;
            cellRef.key = "fantasy_" + cellRef.id + "-" + cellRef.category;
            cellRef.behotTime = cellData.optLong("behot_time");
            cellRef.jsonData = cellData.toString();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Accepts only cells typed TYPE_PANEL with a positive id. key, behotTime, stickStyle and
     * jsonData are written before the Panel is validated, so an invalid panel returns false with
     * those fields already changed and panel left as it was.
     */
    public static boolean extractPanel(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        if (cellRef.isPanel()) {
            cellRef.id = cellData.optLong("id");
            if (cellRef.id > 0) {
                cellRef.key = "panel_" + cellRef.id + "-" + cellRef.category;
                cellRef.behotTime = cellData.optLong("behot_time");
                extractStickStyle(cellRef, cellData);
                cellRef.jsonData = cellData.toString();
                Panel temp = new Panel();
                temp.extractFields(cellData);
                if (temp.isValid()) {
                    cellRef.panel = temp;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Rebuilds an article cell from stored JSON, with local set for every helper so nested values
     * are read as objects. Returns false for a non-article cell type or when no Article can be
     * built, and catches any Throwable so a bad row is logged and skipped.
     */
    public static boolean extractArticle(CellRef cellRef, JSONObject cellData) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        try {
            if (cellRef.cellType != CellRef.TYPE_ARTICLE) {
                return false;
            }

            Article article = EventParamsBuilder.fromJson(cellData, Article.class);
            if (article == null) {
                return false;
            }

            extractSourceIcon(cellRef, cellData, true);
            extractSourceOpenUrl(cellRef, cellData);
            extractSourceAvatar(cellRef, cellData);
            extractFilterWords(cellRef, cellData, true);
            extractVideoStyle(cellRef, cellData);
            extractStickStyle(cellRef, cellData);
            extractTip(cellRef, cellData);
            extractCommonParams(cellRef, cellData);

            // The article is assigned after the helpers ran, and its list fields then override tip
            // read by extractTip earlier.
            cellRef.article = article;
            cellRef.repinTime = article.mUserRepinTime;

            Article.ArticleListFields lf = cellRef.article.mListFields;
            if (lf != null) {
                cellRef.tip = lf.tip;
                cellRef.adId = lf.adId;
                cellRef.adLabel = lf.adLabel;
                cellRef.adTrackUrl = lf.adTrackUrls;
                cellRef.adTrackUrlStr = lf.adTrackUrlStr;
                cellRef.adClickTrackUrl = lf.adClickTrackUrls;
                cellRef.adClickTrackUrlStr = lf.adClickTrackUrlStr;
                cellRef.titleMarks = lf.titleMarks;
                cellRef.abstractMarks = lf.abstractMarks;
                cellRef.detailCount = lf.goDetailCount;
            }

            // ad_data is a string holding ad JSON; extractAd may set adId and adType, which must
            // happen before the key is built below.
            String adData = cellData.optString("ad_data");
            if (!StringUtils.isEmpty(adData)) {
                CellRef.extractAd(cellRef, new JSONObject(adData), true);
            }
            extractInfoVisible(cellRef, cellData, true);
            extractLogExtra(cellRef, cellData);
            extractRawAdData(cellRef, cellData);
            extractActionErtra(cellRef, cellData);
            extractDescInfo(cellRef, cellData);

            // Key rule as in the article constructor: group id, then ad id when positive, then
            // category.
            if (cellRef.adId > 0) {
                cellRef.key = cellRef.article.mGroupId + "-" + cellRef.adId + "-" + cellRef.category;
            } else {
                cellRef.key = cellRef.article.mGroupId + "-" + cellRef.category;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "exception in extractArticle : " + Log.getStackTraceString(e));
            return false;
        }

        return true;
    }

    /**
     * Makes a cell for a video the user is uploading; the Article carries the event and ids of -1.
     * The key local_ plus current milliseconds separates uploads, but two made within the same
     * millisecond get equal keys and so compare equal.
     */
    public static CellRef extractVideoUploadEvent(VideoUploadEvent event) {
        if (event == null || event.model == null) {
            return null;
        }

        CellRef cellRef = new CellRef(TYPE_LOCAL_UGC);
        Article article = new Article(-1, -1, -1);
        article.mUgcFromLocal = true;
        article.mVideoUploadEvent = event;
        article.mBehotTime = new Date(System.currentTimeMillis()).getTime();
        cellRef.article = article;
        cellRef.key = "local_" + System.currentTimeMillis();
        return cellRef;
    }

    /**
     * Binary search needs sOtherPersistentTypeArray sorted ascending; an unsorted array could miss
     * a type that is present.
     */
    public static boolean isOtherPersistentType(int type) {
        return Arrays.binarySearch(sOtherPersistentTypeArray, type) >= 0;
    }

    /**
     * Types for which a dislike action applies; searched linearly, so its order does not matter.
     */
    public static int[] sDislikeTypeArray = {
            TYPE_ARTICLE,
            TYPE_APPAD,
            TYPE_PANEL,
            TYPE_FANTASY
    };

    public static boolean isSupportDislikeType(int cellType) {
        boolean support = false;
        for (int type : sDislikeTypeArray) {
            if (type == cellType) {
                support = true;
                break;
            }
        }
        return support;
    }

    // Non-article cell types whose key is stored as their db id (must stay sorted for binarySearch)
    public static int[] sOtherPersistentTypeArray = {
            TYPE_APPAD,
            TYPE_PANEL
    };
    /**
     * Static fields initialize in text order, so this line must stay below
     * sOtherPersistentTypeArray; with the shown values it yields 10,25.
     */
    public static String sOtherPersistentTypeStr = getOtherPersistentTypeStr(sOtherPersistentTypeArray);

    /**
     * Restores a non-article cell read from the database. App ads go through extractAd with local
     * false; panels also get template_html and last_timestamp written into jsonData after
     * extractPanel has replaced it. Any other type returns false.
     */
    public static boolean extractOtherFromDb(CellRef cellRef, JSONObject data) {
        if (cellRef == null || data == null) {
            return false;
        }

        try {
            boolean result = false;
            switch (cellRef.cellType) {
                case CellRef.TYPE_APPAD: {
                    result = extractAd(cellRef, data, false);
                }
                break;
                case CellRef.TYPE_PANEL: {
                    result = extractPanel(cellRef, data);
                    if (result) {
                        appendExtraData(cellRef, "template_html", cellRef.panel.templateHtml);
                        appendExtraData(cellRef, "last_timestamp", String.valueOf(cellRef.panel.lastTimestamp));
                    }
                }
                break;
                default: {
                }
                break;
            }

            return result;
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractOther" + e.toString());
            return false;
        }
    }

    /**
     * Chooses the parser from BaseAd.extractType: 1 for app ads, 3 for action ads; any other value
     * returns false. Exceptions are logged and give false.
     */
    public static boolean extractAd(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null) {
            return false;
        }

        try {
            boolean result = false;
            int adType = BaseAd.extractType(cellData);
            switch (adType) {
                case 1: {
                    result = extractAppAd(cellRef, cellData, local);
                }
                break;
                case 3: {
                    result = extractActionAd(cellRef, cellData, local);
                }
                break;
                default:
                    break;
            }
            return result;
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractAd" + e.toString());
            return false;
        }
    }

    /**
     * Accepts app-ad and article cells. Source icon, filter words and source fields are extracted
     * even when the ad turns out invalid. For an app-ad cell the key is the ad id, or an empty
     * string for a non-positive id, and jsonData is replaced by the whole JSON; for an article the
     * ad JSON is appended under ad_data and adType becomes 3.
     */
    public static boolean extractAppAd(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null
                || (cellRef.cellType != CellRef.TYPE_APPAD && cellRef.cellType != CellRef.TYPE_ARTICLE)) {
            return false;
        }

        boolean result = false;
        try {
            int displayType = cellData.optInt("display_type");
            if (!AppAd.isDisplayTypeValid(displayType)) {
                return false;
            }

            AppAdv18 ad = new AppAdv18(displayType);
            ad.extractFields(cellData);
            extractSourceIcon(cellRef, cellData, local);
            extractFilterWords(cellRef, cellData, local);
            extractSourceOpenUrl(cellRef, cellData);
            extractSourceAvatar(cellRef, cellData);

            if (ad.isValid()) {
                cellRef.appAdv18 = ad;
                cellRef.adId = cellData.optLong("id");
                cellRef.displayType = displayType;
                cellRef.rawAdData = cellData.optString("raw_ad_data");
                if (cellRef.cellType == CellRef.TYPE_APPAD) {
                    cellRef.key = cellRef.adId > 0 ? String.valueOf(cellRef.adId) : "";
                    cellRef.behotTime = cellData.optLong("behot_time");
                    cellRef.logExtra = cellData.optString("log_extra");
                    cellRef.actionExtra = cellData.optString("action_extra");
                    cellRef.jsonData = cellData.toString();
                    extractInfoVisible(cellRef, cellData, local);
                } else if (cellRef.cellType == CellRef.TYPE_ARTICLE) {
                    appendExtraData(cellRef, "ad_data", cellData.toString());
                    cellRef.adType = 3;
                    extractInfoVisible(cellRef, cellData, local);
                }
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractAppAd : " + e.toString());
        }
        return result;
    }

    /**
     * Action ads attach only to article cells; a valid ad supplies adId, is stored under ad_data,
     * sets adType to 3 and its action type to 1.
     */
    public static boolean extractActionAd(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null || cellRef.cellType != CellRef.TYPE_ARTICLE) {
            return false;
        }

        boolean result = false;
        try {
            int displayType = cellData.optInt("display_type");
            if (!ActionAd.isDisplayTypeValid(displayType)) {
                return false;
            }

            ActionAd ad = new ActionAd(displayType);
            ad.extractFields(cellData);
            extractSourceIcon(cellRef, cellData, local);
            extractSourceOpenUrl(cellRef, cellData);
            extractSourceAvatar(cellRef, cellData);
            //抽取过滤词
            extractFilterWords(cellRef, cellData, local);

            if (ad.isValid()) {
                cellRef.adId = ad.mId;
                cellRef.actionAd = ad;
                if (cellRef.cellType == CellRef.TYPE_ARTICLE) {
                    appendExtraData(cellRef, "ad_data", cellData.toString());
                    cellRef.adType = 3;
                    cellRef.actionAd.mActionType = 1;
                    extractInfoVisible(cellRef, cellData, local);
                }
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractActionAd : " + e.toString());
        }
        return result;
    }

    /**
     * Both arguments must be non-null; they are dereferenced without a check. optString and optInt
     * return empty or zero for missing keys, so these fields are reset on every call rather than
     * kept.
     */
    public static void extractCommonParams(CellRef cellRef, JSONObject cellData) {
        cellRef.mRecommendReason = cellData.optString("reason");
        cellRef.mRecommendUrl = cellData.optString("recommend_url");
        cellRef.mSource = cellData.optString("source");
        cellRef.mSourceIconStyle = cellData.optInt("source_icon_style");
        cellRef.mIsPgcSubscribed = cellData.optBoolean("is_subscribe", false);

        packCommonParams(cellRef, cellData);
    }

    /**
     * Writes only the keys the source JSON actually had, so an absent reason is not stored as an
     * empty string; with null cellData all five keys are written. An unparsable jsonData is logged
     * and left unchanged.
     */
    public static void packCommonParams(CellRef cellRef, JSONObject cellData) {
        JSONObject extraData = null;
        String strExtra = cellRef.jsonData;
        try {
            if (!StringUtils.isEmpty(strExtra)) {
                extraData = new JSONObject(strExtra);
            }
            if (extraData == null) {
                extraData = new JSONObject();
            }
            if (cellData == null || cellData.has("reason")) {
                extraData.put("reason", cellRef.mRecommendReason);
            }
            if (cellData == null || cellData.has("recommend_url")) {
                extraData.put("recommend_url", cellRef.mRecommendUrl);
            }
            if (cellData == null || cellData.has("source")) {
                extraData.put("source", cellRef.mSource);
            }
            if (cellData == null || cellData.has("is_subscribe")) {
                extraData.put("is_subscribe", cellRef.mIsPgcSubscribed);
            }
            if (cellData == null || cellData.has("source_icon_style")) {
                extraData.put("source_icon_style", cellRef.mSourceIconStyle);
            }
            cellRef.jsonData = extraData.toString();
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Reads dislike and ad expiry settings, then the filter words. A local parse stamps the fetch
     * time with the current seconds and clears ad_has_expire; a network parse takes both from the
     * JSON. Non-positive expire_seconds becomes 0. The existing filterWords are replaced only when
     * a non-empty array is found, and any exception is logged with the fields set so far kept.
     */
    private static void extractFilterWords(CellRef cellRef, JSONObject cellData, boolean local) {
        if (cellRef == null || cellData == null) {
            return;
        }

        try {
            cellRef.showDislike =
                    cellData.has("show_dislike") ? cellData.optBoolean("show_dislike") : true;
            cellRef.ad_fetch_time_s = local ? System.currentTimeMillis() / 1000 : cellData.optLong("ad_fetch_time");
            cellRef.ad_expire_s = cellData.optLong("expire_seconds") > 0 ? cellData.optLong("expire_seconds") : 0;
            cellRef.ad_has_expire = local ? false : cellData.optInt("ad_has_expire") > 0 ? true : false;

            // show_dislike is stored as the string true or false and ad_has_expire as 1 or 0,
            // which is how the network branch above reads them back.
            appendExtraData(cellRef, "show_dislike", String.valueOf(cellRef.showDislike));
            appendExtraData(cellRef, "expire_seconds", cellRef.ad_expire_s);
            appendExtraData(cellRef, "ad_fetch_time", cellRef.ad_fetch_time_s);
            appendExtraData(cellRef, "ad_has_expire", cellRef.ad_has_expire ? 1 : 0);

            JSONArray filterWordArray = null;
            if (!local) {
                String filterWordsStr = cellData.optString("filter_words");
                if (!StringUtils.isEmpty(filterWordsStr)) {
                    filterWordArray = new JSONArray(filterWordsStr);
                }
            } else {
                filterWordArray = cellData.optJSONArray("filter_words");
            }
            if (filterWordArray != null && filterWordArray.length() > 0) {
                cellRef.filterWords.clear();
                for (int i = 0; i < filterWordArray.length(); i++) {
                    JSONObject filterWordObj = filterWordArray.optJSONObject(i);
                    if (filterWordObj != null) {
                        String id = filterWordObj.optString("id");
                        String name = filterWordObj.optString("name");
                        boolean isSelected = filterWordObj.optBoolean("is_selected");
                        // Entries missing either id or name are dropped, but jsonData keeps the
                        // full array.
                        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(name)) {
                            cellRef.filterWords.add(new FilterWord(id, name, isSelected));
                        }
                    }
                }

                appendExtraData(cellRef, "filter_words", filterWordArray.toString());
            }
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractFilterWords : " + e.toString());
        }
    }

    /**
     * Boxes the ints because TextUtils.join takes Object elements; {10, 25} becomes 10,25, and a
     * null or empty array gives an empty string.
     */
    public static String getOtherPersistentTypeStr(int[] dataType) {
        if (dataType == null || dataType.length == 0) {
            return "";
        }
        Integer[] dataTypeObj = new Integer[dataType.length];
        final int length = dataType.length;
        for (int i = 0; i < length; ++i) {
            dataTypeObj[i] = dataType[i];
        }
        return TextUtils.join(",", dataTypeObj);
    }

    /**
     * Two cells are equal when their types and keys match, whatever their other fields; a null key
     * equals only a null key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CellRef cellRef = (CellRef) o;


        if (cellType != cellRef.cellType) return false;
        if (key != null ? !key.equals(cellRef.key) : cellRef.key != null) return false;

        return true;
    }

    /**
     * Built from the same two fields as equals, so equal cells hash alike.
     */
    @Override
    public int hashCode() {
        int result = cellType;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    /**
     * Database id: the article's item key for articles, the key for persistent types such as app
     * ads and panels, null for others or an article cell without an article.
     */
    public String getCellIdInDb() {
        String id = null;
        switch (cellType) {
            case CellRef.TYPE_ARTICLE:
                if (null != article) {
                    id = article.getItemKey();
                }
                break;
            default: {
                if (isOtherPersistentType(cellType)) {
                    id = key;
                }
            }
            break;
        }
        return id;
    }

    /**
     * Returns the article only for article cells; every other type gives null.
     */
    public SpipeItem getSpipeItem() {
        SpipeItem item = null;
        switch (cellType) {
            case CellRef.TYPE_ARTICLE:
                item = article;
                break;
            default:
                break;
        }
        return item;
    }

    /**
     * Item id by type: group id for articles, ad id for app ads, panel id for panels, 0 otherwise
     * or when the article or panel is missing.
     */
    public long getId() {
        long itemId = 0;
        switch (cellType) {
            case CellRef.TYPE_ARTICLE:
                if (null != article) {
                    itemId = article.mGroupId;
                }
                break;
            case CellRef.TYPE_APPAD:
                itemId = adId;
                break;
            case CellRef.TYPE_PANEL:
                if (null != panel) {
                    itemId = panel.id;
                }
                break;
            default:
                break;
        }
        return itemId;
    }

    /**
     * For articles only a positive ad id is returned; for app ads adId is returned as is; other
     * types give 0.
     */
    public long getAdId() {
        long itemId = 0;
        switch (cellType) {
            case CellRef.TYPE_ARTICLE:
                if (adId > 0) {
                    itemId = adId;
                }
                break;
            case CellRef.TYPE_APPAD:
                itemId = adId;
                break;
            default:
                break;
        }
        return itemId;
    }

    /**
     * Action type code: 1 for plain articles and unlisted types, 3 for article ads and app ads, 7
     * for panels.
     */
    public int getItemActionV3Type() {
        int type = 1;
        switch (cellType) {
            case CellRef.TYPE_ARTICLE:
                if (adId <= 0) {
                    type = 1;
                } else {
                    type = 3;
                }
                break;
            case CellRef.TYPE_APPAD:
                type = 3;
                break;
            case CellRef.TYPE_PANEL:
                type = 7;
                break;
        }
        return type;
    }

    public boolean isArticle() {
        return cellType == CellRef.TYPE_ARTICLE;
    }

    public boolean isSpipeItem() {
        return cellType == CellRef.TYPE_ARTICLE;
    }

    public boolean isPanel() {
        return cellType == CellRef.TYPE_PANEL;
    }

    /**
     * A non-positive pos changes nothing. Otherwise pos is kept in readTimeStamp, while jsonData
     * records the current wall-clock milliseconds, as a string, under READ_TIME_STAMP.
     */
    public void setReadTimestamp(long pos) {
        if (pos > 0) {
            readTimeStamp = pos;
            // update extra data
            appendExtraData(this, READ_TIME_STAMP, String.valueOf(System.currentTimeMillis()));
        }
    }

    public static final String READ_TIME_STAMP = "read_time_stamp";

    /**
     * This and the time, source and comment checks are all hidden while a recommend reason is
     * shown.
     */
    public boolean showDiggCount() {
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_DIGG) > 0;
    }

    public boolean showCommentCount() {
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_COMMENT_COUNT) > 0;
    }

    public boolean isRightInVideoCardStyle() {
        return (cellFlag & FLAG_RIGHT_IN_CARD_VIDEO_STYLE) > 0;
    }

    public boolean shouldPlayVideoInDetail() {
        return (cellFlag & FLAG_VIDEO_PLAY_IN_DETAIL) > 0;
    }

    public boolean shouldAutoPlayVideoInFeed() {
        return (cellFlag & FLAG_VIDEO_AUTO_PLAY_IN_FEED) > 0;
    }

    public boolean showTime() {
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_TIME) > 0;
    }

    public boolean showSource() {
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_SOURCE) > 0;
    }

    public boolean showSourcePgcHead() {
        return !showRecommendReason() && (cellFlag & FLAG_SHOW_SOURCE_PGC_HEAD) > 0;
    }

    /**
     * A recommend reason shows only for article cells that are not ads (adId not positive, or
     * adType 0), when the flag bit is set and the article has a non-empty reason.
     */
    public boolean showRecommendReason() {
        return (cellType == CellRef.TYPE_ARTICLE && article != null && (adId <= 0 || adType == 0))
                && (cellFlag & FLAG_SHOW_RECOMMEND_REASON) > 0
                && !StringUtils.isEmpty(article.mRecommendReason);
    }

    public boolean showAbstractFlag() {
        return (cellFlag & FLAG_SHOW_ABSTRACT) > 0;
    }

    public static final int FLAG_SHOW_TIME = 0x00000002;

    /**
     * Clears expiry state only for cells that getAdId reports as ads.
     */
    public void disableAdExprie() {
        final long adId = getAdId();
        if (adId > 0) {
            ad_expire_s = 0;
            ad_has_expire = false;
        }
    }

    /**
     * Expired when the fetch time plus the window is before now in seconds; fetch 1000 and expire
     * 300 is expired at 1301 but not at 1300. A zero window or a non-ad cell never expires.
     */
    public void ensureAdExpire() {
        final long adId = getAdId();
        ad_has_expire = adId > 0 && ad_expire_s > 0 && ad_fetch_time_s >= 0 && ad_fetch_time_s + ad_expire_s < (System.currentTimeMillis() / 1000);
    }

    /**
     * The adapter view type is computed from the whole cell by FeedCellUtils, not stored here.
     */
    @Override
    public Integer getDataType() {
        return FeedCellUtils.getCellViewType(this);
    }

    /**
     * Returns the related cell while it is still reachable, otherwise the cell itself; null input
     * gives null.
     */
    public static CellRef getRealDisplayRef(CellRef cellRef) {
        CellRef realRef = cellRef != null && cellRef.mRelatedRef != null ? cellRef.mRelatedRef.get() : cellRef;
        return realRef != null ? realRef : cellRef;
    }

    /**
     * Clears both weak links on this cell and on the cells they point to, so neither side keeps a
     * stale reference.
     */
    public static void clearRelated(CellRef cellRef) {
        if (cellRef != null) {
            if (cellRef.mRelatedRef != null) {
                CellRef relatedRef = cellRef.mRelatedRef.get();
                if (relatedRef != null) {
                    relatedRef.mRootRef = null;
                    relatedRef.mRelatedRef = null;
                }
                cellRef.mRelatedRef = null;
            }
            if (cellRef.mRootRef != null) {
                CellRef parentRef = cellRef.mRootRef.get();
                if (parentRef != null) {
                    parentRef.mRootRef = null;
                    parentRef.mRelatedRef = null;
                }
                cellRef.mRootRef = null;
            }
        }
    }

    /**
     * An exact match, not a bit test, so a flag with any other bit set gives false.
     */
    public boolean showHotsoonDiggView(int uiFlag) {
        return uiFlag == 16640;
    }

    /**
     * The left operand is read before the compound assignment, so this compares uiFlag with uiFlag
     * & 1 and is true only for 0 or 1.
     */
    public boolean showHotsoonOriginView(int uiFlag) {
        return uiFlag == (uiFlag &= 1);
    }
}
