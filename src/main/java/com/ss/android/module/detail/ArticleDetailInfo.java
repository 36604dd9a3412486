/*
 * Parses one article or video detail response into public fields: counters, flags, links, the
 * related-video cells, the ordered info sections and the ad bundle. parseFrom is the entry point.
 * It calls parseOrderedInfo first, then reads the related cards, counters and links, then
 * parseAdBundle for the top-level ad, and last parseExtendLink and parseAdVideoInfo.
 * relatedVideos, filterWords and extras are appended to and never cleared, so a second parseFrom
 * on the same instance adds to them. Fields set only when their JSON object is present keep any
 * earlier value when it is absent. The nested classes are plain holders for the parsed pieces.
 */
package com.ss.android.module.detail;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleCellData;
import com.ss.android.article.base.feature.model.ArticleExtra;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.ss.android.article.base.feature.model.FilterWord;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.SchemeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailInfo {
    public String content;
    public String context;
    public String script;
    public String landingPageUrl; // 落地页
    public ImageInfo largeImage;
    /**
     * Filled in server order by parseFrom from related_video_toutiao, one cell per kept card; the
     * list object is final, only its contents change.
     */
    public final List<ArticleCellData> relatedVideos;
    /** The same list as relatedVideos, under the name the detail page uses. */
    public final List<ArticleCellData> relatedItems;
    /** How many related items are shown before "load more"; the detail page raises it. */
    public int visibleCount;
    /** The related part of this info: its relatedList is this info (which holds relatedVideos). */
    public final Related relatedInfo = new Related(this);
    /** The float window ad of a video ad page, when the server asks for one. */
    public VideoExtendLink floatAdInfo;
    /** Extra key for the player, sent with the play request. */
    public String playExtra;
    public boolean userRepin;
    /**
     * Stays -1 when repin_count is absent, so a missing count can be told apart from zero; the
     * other counters below use the same -1 marker.
     */
    public int repinCount = -1;
    /** Publish line of the page: the prefix (such as the source) and the info (such as the time). */
    public String publishPrefix;
    public String publishInfo;
    /** The content card of the related section (its show is logged once); null when none. */
    public JSONObject contentCard;
    public long relatedGroupId;
    public long relatedItemId;
    public int relatedAggrType;
    public String relatedTitle;
    public String relatedSectionTitle;
    public String relatedOpenPageUrl;
    public String outerSchema;
    public boolean showVideoIcon;
    public boolean banComment = false;
    public boolean deleted = false;
    public int flags;
    /**
     * Ordered info sections keyed by name (related_news, like_and_rewards, labels, ad), each
     * holding its parsed object; LinkedHashMap keeps the server's order, and a repeated name
     * replaces the value but keeps its first position.
     */
    public LinkedHashMap<String, Object> extras = new LinkedHashMap<>();
    /**
     * Raw related_video_section value; 0 when absent, which means visibleCount is not capped.
     */
    public int relatedVideoSection = 0;
    public boolean userDigg;
    public boolean userBury;
    public boolean isOriginal;
    public int diggCount = -1;
    public int buryCount = -1;
    public int videoLikeCount = -1;
    public int commentCount = -1;
    public boolean userLike = false;
    public int likeCount = -1;
    public String likeDesc = null;
    /**
     * Reads the same video_like_count key as videoLikeCount but defaults to 0 instead of -1, so it
     * never carries the missing marker.
     */
    public int videoLikeCountFallback = -1;
    public boolean videoUserLike = false;
    public String shareUrl = null;
    public String actionDesc = null;
    public String displayUrl = null;
    public String displayTitle = null;
    public boolean isActivity = false;
    /**
     * 广告
     */
    public AdBundle adBundle;

    /**
     * Set only when the parsed text link ad passes isValid, while adBundle.textLinkAd holds it
     * even when invalid; bannerAd, imageAd, taobaoAd, appAd and mixedAd follow the same rule.
     */
    public TextLinkAd textLinkAd = null;
    public BannerAd bannerAd = null;
    /**
     * Page-level filter words; parseFrom appends to this list and never clears it.
     */
    public List<FilterWord> filterWords = new ArrayList<>();
    public AppAdv18 appAd = null;
    /**
     * Empty strings until a link object is parsed; then its text and url, which optString turns
     * into empty strings when missing.
     */
    public String linkUrl = "";
    public String linkText = "";

    /**
     * True only when forum_link has both a non-empty url and text; forumLinkUrl and forumLinkText
     * are written only in that case.
     */
    public boolean hasForumLink = false;

    public String forumLinkUrl;
    public String forumLinkText;

    public String webviewTrackKey = null;

    public PgcUser userInfo;

    public String videoLabelHtml;//视频标签
    /** Play count of the video; -1 once it has been applied to the article (see the detail page). */
    public int watchCount = -1;//视频播放次数
    public ButtonAd adButton;
    public VideoExtendLink videoExtendLink;//视频广告外链
    public AdVideoInfo adVideoInfo;//视频广告
    /**
     * Parsed like_and_rewards section; the same object is also stored in extras under that name.
     */
    private LikeRewards likeRewards;
    /**
     * Null until an ordered info related_news section with a data array is parsed; the same list
     * object sits in extras.
     */
    public List<RelatedNews> relatedNews;

    public VideoAlbumProfile albumProfile;

    /**
     * Wall-clock millis of the last parseFrom call, set before any field is read.
     */
    public long loadTime;

    /**
     * Identity of the page, fixed at construction; parseFrom never changes them, and related cards
     * carry their own ids.
     */
    public final long groupId;
    public final long itemId;

    /**
     * relatedItems becomes an alias of relatedVideos here, so an add to either shows in both;
     * relatedInfo, set by its field initializer before this body runs, points back to this
     * instance.
     */
    public ArticleDetailInfo(final long groupId, final long itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
        relatedVideos = new ArrayList<>();
        relatedItems = relatedVideos;
    }

    /**
     * Fills this object from one detail response. skipAdParse skips only the top-level ad object,
     * so an ad section inside ordered_info is still parsed. A JSONException is caught at the end
     * and stops the parse. getJSONObject throws one for a related_video_toutiao element that is
     * not an object. Fields after that point then keep their earlier values.
     */
    public void parseFrom(JSONObject jsonObj, boolean skipAdParse) {
        try {
            loadTime = System.currentTimeMillis();

            // optString without a fallback gives an empty string for a missing key, so these
            // string fields are never null after a parse.
            webviewTrackKey = jsonObj.optString("webview_track_key");
            context = jsonObj.optString("context");
            landingPageUrl = jsonObj.optString("landing_page_url");
            script = jsonObj.optString("script");
            // Any positive number counts as true: ban_comment 2 gives true, while 0, a negative
            // value or a missing key gives false; delete works the same way.
            banComment = jsonObj.optInt("ban_comment") > 0;
            deleted = jsonObj.optInt("delete") > 0;
            isActivity = JsonApiRequest.getBooleanFlag(jsonObj, "is_activity", false);
            flags = jsonObj.optInt("flags");

            // Runs first, so when ordered_info and the top-level ad both carry an ad, the
            // top-level one parsed later replaces adBundle, while extras keeps the earlier bundle.
            parseOrderedInfo(jsonObj.optJSONArray("ordered_info"));

            // parse related videos
            JSONArray array = jsonObj.optJSONArray("related_video_toutiao");
            if (array != null) {
                int len = array.length();
                JSONObject item;
                ArticleCellData data;
                String cardType;
                for (int i = 0; i < len; i++) {
                    item = array.getJSONObject(i);
                    String logExtra = item.optString("log_extra", "");
                    cardType = item.optString("card_type");
                    // Cards split three ways. video_subject and album fall through to the album
                    // cell after this if. ad_textlink and ad_video become ad cells. Any other card
                    // becomes an article cell when it has a positive group id.
                    if (!StringUtils.equal(cardType, "video_subject")
                        && !StringUtils.equal(cardType, "album")) {
                        if (StringUtils.equal(cardType, "ad_textlink")
                            || StringUtils.equal(cardType, "ad_video")) {
                            // Cell type 3 for a text link ad, 4 for a video ad.
                            int type = 0;
                            if (TextUtils.equals(cardType, "ad_textlink")) {
                                type = 3;
                            } else {
                                type = 4;
                            }
                            data = new ArticleCellData(type);
                            // show_tag becomes the cell's categoryName and log_extra (empty when
                            // absent) its logExtra; the other card branches copy these too.
                            data.categoryName = item.optString("show_tag");
                            data.logExtra = logExtra;
                            // Any exception while building the article or the ad is swallowed;
                            // what was built before it stays, and the check below drops the card
                            // when that leaves it incomplete.
                            try {
                                long groupId = item.optLong("group_id");
                                long itemId = item.optLong("item_id");
                                int aggrType = item.optInt("aggr_type");
                                data.article = new Article(groupId, itemId, aggrType);
                                EventParamsBuilder.parseArticle(item, data.article);
                                data.ad = new ButtonAd(1);
                                data.ad.extractFields(item);
                            } catch (Exception ex) {
                            }
                            // An ad card is kept only with an article, a middle image, a non-empty
                            // source and title, and an ad id above zero; a text link ad (type 3)
                            // also needs a web url. E.g. an ad_video card whose ad id reads 0 is
                            // skipped.
                            if (data.article == null
                                || data.article.mMiddleImage == null
                                || TextUtils.isEmpty(data.article.mSource)
                                || TextUtils.isEmpty(data.article.mTitle)
                                || (data.ad == null || data.ad.mId <= 0)
                                || (type == 3 && TextUtils.isEmpty(data.ad.mWebUrl))) {
                                continue;
                            }
                            relatedVideos.add(data);
                        } else {
                            long groupId = item.optLong("group_id");
                            // A missing group_id reads as 0, so such cards are dropped along with
                            // non-positive ids.
                            if (groupId > 0) {
                                long itemId = item.optLong("item_id");
                                int aggrType = item.optInt("aggr_type");
                                // Type 0 for card_type video, 2 for every other non-ad, non-album
                                // type.
                                data = new ArticleCellData(
                                    StringUtils.equal(cardType, "video") ? 0 : 2);
                                if (data == null) {
                                    return;
                                }
                                data.article = new Article(groupId, itemId, aggrType);
                                // Per-card filter words go to the cell, not to the page-level
                                // filterWords.
                                JSONArray itemWords = item.optJSONArray("filter_words");
                                if (itemWords != null && itemWords.length() > 0) {
                                    for (int j = 0; j < itemWords.length(); j++) {
                                        JSONObject itemWord = itemWords.optJSONObject(j);
                                        if (itemWord != null) {
                                            String id = itemWord.optString("id");
                                            String name = itemWord.optString("name");
                                            data.filterWords.add(new FilterWord(id, name, false));
                                        }
                                    }
                                }
                                EventParamsBuilder.parseArticle(item, data.article);
                                data.categoryName = item.optString("show_tag");
                                data.logExtra = logExtra;
                                relatedVideos.add(data);
                            }
                        }
                        // Skips the album branch below for every non-album card, whether it was
                        // kept or dropped.
                        continue;
                    }
                    // Album and video_subject cards become type 1 cells, with an ArticleExtra
                    // parsed from the card and an Album built from its videoSubjectId and
                    // group_id.
                    data = new ArticleCellData(1);
                    data.extra = new ArticleExtra();
                    data.extra.parseJson(item);
                    data.album = new ArticleCellData.Album(data.extra.videoSubjectId, item.optLong("group_id"));
                    data.logExtra = logExtra;
                    relatedVideos.add(data);
                }
            }

            relatedVideoSection = jsonObj.optInt("related_video_section", 0);
            // Caps the shown related items at the section value. E.g. 5 cells with section 3 show
            // 3, with section 8 show 5, and with section 0 or absent show all 5.
            visibleCount = relatedVideoSection > 0 ? Math.min(relatedVideoSection, relatedVideos.size()) : relatedVideos.size();

            JSONObject relatedVideo = jsonObj.optJSONObject("related_video");
            // These related fields are written only when related_video exists, and largeImage only
            // when it also has large_image; otherwise they keep earlier values.
            if (relatedVideo != null) {
                relatedOpenPageUrl = relatedVideo.optString("open_page_url");
                relatedTitle = relatedVideo.optString("title");
                showVideoIcon = relatedVideo.optBoolean("show_video_icon");
                outerSchema = relatedVideo.optString("outer_schema");
                relatedGroupId = relatedVideo.optLong("group_id");
                relatedItemId = relatedVideo.optLong("item_id");
                relatedAggrType = relatedVideo.optInt("aggr_type");
                relatedSectionTitle = relatedVideo.optString("section_title");
                JSONObject imageObj = relatedVideo.optJSONObject("large_image");
                if (imageObj != null) {
                    largeImage = ImageInfo.fromJson(imageObj, true);
                }
            }

            userDigg = JsonApiRequest.getBooleanFlag(jsonObj, "user_digg", false);
            userBury = JsonApiRequest.getBooleanFlag(jsonObj, "user_bury", false);
            // Digg wins over bury: when the server sets both flags, userBury becomes false.
            if (userDigg) {
                userBury = false;
            }
            diggCount = jsonObj.optInt("digg_count", -1);
            buryCount = jsonObj.optInt("bury_count", -1);
            videoLikeCount = jsonObj.optInt("video_like_count", -1);
            commentCount = jsonObj.optInt("comment_count", -1);
            userLike = JsonApiRequest.getBooleanFlag(jsonObj, "user_like", false);
            likeCount = jsonObj.optInt("like_count", -1);
            // The null fallbacks make these absent strings null rather than empty.
            likeDesc = jsonObj.optString("like_desc", null);

            shareUrl = jsonObj.optString("share_url", null);
            displayUrl = jsonObj.optString("display_url", null);
            displayTitle = jsonObj.optString("display_title", null);
            actionDesc = jsonObj.optString("action_desc", null);

            JSONObject link = jsonObj.optJSONObject("link");
            if (link != null) {
                linkText = link.optString("text");
                linkUrl = link.optString("url");
            }

            JSONObject ad = jsonObj.optJSONObject("ad");
            // Builds a fresh adBundle from the top-level ad object unless skipAdParse is true.
            if (!skipAdParse && ad != null) {
                parseAdBundle(ad);
            }

            final JSONObject forumLink = jsonObj.optJSONObject("forum_link");
            if (forumLink == null) {
                hasForumLink = false;
            } else {
                final String forumLinkUrl = forumLink.optString("url");
                final String forumLinkText = forumLink.optString("text");
                // Both parts must be non-empty; otherwise hasForumLink is false and forumLinkUrl
                // and forumLinkText keep any earlier values.
                if (!StringUtils.isEmpty(forumLinkUrl) && !StringUtils.isEmpty(forumLinkText)) {
                    hasForumLink = true;
                    this.forumLinkText = forumLinkText;
                    this.forumLinkUrl = forumLinkUrl;
                } else {
                    hasForumLink = false;
                }
            }
            userInfo = PgcUser.extractFromUserInfoJson(jsonObj.optJSONObject("user_info"), null);
            videoLabelHtml = jsonObj.optString("video_label_html");
            // -1 when video_watch_count is absent.
            watchCount = jsonObj.optInt("video_watch_count", -1);
            playExtra = jsonObj.optString("play_extra", null);
            // user_repin counts only above 0, so 0, negative or missing all give false.
            userRepin = jsonObj.optInt("user_repin", 0) > 0;
            repinCount = jsonObj.optInt("repin_count", -1);
            publishPrefix = jsonObj.optString("publish_prefix", null);
            publishInfo = jsonObj.optString("publish_info", null);
            contentCard = jsonObj.optJSONObject("content_card");
            // A missing video_user_like reads as -1, which gives false, as 0 does.
            videoUserLike = jsonObj.optInt("video_user_like", -1) > 0;
            videoLikeCountFallback = jsonObj.optInt("video_like_count", 0);
            // ad button
            JSONObject adButtonJson = jsonObj.optJSONObject("ad_button");
            // Unlike the ad bundle fields, adButton is reset to null when ad_button is absent.
            if (adButtonJson != null) {
                adButton = new ButtonAd(1);
                adButton.extractFields(adButtonJson);
            } else {
                adButton = null;
            }

            // Null when video_album_profile is absent.
            albumProfile = VideoAlbumProfile.fromJson(jsonObj.optJSONObject("video_album_profile"));

            // Entries that are not objects are skipped; the rest are appended to filterWords.
            JSONArray wordsArray = jsonObj.optJSONArray("filter_words");
            if (wordsArray != null && wordsArray.length() > 0) {
                JSONObject word;
                for (int i = 0; i < wordsArray.length(); i++) {
                    word = wordsArray.optJSONObject(i);
                    if (word != null) {
                        String id = word.optString("id");
                        String name = word.optString("name");
                        filterWords.add(new FilterWord(id, name, false));
                    }
                }
            }
            isOriginal = JsonApiRequest.getBooleanFlag(jsonObj, "is_original", false);
            content = jsonObj.optString("content");
            // Both run last, and each replaces its fields only when its own object is present.
            parseExtendLink(jsonObj);
            parseAdVideoInfo(jsonObj);

        } catch (JSONException e) {
        }
    }

    /**
     * Walks ordered_info and handles each known name; other names, including the empty string a
     * missing name reads as, match no case and are ignored. Each handled section goes into extras
     * under its name, and some also into a field. A section whose data is missing or of another
     * JSON type is skipped.
     */
    private void parseOrderedInfo(JSONArray array) {
        if (array == null) {
            return;
        }
        final int length = array.length();
        for (int i = 0; i < length; i++) {
            final JSONObject item = array.optJSONObject(i);
            final String name = item.optString("name");
            switch (name) {
                case "related_news": {
                    final JSONArray newsArray = item.optJSONArray("data");
                    if (newsArray != null) {
                        final List<RelatedNews> newsList = new ArrayList<>();
                        final int newsArrayLength = newsArray.length();
                        for (int j = 0; j < newsArrayLength; j++) {
                            final JSONObject newsJsonObj = newsArray.optJSONObject(j);
                            if (newsJsonObj != null) {
                                final RelatedNews news = new RelatedNews();
                                news.title = newsJsonObj.optString("title");
                                // Open urls pass through SchemeUtils.resolveSnssdkScheme before
                                // they are stored; the reward and label links below do the same.
                                news.openPageUrl = SchemeUtils.resolveSnssdkScheme(newsJsonObj.optString("open_page_url"));
                                news.typeName = newsJsonObj.optString("type_name");
                                news.typeColor = newsJsonObj.optString("type_color");
                                news.typeColorNight = newsJsonObj.optString("type_color_night");
                                news.groupId = newsJsonObj.optLong("group_id");
                                news.itemId = newsJsonObj.optLong("item_id");
                                news.aggrType = newsJsonObj.optInt("aggr_type");
                                news.imprId = newsJsonObj.optString("impr_id");
                                newsList.add(news);
                            }
                        }
                        // A later related_news section replaces both this field and the extras
                        // value.
                        this.relatedNews = newsList;
                        extras.put(name, newsList);
                    }
                    break;
                }
                case "like_and_rewards": {
                    final JSONObject rewardsJsonObj = item.optJSONObject("data");
                    if (rewardsJsonObj != null) {
                        final LikeRewards likeRewards = new LikeRewards();
                        likeRewards.likeNum = rewardsJsonObj.optInt("like_num");
                        // Any non-zero user_like counts as liked, so -1 gives true here, while
                        // top-level flags such as user_repin need a positive value.
                        likeRewards.userLiked = rewardsJsonObj.optInt("user_like") != 0;
                        likeRewards.rewardsNum = rewardsJsonObj.optInt("rewards_num");
                        likeRewards.rewardsOpenUrl = SchemeUtils.resolveSnssdkScheme(rewardsJsonObj.optString("rewards_open_url"));
                        likeRewards.rewardsListUrl = SchemeUtils.resolveSnssdkScheme(rewardsJsonObj.optString("rewards_list_url"));
                        // The avatar list is created even when rewards_list is absent, so
                        // likeRewards always has a non-null list once set.
                        likeRewards.avatarUris = new ArrayList<>();
                        final JSONArray rewardsArray = rewardsJsonObj.optJSONArray("rewards_list");
                        if (rewardsArray != null) {
                            final int rewardsArrayLength = rewardsArray.length();
                            for (int j = 0; j < rewardsArrayLength; j++) {
                                final JSONObject rewardsListJsonObj = rewardsArray.optJSONObject(j);
                                if (rewardsListJsonObj != null) {
                                    final String avatarUrl = rewardsListJsonObj.optString("avatar_url");
                                    likeRewards.avatarUris.add( Uri.parse(avatarUrl));
                                }
                            }
                        }
                        extras.put(name, likeRewards);
                        this.likeRewards = likeRewards;
                    }
                    break;
                }
                case "labels": {
                    final JSONArray labelArray = item.optJSONArray("data");
                    if (labelArray != null) {
                        final List<LabelWord> labels = new ArrayList<>();
                        final int arrayLength = labelArray.length();
                        for (int j = 0; j < arrayLength; j++) {
                            final JSONObject labelJsonObj = labelArray.optJSONObject(j);
                            final LabelWord labelWord = new LabelWord();
                            labelWord.word = labelJsonObj.optString("word");
                            labelWord.link = SchemeUtils.resolveSnssdkScheme(labelJsonObj.optString("link"));
                            labels.add(labelWord);
                        }
                        extras.put(name, labels);
                    }
                    break;
                }
                // Runs even when skipAdParse is set, and stores the new adBundle under ad in
                // extras.
                case "ad": {
                    final JSONObject adJsonObj = item.optJSONObject("data");
                    if (adJsonObj != null) {
                        parseAdBundle(adJsonObj);
                        extras.put(name, adBundle);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a new AdBundle with every ad type the object has, valid or not, and promotes each
     * valid one to the matching top-level field. Top-level fields are only written here, never
     * cleared, so a missing or invalid ad leaves an earlier one in place.
     */
    private void parseAdBundle(JSONObject adJsonObj) {
        if (adJsonObj == null) {
            return;
        }
        adBundle = new AdBundle();
        JSONObject textLinkJson = adJsonObj.optJSONObject("textlink");
        if (textLinkJson != null) {
            adBundle.textLinkAd = new TextLinkAd();
            adBundle.textLinkAd.extractFields(textLinkJson);
            // The TypedAd subclasses pass isValid only for types 0 to 3 and when BaseAd's own
            // check passes.
            if (adBundle.textLinkAd.isValid()) {
                textLinkAd = adBundle.textLinkAd;
            }
        }

        JSONObject bannerJson = adJsonObj.optJSONObject("banner");
        if (bannerJson != null) {
            adBundle.bannerAd = new BannerAd();
            adBundle.bannerAd.extractFields(bannerJson);
            if (adBundle.bannerAd.isValid()) {
                bannerAd = adBundle.bannerAd;
            }
        }

        JSONObject imageJson = adJsonObj.optJSONObject("image");
        if (imageJson != null) {
            adBundle.imageAd = new ImageAd();
            adBundle.imageAd.extractFields(imageJson);
            if (adBundle.imageAd.isValid()) {
                imageAd = adBundle.imageAd;
            }
        }

        JSONObject taobaoJson = adJsonObj.optJSONObject("taobaosdk");
        // Read only when the object exists and AppData reports the Taobao SDK enabled; otherwise
        // adBundle.taobaoAd stays null.
        if (taobaoJson != null && AppData.getInstance().isTaoBaoSdkEnabled()) {
            adBundle.taobaoAd = new TaobaoAd();
            adBundle.taobaoAd.extractFields(taobaoJson);
            if (adBundle.taobaoAd.isValid()) {
                taobaoAd = adBundle.taobaoAd;
            }
        }

        JSONObject appJson = adJsonObj.optJSONObject("app");
        if (appJson != null) {
            adBundle.appAd = new AppAdv18(1);
            adBundle.appAd.extractFields(appJson);
            if (adBundle.appAd.isValid()) {
                appAd = adBundle.appAd;
            }
        }

        // mixed ad
        final JSONObject mixedJson = adJsonObj.optJSONObject("mixed");
        if (mixedJson != null) {
            adBundle.mixedAd = new MixedAd();
            adBundle.mixedAd.extractFields(mixedJson);
            if (adBundle.mixedAd.isValid()) {
                this.mixedAd = adBundle.mixedAd;
            }
        }
    }



    /**
     * Every ad parsed from one ad object, invalid ones included; a null slot is a type the object
     * did not have.
     */
    public static class AdBundle {
        public TextLinkAd textLinkAd;
        public BannerAd bannerAd;
        public ImageAd imageAd;
        public MixedAd mixedAd;
        public TaobaoAd taobaoAd;
        public AppAdv18 appAd;
    }

    /**
     * Valid ads promoted by parseAdBundle, as with textLinkAd and bannerAd above.
     */
    public TaobaoAd taobaoAd = null;

    public MixedAd mixedAd = null;
    public ImageAd imageAd = null;

    /**
     * Reads video_extend_link into videoExtendLink. Each flag is true only when its number equals
     * 1, e.g. open_direct 2 gives false, and floatAdInfo follows show_float.
     */
    private void parseExtendLink(JSONObject json) {
        if (json != null) {
            final JSONObject extendJson = json.optJSONObject("video_extend_link");
            if (extendJson != null) {
                long extendId = extendJson.optLong("id");
                String url = extendJson.optString("url");
                String buttonText = extendJson.optString("button_text");
                String wapTitle = extendJson.optString("wap_title");
                int openDirect = extendJson.optInt("open_direct");
                int downloadApp = extendJson.optInt("is_download_app");
                int openNewPage = extendJson.optInt("open_new_page");
                String packageName = extendJson.optString("package_name");
                String appName = extendJson.optString("app_name");
                videoExtendLink = new VideoExtendLink(extendId, url, buttonText, wapTitle, packageName, appName, openDirect == 1,
                        downloadApp == 1, openNewPage == 1, extendJson.optInt("show_float") == 1);
                // The float window ad is this link when the server asks for it to float.
                floatAdInfo = videoExtendLink.showFloat ? videoExtendLink : null;
            }
        }
    }

    /**
     * Reads ad_video_info into adVideoInfo; missing strings inside become empty.
     */
    private void parseAdVideoInfo(JSONObject json) {
        if (json != null) {
            final JSONObject videoJson = json.optJSONObject("ad_video_info");
            if (videoJson != null) {
                String url = videoJson.optString("url");
                String iconUrl = videoJson.optString("icon_url");
                String name = videoJson.optString("name");
                String desc = videoJson.optString("desc");
                adVideoInfo = new AdVideoInfo(url, iconUrl, name, desc);
            }
        }
    }

    /**
     * Immutable link of a video ad, built once by parseExtendLink.
     */
    public static class VideoExtendLink {
        public final long extendId;
        public final String url;
        public final String buttonText;
        public final String wapTitle;
        public final String packageName;
        public final String appName;
        public final boolean openDirect;
        public final boolean downloadApp;
        public final boolean openNewPage;
        /** Shown as a floating window over the video page. */
        public final boolean showFloat;

        /**
         * Nine-argument form; showFloat is false.
         */
        public VideoExtendLink(long id, String url, String buttonText, String title,
                        String packageName, String appName, boolean openDirect, boolean isDownLoad, boolean openNewPage) {
            this(id, url, buttonText, title, packageName, appName, openDirect, isDownLoad, openNewPage, false);
        }

        public VideoExtendLink(long id, String url, String buttonText, String title,
                        String packageName, String appName, boolean openDirect, boolean isDownLoad, boolean openNewPage,
                        boolean showFloat) {
            this.showFloat = showFloat;
            this.extendId = id;
            this.url = url;
            this.buttonText = buttonText;
            this.wapTitle = title;
            this.packageName = packageName;
            this.openDirect = openDirect;
            this.downloadApp = isDownLoad;
            this.openNewPage = openNewPage;
            this.appName = appName;
        }
    }

    /**
     * Immutable video ad details read by parseAdVideoInfo.
     */
    public static class AdVideoInfo {
        public final String url;
        public final String iconUrl;
        public final String name;
        public final String desc;

        public AdVideoInfo(String url, String iconUrl, String name, String desc) {
            this.url = url;
            this.iconUrl = iconUrl;
            this.name = name;
            this.desc = desc;
        }
    }

    public static class LabelWord {
        public String word;
        public String link;
    }

    public static class LikeRewards {
        public int likeNum;
        public boolean userLiked;
        public int rewardsNum;
        public String rewardsOpenUrl;
        public String rewardsListUrl;
        public List<Uri> avatarUris;
    }

    public static class RelatedNews {
        public String title;
        public String openPageUrl;
        public String typeName;
        public String typeColor;
        public String typeColorNight;
        public long groupId;
        public long itemId;
        public int aggrType;
        public String imprId;
    }

    /** The related part of a detail info; relatedList is the info that holds the related videos. */
    public static class Related {
        public final ArticleDetailInfo relatedList;

        Related(ArticleDetailInfo info) {
            this.relatedList = info;
        }
    }
}
