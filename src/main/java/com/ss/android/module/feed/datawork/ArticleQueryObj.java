/*
 * Holds one feed query: the request it describes and, once it has run, what came back. Every
 * public constructor fixes queryType (12, 1, 6, 7, 8 or 10, or 11) and hands its arguments to the
 * private constructor, which stores the final request fields and stamps createTime; the
 * queryType-12 and queryType-1 constructors then also set extra and ctrlFlags. The non-final
 * fields are left for later code to fill with results, timing and failure details. hasCtrlFlag
 * tests the flag set, and RequestStatList collects RequestStat entries and turns them into JSON
 * under "stat_list".
 */
package com.ss.android.module.feed.datawork;

import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleQueryObj {
    /**
     * Both start at -1 and keep that value until something assigns a real time.
     */
    public long startTime = -1;
    public long endTime = -1;

    public final int queryType;
    public final int channelType;
    public final int sourceType;
    public final String category;
    public final boolean refresh;
    public final long maxBehotTime;
    public final long minBehotTime;
    public final int offset;
    public final int limit;
    public final boolean fromLocal;
    public final boolean isBackground;
    /**
     * Filled from the private constructor's lastCellId argument (for queryType 8 and 10 that is
     * the tab), not from the lastCellId field below.
     */
    public final String cursor;
    public final String strategy;
    /**
     * extra and ctrlFlags are not final because the queryType-12 and queryType-1 constructors
     * assign them after this(...); the other constructors leave them null.
     */
    public String extra;
    public EnumSet<CtrlFlag> ctrlFlags;
    /**
     * Comes from the readTimeNewsDetail argument; the queryType-12 and queryType-1 constructors
     * pass -1.
     */
    public final long readTime;
    /**
     * Receives the private constructor's listTimestamp argument: 0 for queryType 12, 1, 6 and 7,
     * and the userId for queryType 8, 10 and 11.
     */
    public final long lastQueryTime;
    /**
     * Receives the private constructor's last argument, pushTimestamp; only the queryType-12 and
     * queryType-1 constructors pass their caller's listTimestamp here, the rest pass 0.
     */
    public final long listTimestamp;

    /**
     * No constructor sets this field; the lastCellId argument ends up in cursor instead.
     */
    public String lastCellId;
    public long lastBehotTime;
    public int pageIndex;

    public boolean hasMore;
    public List<CellRef> cellRefs;
    public long serverTime;
    public long firstShowTime;
    public long lastShowTime;
    public long maxCellTime;
    public int resultCount;
    public boolean isFromNetwork;
    public long createTime;
    /**
     * Only the queryType-1 constructor changes this, copying its refreshNewly argument.
     */
    public boolean isVideoTab = false;
    public boolean isFirstPage;
    public boolean isRefreshing;
    public boolean isLoadingMore;
    public String subCategory;
    public AdAction adInfo;
    /**
     * Each object starts with its own empty list.
     */
    public RequestStatList statList = new RequestStatList();
    public String refreshSource;

    public int retryCount;
    public int errorCode;
    public String requestUrl;

    // ---- request parameters ----
    /** Clear the stored cells of the category before this query. */
    public boolean needClear;
    /** User whose feed is asked for (user feed queries). */
    public long toUserId;
    /** Concern (followed topic) the category belongs to; 0 when none. */
    public long concernId;
    /** Where the request comes from, sent as tab / tt_from / from. */
    public String from;
    /** Set for a query made before the page opens, and for one made for a pgc page. */
    public boolean isPrerequest;
    public boolean isPgcPrerequest;

    // ---- what the response said ----
    public boolean isLoggedIn;
    public int total;
    public boolean showTopPgcList;

    // ---- timing, in milliseconds ----
    /** Time spent on the network request. */
    public long cost;
    /** Time spent loading from the local store. */
    public long localCost;

    // ---- failure details ----
    public String errorMessage;
    public String errorClass;
    public String errorTrace;
    /** Server address of a failed request, when known. */
    public String errorIp;

    /**
     * queryType is fixed at 12. The caller's sourceType is stored in channelType and its queryType
     * in the sourceType field; offset is 0, readTime -1 and lastQueryTime 0.
     */
    public ArticleQueryObj(int sourceType, final String category, boolean refresh,
                           long maxBehotTime, long minBehotTime, int limit, boolean fromLocal,
                           boolean isBackground, String lastCellId, final String strategy,
                           String extra, final EnumSet<CtrlFlag> ctrlFlags,
                           int queryType, long listTimestamp) {
        this(12, sourceType, category, refresh, maxBehotTime, minBehotTime,
                0, limit, fromLocal, isBackground, lastCellId, strategy, -1L,
                0L, queryType, listTimestamp);
        this.extra = extra;
        this.ctrlFlags = ctrlFlags;
    }

    /**
     * Same argument mapping as the queryType-12 constructor but with queryType 1; the extra
     * refreshNewly parameter is what separates the two overloads, and it is kept in isVideoTab.
     */
    public ArticleQueryObj(int sourceType, final String category, boolean refresh,
                           long maxBehotTime, long minBehotTime, int limit, boolean fromLocal,
                           boolean refreshNewly, boolean isBackground, String lastCellId, final String strategy,
                           String extra, final EnumSet<CtrlFlag> ctrlFlags,
                           int queryType, long listTimestamp) {
        this(1, sourceType, category, refresh, maxBehotTime, minBehotTime,
                0, limit, fromLocal, isBackground, lastCellId, strategy, -1L,
                0L, queryType, listTimestamp);
        this.extra = extra;
        this.ctrlFlags = ctrlFlags;
        this.isVideoTab = refreshNewly;
    }

    /**
     * queryType 6: a channel query with an empty category, no cursor or strategy, offset 0 and the
     * given readTime. It differs from the queryType-7 overload only in the type of its last
     * parameter (String here, boolean there), which is how a call chooses between them.
     */
    public ArticleQueryObj(int channelType, boolean refresh, long maxBehotTime,
                           long minBehotTime, int limit, boolean fromLocal,
                           long readTimeNewsDetail, String key) {
        this(6, channelType, "", refresh, maxBehotTime,
                minBehotTime, 0, limit, fromLocal, false,
                null, null, readTimeNewsDetail, 0L,
                0, 0L);
    }

    public ArticleQueryObj(int channelType, boolean refresh, long maxBehotTime,
                           long minBehotTime, int limit, boolean fromLocal,
                           long readTimeNewsDetail, boolean flag) {
        this(7, channelType, "", refresh, maxBehotTime,
                minBehotTime, 0, limit, fromLocal, false,
                null, null, readTimeNewsDetail, 0L,
                0, 0L);
    }

    /**
     * queryType is 8 when locateRefresh is true, else 10. For example (ch, 500L, 20, r, "t", 42L,
     * true) gives queryType 8, minBehotTime 500, limit 20, cursor "t" and lastQueryTime 42.
     */
    public ArticleQueryObj(int channelType, long serverTime, int limit,
                           long readTime, String tab,
                           long userId, boolean locateRefresh) {
        this(locateRefresh ? 8 : 10
                , channelType, "", false, 0, serverTime,
                0, limit, false, false,
                tab, null, readTime, userId, 0, 0);
        // Its callers (a user's video and little video pages) pass the page's tab and the user;
        // the query asks for them as from and toUserId.
        this.from = tab;
        this.toUserId = userId;
    }

    public ArticleQueryObj(int channelType, long listTimestamp, int limit,
                           long readTime, long userId) {
        // Type 11: listTimestamp is stored as minBehotTime and userId as lastQueryTime.
        this(11
                , channelType, "", false, 0, listTimestamp,
                0, limit, false, false,
                null, null, readTime, userId, 0, 0);
        // Its one caller (the user's own video list) passes the user, whom the query asks for.
        this.toUserId = userId;
    }

    /**
     * Parameter names do not match the fields they fill: lastCellId goes to cursor,
     * readTimeNewsDetail to readTime, listTimestamp to lastQueryTime and pushTimestamp to the
     * listTimestamp field.
     */
    private ArticleQueryObj(int queryType, int channelType, final String category,
                            boolean refresh, long maxBehotTime, long minBehotTime, int offset,
                            int limit, boolean fromLocal, boolean isBackground, String lastCellId,
                            final String strategy, long readTimeNewsDetail, long listTimestamp,
                            int sourceType, long pushTimestamp) {
        this.queryType = queryType;
        this.channelType = channelType;
        this.category = category;
        this.refresh = refresh;
        this.maxBehotTime = maxBehotTime;
        this.minBehotTime = minBehotTime;
        this.offset = offset;
        this.limit = limit;
        this.cursor = lastCellId;
        this.fromLocal = fromLocal;
        this.isBackground = isBackground;
        this.strategy = strategy;
        this.readTime = readTimeNewsDetail;
        this.lastQueryTime = listTimestamp;

        // Wall-clock milliseconds at the moment the object is built.
        this.createTime = System.currentTimeMillis();
        this.sourceType = sourceType;
        this.listTimestamp = pushTimestamp;
    }

    public enum CtrlFlag {
        onVideoTab,
        onHotSoonVideoTab,
        onTopHotSoon,
        onTopAweme,
    }

    /**
     * Returns false for a null flag or a null ctrlFlags, so it is usable on objects whose
     * constructor left ctrlFlags unset.
     */
    public boolean hasCtrlFlag(final CtrlFlag flag) {
        return flag != null && ctrlFlags != null && ctrlFlags.contains(flag);
    }

    /**
     * Network request statistics, serialized as a JSON list under "stat_list".
     */
    public static class RequestStatList {
        /**
         * Insertion order is kept, so getLastStat gives the most recently added stat and toJson
         * lists them oldest first.
         */
        private LinkedList<RequestStat> stats = new LinkedList<RequestStat>();

        public void addStat(RequestStat stat) {
            stats.add(stat);
        }

        /**
         * Throws NoSuchElementException when no stat has been added, since LinkedList.getLast does
         * not return null.
         */
        public RequestStat getLastStat() {
            return stats.getLast();
        }

        public JSONObject toJson() {
            if (stats == null) {
                return null;
            }
            JSONObject result = new JSONObject();
            JSONArray array = new JSONArray();
            // If building any entry throws, the error is printed and the object comes back without
            // "stat_list", because the array is attached only after the loop ends; an empty list
            // yields "stat_list": [].
            try {

                for (RequestStat stat : stats) {
                    array.put(stat.toJson());
                }
                result.put("stat_list", array);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return result;
        }
    }

    public static class RequestStat {
        public boolean usingHttps;
        public int status;
        public long reqTime;
        public boolean contentHijack = false;
        public String ssSign;
        public String localSign;
        public String rawSign;
        public boolean is2g;
        public int httpsFailTimes;
        public boolean httpsToHttp;
        public int httpQuestTime;
        public boolean httpRetry;
        public boolean showHijack;
        public boolean isStrict;
        public boolean bodyIsJson;
        public long decodeTime;
        public String ttLogId;
        public boolean networkAvailable;
        public boolean rttStrategy;
        public boolean spdyChecksumStrategy;
        public boolean ttnetChecksumStrategy;
        public int ttnetFlag;
        public boolean isTtnet;

        /**
         * org.json drops a key whose value is null, so unset sign strings and ttLogId are left out
         * entirely; note httpsToHttp is written under "https2http".
         */
        JSONObject toJson() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("using_https", usingHttps);
            object.put("status", status);
            object.put("req_time", reqTime);
            object.put("content_hijack", contentHijack);
            object.put("ss_sign", ssSign);
            object.put("local_sign", localSign);
            object.put("raw_sign", rawSign);
            object.put("is_2g", is2g);
            object.put("https_fail_times", httpsFailTimes);
            object.put("https2http", httpsToHttp);
            object.put("http_quest_time", httpQuestTime);
            object.put("http_retry", httpRetry);
            object.put("show_hijack", showHijack);
            object.put("is_strict", isStrict);
            object.put("body_is_json", bodyIsJson);
            object.put("decode_time", decodeTime);
            object.put("tt_log_id", ttLogId);
            object.put("network_available", networkAvailable);
            object.put("rtt_strategy", rttStrategy);
            object.put("spdy_checksum_strategy", spdyChecksumStrategy);
            object.put("ttnet_checksum_strategy", ttnetChecksumStrategy);
            object.put("ttnet_flag", ttnetFlag);
            object.put("is_ttnet", isTtnet);
            return object;
        }
    }
}
