/*
 * Holds the app's endpoint addresses as constants, each built from a path by the inherited apiUrl.
 * userApiUrl and pageUrl route through that same call. buildUrl accepts either a full address or a
 * bare path and adds a leading slash to a path before the same apiUrl call. Besides urls, the
 * class carries two sizing values: a fixed int array and a page size that stays assignable.
 */
package com.ss.android.article.base.feature.app.constant;

import com.ss.android.newmedia.ActionUrls;

public class ApiUrls extends ActionUrls {
    /**
     * Fields initialize in textual order, so each apiUrl call here runs once, when ApiUrls is
     * first initialized and after ActionUrls itself has been initialized.
     */
    public static final String ADD_HISTORY = apiUrl("/vapp/action/addhistory/v1/");
    public static final String ARTICLE_ACTION = apiUrl("/2/article/item_action/");
    public static final String ARTICLE_FULL = apiUrl("/video/app/article/full/15/1/");
    public static final String ARTICLE_INFO = apiUrl("/video/app/article/information/v23/");
    public static final String ARTICLE_RELATED = apiUrl("/video/app/article/related/v2/");
    public static final String ARTICLE_RELATED_OPEN = apiUrl("/2/related/open/v1/");
    public static final String CATEGORY_LIST = apiUrl("/video_api/get_category/v2/");
    /**
     * Four values in a fixed order; the array reference is final, but any caller can still change
     * its elements.
     */
    public static final int[] SIZE_OPTIONS = new int[]{16, 12, 20, 25};
    public static final String COMMENT_CREATE_REPLY = apiUrl("/2/comment/v1/create_reply/");
    public static final String COMMENT_DELETE = apiUrl("/2/comment/v1/delete_comment/");
    public static final String COMMENT_DELETE_REPLY = apiUrl("/2/comment/v1/delete_reply/");
    public static final String COMMENT_DETAIL = apiUrl("/2/comment/v1/detail/");
    public static final String COMMENT_DIGG_LIST = apiUrl("/2/comment/v1/digg_list/");
    public static final String COMMENT_DIGG_REPLY = apiUrl("/2/comment/v1/digg_reply/");
    public static final String COMMENT_REPLY_LIST = apiUrl("/2/comment/v1/reply_list/");
    public static final String DANMAKU_ACTION = apiUrl("/vapp/danmaku/action/v1/");
    public static final String DANMAKU_LIST = apiUrl("/vapp/danmaku/list/v1/");
    public static final String DANMAKU_SEND = apiUrl("/vapp/danmaku/send/v1/");
    public static final String DELETE_WATCH_HISTORY = apiUrl("/video/app/user/del_watch_history/");
    public static final String FOLLOWERS = apiUrl("/video/app/user/followers/");
    public static final String FOLLOWING = apiUrl("/video/app/user/following/");
    public static final String FOLLOW_CATEGORY = apiUrl("/vapp/user/follow_category/v1/");
    public static final String FOLLOW_LIST = apiUrl("/video/app/user/followlist/v2/");
    public static final String FOLLOW_RECOMMEND = apiUrl("/vapp/user/followrecommend/v1/");
    /**
     * Built with userApiUrl, which gives the same result as apiUrl for the same path.
     */
    public static final String FOLLOW_USER = userApiUrl("/video/app/user/follow/v2/");
    public static final String HOT_WORDS = apiUrl("/video/app/discovery/hot_words/");
    public static final String LIKE_LIST = apiUrl("/video/app/user/like_list/");
    public static final String MINE_PAGE = apiUrl("/video/app/user/mine_page/");
    public static final String MSG_COUNTS = apiUrl("/video/app/msg/counts/v3/");
    public static final String MSG_LIST = apiUrl("/video/app/msg/list/v3/");
    public static final String MSG_NOTIFICATIONS = apiUrl("/video/app/msg/notifications/v3/");
    /**
     * Not final, unlike its neighbours, so any code can reassign it at runtime; 15 is only the
     * starting value.
     */
    public static int PAGE_SIZE = 15;
    public static final String PLAY = apiUrl("/video/play/");
    public static final String PROFILE = apiUrl("/entry/profile/v1/");
    public static final String RED_PACK = apiUrl("/video/activity/red_pack/redpack/");
    public static final String RED_PACK_SINGLE = apiUrl("/video/activity/red_pack/v1/single/");
    public static final String SEARCH_ARTICLE = apiUrl("/2/article/v37/search/");
    public static final String SEARCH_HISTORY_DIGG = apiUrl("/video/app/search/histlikedigg/");
    public static final String SEARCH_HISTORY_DIGG_INITIAL = apiUrl("/video/app/search/histlikedigg_initial/");
    public static final String SEARCH_INITIAL = apiUrl("/video/app/search/initial_page/");
    public static final String SEARCH_REMOVE_WORD = apiUrl("/video/app/search/suggest/remove_word/");
    public static final String SEARCH_SUGGEST = apiUrl("/2/article/search_sug/");
    /**
     * A format template rather than a finished url: %1$s takes the from value and %2$s the
     * keyword, filled with String.format(SEARCH_URL, from, keyword).
     */
    public static final String SEARCH_URL = pageUrl("/video/app/search/search/?from=%1$s&keyword=%2$s");
    public static final String SETTINGS = apiUrl("/vapp/settings/v1/");
    /**
     * Ends in an open target= query, so callers append the target to this string.
     */
    public static final String SHORTEN = apiUrl("/shorten/?target=");
    public static final String STREAM = apiUrl("/video/app/stream/v47/");
    public static final String TAB_COMMENTS = apiUrl("/article/v2/tab_comments/");
    public static final String TAG_LIST = apiUrl("/video/app/tag/list/");
    public static final String UNFOLLOW_USER = userApiUrl("/video/app/user/unfollow/v2/");
    public static final String USER_HOME = apiUrl("/video/app/user/home/v4/");
    public static final String USER_VIDEO_LIST = apiUrl("/video/app/user/videolist/v2/");
    public static final String WATCH_HISTORY = apiUrl("/video/app/user/watch_history/");

    public static final String HASHTAG_FEED_URL = apiUrl("/video/app/hashtag/stream/");
    public static final String DIGG_USER_LIST = apiUrl("/video/app/digg/user_list/");
    public static final String GUIDE_BANNER = apiUrl("/video/app/guide/banner/");

    /** User API paths are served from the API host. */
    protected static String userApiUrl(String path) {
        return apiUrl(path);
    }

    /** Web pages (such as the search page) are served from the API host too. */
    protected static String pageUrl(String path) {
        return apiUrl(path);
    }

    /**
     * A full http(s) url is returned as it is; anything else is taken as a path on the API host.
     * Null stays null.
     */
    public static String buildUrl(String url) {
        // A null input gives null, so callers must handle a null result.
        if (url == null) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A missing leading slash is added: "video/play/" becomes apiUrl("/video/play/"), while
        // "/video/play/" is passed on as it is.
        return apiUrl(url.startsWith("/") ? url : "/" + url);
    }
}
