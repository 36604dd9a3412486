/*
 * Keeps the ordered video channel list shown as tabs, along with per-channel view and auto-refresh
 * records, selection indexes and tip counts, and tells CategoryListeners about changes. Startup
 * seeds a built-in "video_new" entry, then reads saved channels on a background thread. That map
 * returns through a main-looper WeakHandler, replaces the current list and starts a network fetch.
 * Fetched protobuf bytes are saved base64-encoded, parsed into a RefreshRequest and posted back,
 * and only the newest sequence number is applied. refreshIfStale throttles later fetches, and view
 * records are kept as a JSON preference that is restored at startup.
 */
package com.ss.android.module.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.article.base.json.JsonParser2;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.NamedThread;
import com.bytedance.common.utility.prefs.SharedPrefsEditorCompat;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.pb.Channel;
import com.ss.android.article.base.feature.model.pb.GetCategoryV2Response;
import com.ss.android.article.base.feature.provider.wschannel.NewMessageCountEvent;
import com.ss.android.article.base.utils.prefs.PrefsManager;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.module.mine.NewCommentStore;
import com.ss.android.newmedia.init.RequestInitializer;
import com.ss.android.newmedia.util.ArrayUtils;
import com.ss.android.newmedia.util.MapUtils;
import com.ss.android.pb.ProtobufNanoUtils;
import com.zenretor.android.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Video Category管理器。
 */
public class VideoCategoryManager implements WeakHandler.MessageCallback {

    /**
     * notifyCategoryUpdate calls onCategoriesChanged. notifyListeners calls onRefreshStateChanged,
     * and notifyCategoriesChanged uses it with false after a list is loaded or fetched.
     */
    public interface CategoryListener {
        /**
         * 种类变更触发的通知
         */
        void onCategoriesChanged();

        /**
         * 种类刷新状态发生变化时的通知
         */
        void onRefreshStateChanged(boolean isRefreshing);
    }

    /**
     * Per-channel record of the last view time, compared against System.currentTimeMillis(), plus
     * the auto-refresh state that isCategoryRecentlyRefreshed reads and updates.
     */
    @Keep
    public static class CategoryViewInfo {
        public final String name;
        public long view_time;
        public transient boolean isTriggerAutoRefresh;
        public transient boolean isAppForeground;
        public transient int mAutoRefreshType;

        CategoryViewInfo(String name) {
            this.name = name;
        }

        /**
         * Resets view_time and mAutoRefreshType but leaves isTriggerAutoRefresh and
         * isAppForeground as they were.
         */
        public void clear() {
            view_time = 0;
            mAutoRefreshType = 0;
        }
    }

    /**
     * Carries one network fetch from the background thread back to the main thread. requestId is
     * matched against requestSeq, and responseTime stays 0 when the fetch fails.
     */
    public static class RefreshRequest {
        public final int requestId;
        public long responseTime;
        public int errorCode;
        public final Map<String, CategoryItem> categories = new LinkedHashMap<>();

        public RefreshRequest(int requestId) {
            this.requestId = requestId;
        }

    }

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile VideoCategoryManager sInstance = null;
    /**
     * Holds only the built-in "video_new" entry, which is put in front of any applied list that
     * lacks that key.
     */
    private final Map<String, CategoryItem> localCategories = new LinkedHashMap<>();
    /**
     * The list that getCategories copies; its insertion order is the tab order.
     */
    private final Map<String, CategoryItem> currentCategories = new LinkedHashMap<>();
    /**
     * Items with a positive cachedIndex, keyed by category name; filled and emptied by
     * setCategorySelected.
     */
    private final Map<String, CategoryItem> selectedCategories = new LinkedHashMap<>();
    private final WeakContainer<CategoryListener> categoryListeners = new WeakContainer<>();
    /**
     * Background threads post their results here, so list replacement in handleMsg runs on the
     * main thread.
     */
    private WeakHandler refreshHandler = new WeakHandler(Looper.getMainLooper(), this);
    private Context context;
    /**
     * isLoaded turns true once the local list has been applied. isLoading keeps a second local
     * load from starting meanwhile.
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    /**
     * Response time of the last fetch that matched requestSeq. A failed fetch sets it to 0, so the
     * next refreshIfStale call is past its interval.
     */
    private long lastRefreshTime = 0;
    private long lastRequestTime = 0; // 上次发起网络请求的时间
    /**
     * Set while a fetch is in flight and cleared only by the matching onRefreshResult. requestSeq
     * numbers the fetches so that older results are ignored.
     */
    private boolean isRequesting = false;
    private int requestSeq = 0;
    /**
     * View and auto-refresh records by category name, written as JSON to
     * "feed_category_refresh_time" by the mark methods.
     */
    private final HashMap<String, CategoryViewInfo> categoryViewInfos = new HashMap<>();
    // for category refresh
    private ActivityStack.ForegroundListener appStateListener;

    /**
     * The unsynchronized read skips the lock once the instance exists. The second check inside the
     * lock stops two racing threads from each constructing one.
     */
    public static VideoCategoryManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoCategoryManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoCategoryManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Order matters: the defaults must be in currentCategories before the asynchronous local load
     * starts.
     */
    private VideoCategoryManager() {
        appStateListener = new CategoryRefreshListener(this);
        context = BaseApplication.getAppContext();
        initDefaultCategories();
        loadLocalCategories();
        // Registers the CategoryRefreshListener created above as an ActivityStack foreground
        // listener.
        ActivityStack.addListener(appStateListener);
        restoreViewInfos();
    }

    public void onStart() {
    }

    /**
     * Reloads only when the last applied fetch is older than one hour (short interval) or two
     * hours, and no logged-in request began in the last 30 seconds. Example: short interval, last
     * refresh 40 minutes ago; 2,400,000 < 3,600,000 ms, so it returns and logs a countdown of 1200
     * s.
     */
    public void refreshIfStale(boolean useShortInterval) {
        final long currentTime = System.currentTimeMillis();
        long refreshInterval;
        if (useShortInterval) {
            refreshInterval = 1000 * 3600L;
        } else {
            refreshInterval = 1000 * 3600L * 2;
        }

        if (Logger.debug()) {
            Logger.d("VideoCategoryManager", "interval=" + (refreshInterval / 1000));
        }

        if ((currentTime - lastRefreshTime) < refreshInterval) {
            if (Logger.debug()) {
                Logger.d("VideoCategoryManager", "do not refresh category now. count down " + (refreshInterval - currentTime + lastRefreshTime) / 1000 + "s.");
            }
            return;
        }

        if (Logger.debug()) {
            Logger.d("VideoCategoryManager", "more " + ((currentTime - lastRefreshTime - refreshInterval) / 1000) + "s.");
        }

        // lastRequestTime is stamped only for logged-in fetches, so this 30-second gap applies
        // only after one of those.
        if (currentTime - lastRequestTime < 30 * 1000) {
            return;
        }

        // Before the local list is loaded, it loads even when logged out, and that load then
        // fetches. Once loaded, it fetches from here only when logged in.
        if (LoginHelper.isLoggedIn() || !isLoaded) {
            if (!isLoaded) {
                loadLocalCategories();
            } else {
                requestCategoriesFromNetwork();
            }
        }
    }

    // 初始化默认的内置频道
    private void initDefaultCategories() {
        // The fallback tab uses the localized "all" string. Copying it into currentCategories
        // means getCategories already has one tab before any load finishes.
        localCategories.put("video_new",
                new CategoryItem("video_new", context.getString(R.string.category_all)));
        currentCategories.putAll(localCategories);
    }

    // 在后台线程加载本地持久化的列表
    private void loadLocalCategories() {
        // Repeated calls while loading or after loading do nothing. isLoading is reset in
        // handleMsg when the result arrives.
        if (isLoaded || isLoading) {
            return;
        }

        isLoading = true;
        final Runnable runnable = new CategoryRefreshTask(this);
        NamedThread thread = new NamedThread(runnable, "VideoCategory-LoadLocalData-Thread", false);
        thread.start();
    }

    // 此方法在后台执行
    void requestLocalCategories() {
        // Builds the map off the main thread and posts it as MSG_LOCAL_CATEGORIES for handleMsg to
        // apply.
        final Map<String, CategoryItem> categories = buildLocalCategories();
        final Message msg = refreshHandler.obtainMessage(MSG_LOCAL_CATEGORIES, categories);
        msg.sendToTarget();
    }

    // 主线程执行
    private void updateCategories(Map<String, CategoryItem> categories) {
        // A null or empty map leaves the current list untouched, so a blank load keeps what is
        // already shown.
        if (categories == null || categories.isEmpty()) {
            return;
        }

        currentCategories.clear();

        // Without "video_new", the built-in entry goes first. For example, input {subv_funny,
        // subv_game} gives video_new, subv_funny, subv_game. Input that has the key keeps its own
        // order.
        if (!MapUtils.mapContainsKey(categories, "video_new")) {
            currentCategories.putAll(localCategories);
        }
        currentCategories.putAll(categories);
    }

    private Map<String, CategoryItem> buildLocalCategories() {
        final LinkedHashMap<String, CategoryItem> categories = new LinkedHashMap<>();
        // Reads the same "category"/"video_category_list" entry that fetchCategories writes, which
        // holds the base64 of a protobuf response.
        String encoded = PrefsManager.getInstance().getStringWithDefault("category", "video_category_list", null);
        // Nothing saved yet: fall back to the fixed built-in list.
        if (StringUtils.isEmpty(encoded)) {
            return buildDefaultCategories(categories);
        }

        // Protobuf is tried first. Only when that throws is the string read as a JSON array, and a
        // JSON failure is logged, returning the map as it stands.
        if (!parsePbCategories(categories, encoded)) {
            try {
                JSONArray arr = new JSONArray(encoded);
                parseJsonCategories(categories, arr, false);
            } catch (Throwable e) {
                Logger.e("VideoCategoryManager", "exception in loadLocalDataByJSONParse : " + e.toString());
            }
        }
        return categories;
    }

    /**
     * Parses a fixed JSON array of twelve channels, video_new first, each of type 4. keepTipFlag
     * is false, so pinned is never set. A parse error is logged and the map is returned as it
     * stands.
     */
    private Map<String, CategoryItem> buildDefaultCategories(LinkedHashMap<String, CategoryItem> categories) {
        try {
            String arrayStr = "[{\"category\":\"video_new\",\"name\":\"推荐\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_voice\",\"name\":\"音乐\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_funny\",\"name\":\"搞笑\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_society\",\"name\":\"社会\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_comedy\",\"name\":\"小品\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_life\",\"name\":\"生活\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_movie\",\"name\":\"影视\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_entertainment\",\"name\":\"娱乐\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_cute\",\"name\":\"呆萌\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_game\",\"name\":\"游戏\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_boutique\",\"name\":\"原创\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4},{\"category\":\"subv_broaden_view\",\"name\":\"开眼\",\"icon_url\":\"\",\"web_url\":\"\",\"flags\":0,\"tip_new\":0,\"type\":4}]";
            JSONArray arr = new JSONArray(arrayStr);
            parseJsonCategories(categories, arr, false);
        } catch (Throwable e) {
            Logger.e("VideoCategoryManager", "exception in loadLocalDataByJSONParse : " + e.toString());
            return categories;
        }
        return categories;
    }

    /**
     * Returns true when base64 decoding, protobuf merging and channel parsing all finish without
     * throwing, even if the response had no channels and the map stayed empty.
     */
    private boolean parsePbCategories(Map<String, CategoryItem> categories, String encoded) {
        boolean succ = false;
        try {
            byte[] data = Base64.decode(encoded, android.util.Base64.DEFAULT);
            GetCategoryV2Response response = ProtobufNanoUtils.mergeFromBytes(data, new GetCategoryV2Response());
            parsePbChannels(categories, response, true);
            succ = true;
        } catch (Throwable e) {
            Logger.e("VideoCategoryManager", "exception in loadLocalDataByPBParse : " + e.toString());
            succ = false;
        }

        return succ;
    }

    /**
     * Codes for handleMsg: fetch success and fetch failure carry a RefreshRequest, and the local
     * load carries the built map.
     */
    private static final int MSG_REFRESH_SUCC = 10;
    private static final int MSG_REFRESH_FAIL = 11;
    private static final int MSG_LOCAL_CATEGORIES = 100;

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_SUCC:
                // An obj that is not a RefreshRequest becomes null, which onRefreshResult ignores.
                onRefreshResult(true, (msg.obj instanceof RefreshRequest) ?
                        (RefreshRequest) msg.obj : null);
                break;
            case MSG_REFRESH_FAIL:
                onRefreshResult(false, (msg.obj instanceof RefreshRequest) ?
                        (RefreshRequest) msg.obj : null);
                break;
            case MSG_LOCAL_CATEGORIES:
                // Unchecked cast of the map posted by requestLocalCategories.
                Map<String, CategoryItem> categories = (msg.obj instanceof Map) ?
                        (Map<String, CategoryItem>) msg.obj : null;

                // Applies the local list, ends the loading state and notifies listeners, then
                // starts a network fetch unless one is in flight. Saved channels show first, and
                // the server list replaces them when it arrives.
                updateCategories(categories);
                isLoaded = true;
                isLoading = false;
                notifyCategoriesChanged();
                requestCategoriesFromNetwork();
                break;
            default:
                break;
        }
    }

    /**
     * Listeners receive onRefreshStateChanged(false).
     */
    public void notifyCategoriesChanged() {
        notifyListeners(false);
    }

    /**
     * Passes refreshCount straight through as isRefreshing and skips null entries.
     */
    public void notifyListeners(boolean refreshCount) {
        for (CategoryListener item : categoryListeners) {
            if (item != null) {
                item.onRefreshStateChanged(refreshCount);
            }
        }
    }

    // 请求频道列表
    private void requestCategoriesFromNetwork() {
        // One fetch at a time; isRequesting is cleared when the matching result reaches
        // onRefreshResult.
        if (isRequesting) {
            return;
        }

        // Each fetch gets the next number, for example 1 then 2. onRefreshResult drops a result
        // whose id is no longer requestSeq.
        this.requestSeq += 1;
        final RefreshRequest request = new RefreshRequest(requestSeq);
        // Only logged-in fetches stamp lastRequestTime for the 30-second gap in refreshIfStale.
        if (LoginHelper.isLoggedIn()) {
            lastRequestTime = System.currentTimeMillis();
        }

        isRequesting = true;
        final Runnable task = new CategoryLoadTask(this, request);
        NamedThread thread = new NamedThread(task, "CategoryList-Thread", true);
        thread.start();
    }

    // 此方法在后台执行
    void fetchCategories(RefreshRequest request) {
        RequestInitializer.ensureInit(); // 请求前先完成初始化
        int errCode = 0;
        try {
            if (Logger.debug()) {
                Logger.d("VideoCategoryManager", "refresh category now.");
            }
            String url = ApiUrls.CATEGORY_LIST;
            GetCategoryV2Response response = null;
            String channels = "";
            try {
                // Request and decode exceptions are swallowed here. They leave response null,
                // which is then reported as error code 18.
                byte[] bytes = LoginHelper.requestData(url, null, null, null, null, false);
                if (!ArrayUtils.isByteArrayEmpty(bytes)) {
                    // The raw bytes are kept as base64 so the exact response can be saved and
                    // later decoded by parsePbCategories.
                    channels = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
                    try {
                        response = ProtobufNanoUtils.mergeFromBytes(bytes, new GetCategoryV2Response());
                    } catch (Throwable th) {
                        // 解析失败时按无数据处理
                    }
                }
            } catch (Throwable th) {
                // 请求失败时按无数据处理
            }

            // No parsed response gives errorCode 18 and MSG_REFRESH_FAIL, with responseTime left
            // at 0.
            if (response == null) {
                errCode = 18;
            } else {
                // Fills the request's own map rather than shared state, and saves the raw response
                // before posting success.
                parsePbChannels(request.categories, response, true);
                if (!StringUtils.isEmpty(channels)) {
                    final SharedPreferences.Editor editor = PrefsManager.getInstance().getEditor("category");
                    editor.putString(PrefsManager.normalizeKey("category", "video_category_list"), channels);
                    SharedPrefsEditorCompat.apply(editor);
                }
                request.responseTime = System.currentTimeMillis();
                request.errorCode = errCode;

                final Message msg = refreshHandler.obtainMessage(MSG_REFRESH_SUCC, request);
                msg.sendToTarget();
                return;
            }
        } catch (Throwable e) {
            // Exceptions outside the inner try, such as from channel parsing or saving
            // preferences, are turned into a network error code and reported as failure.
            errCode = TtUtils.getNetworkErrorCode(context, e);
        }

        request.errorCode = errCode;
        final Message msg = refreshHandler.obtainMessage(MSG_REFRESH_FAIL, request);
        msg.sendToTarget();
    }

    // 主线程执行
    private void onRefreshResult(boolean success, RefreshRequest request) {
        // Results of superseded fetches are dropped without touching isRequesting or
        // lastRefreshTime.
        if (request == null || request.requestId != requestSeq) {
            return;
        }

        isRequesting = false;
        // On failure responseTime is 0, so lastRefreshTime becomes 0 and the next refreshIfStale
        // is past its interval.
        lastRefreshTime = request.responseTime;
        // Failure or an empty result keeps the current list. Success replaces it, putting
        // "video_new" in front exactly as updateCategories does.
        if (!success || request.categories == null || request.categories.isEmpty()) {
            return;
        }

        currentCategories.clear();
        if (!MapUtils.mapContainsKey(request.categories, "video_new")) {
            currentCategories.putAll(localCategories);
        }
        currentCategories.putAll(request.categories);
        notifyCategoriesChanged();
    }

    /**
     * Records a view at view_time, clears the auto-refresh type and marks the app foreground. It
     * then writes the whole record map as JSON on every call. An empty name is ignored, and
     * isTriggerAutoRefresh keeps its earlier value.
     */
    public void markCategoryViewed(final String category_name, long view_time) {
        if (StringUtils.isEmpty(category_name)) {
            return;
        }

        CategoryViewInfo categoryViewInfo = categoryViewInfos.get(category_name);
        if (categoryViewInfo == null) {
            categoryViewInfo = new CategoryViewInfo(category_name);
            categoryViewInfos.put(category_name, categoryViewInfo);
        }
        categoryViewInfo.view_time = view_time;
        categoryViewInfo.mAutoRefreshType = 0;
        categoryViewInfo.isAppForeground = true;

        final String result = JsonParser2.getInstance().toJson(categoryViewInfos);
        AppData.getInstance().putStringPref("feed_category_refresh_time", result);
        Logger.d("VideoCategoryManager", result);
    }

    /**
     * Sets view_time to 0, so isCategoryRecentlyRefreshed sees now minus 0. That is past any
     * interval, so it returns false until a new view is recorded.
     */
    public void markCategoryAutoRefresh(final String category_name, int autoRefreshType) {
        if (StringUtils.isEmpty(category_name)) {
            return;
        }

        CategoryViewInfo categoryViewInfo = categoryViewInfos.get(category_name);
        if (categoryViewInfo == null) {
            categoryViewInfo = new CategoryViewInfo(category_name);
            categoryViewInfos.put(category_name, categoryViewInfo);
        }
        categoryViewInfo.view_time = 0;
        categoryViewInfo.isTriggerAutoRefresh = true;
        categoryViewInfo.mAutoRefreshType = autoRefreshType;

        final String result = JsonParser2.getInstance().toJson(categoryViewInfos);
        AppData.getInstance().putStringPref("feed_category_refresh_time", result);
        Logger.d("VideoCategoryManager", result);
    }

    /**
     * Empty or unknown names return false. A record without isTriggerAutoRefresh returns true with
     * no time check.
     */
    public boolean isCategoryRecentlyRefreshed(String category) {
        if (StringUtils.isEmpty(category)) {
            return false;
        }
        if (!MapUtils.mapContainsKey(categoryViewInfos, category)) {
            return false;
        }
        CategoryViewInfo categoryViewInfo = categoryViewInfos.get(category);
        if (categoryViewInfo == null) {
            return false;
        }

        if (!categoryViewInfo.isTriggerAutoRefresh) {
            return true;
        }

        // Background records use the background interval, falling back to the general one when it
        // is 0. When both are 0, the interval is 3600 s.
        long refresh_interval_seconds;
        if (!categoryViewInfo.isAppForeground) {
            refresh_interval_seconds = AppData.getInstance().getVideoCategoryBackgroundRefreshInterval();
            if (refresh_interval_seconds == 0) {
                refresh_interval_seconds = AppData.getInstance().getCategoryRefreshInterval();
            }
        } else {
            refresh_interval_seconds = AppData.getInstance().getCategoryRefreshInterval();
        }
        if (refresh_interval_seconds == 0) {
            refresh_interval_seconds = 60 * 60L;
        }

        // Example: interval 600 s, viewed 300,000 ms ago; 300,000 < 600,000, so the result is
        // true.
        final boolean isRecentRefresh = System.currentTimeMillis() - categoryViewInfo.view_time < 1000 * refresh_interval_seconds;
        Logger.d("VideoCategoryManager", category + " is recentRefresh " + isRecentRefresh);

        // A recent result with no type yet stores 4 in the foreground or 3 in the background, so
        // this check also changes state.
        if (isRecentRefresh && categoryViewInfo.mAutoRefreshType <= 0) {
            categoryViewInfo.mAutoRefreshType = categoryViewInfo.isAppForeground ? 4 : 3;
        }
        return isRecentRefresh;
    }

    /**
     * Returns 0 for an empty or unknown name, otherwise the stored type.
     */
    public int getAutoRefreshType(String categoryId) {
        if (StringUtils.isEmpty(categoryId)) {
            return 0;
        }

        if (!MapUtils.mapContainsKey(categoryViewInfos, categoryId)) {
            return 0;
        }

        CategoryViewInfo categoryViewInfo = categoryViewInfos.get(categoryId);
        return categoryViewInfo != null ? categoryViewInfo.mAutoRefreshType : 0;
    }

    /**
     * Reads the "feed_category_refresh_time" string from settings preferences and merges it into
     * the map. The Type from CategoryInfoMapToken lets fromJson return CategoryViewInfo values. An
     * empty string or empty result leaves the map as it is.
     */
    private void restoreViewInfos() {
        final String categoryInfosStr = AppData.getSettingsPrefsByType(BaseApplication.getAppContextOrNull(), 0).getString("feed_category_refresh_time", null);
        if (StringUtils.isEmpty(categoryInfosStr)) {
            return;
        }

        Type listType = new CategoryInfoMapToken(this).getType();
        Map<String, CategoryViewInfo> viewInfos = JsonParser2.getInstance().fromJson(categoryInfosStr, listType);
        if (!MapUtils.isMapEmpty(viewInfos)) {
            categoryViewInfos.putAll(viewInfos);
        }
    }

    /**
     * Only updates an existing record; an unknown category is not created.
     */
    public void setTriggerAutoRefresh(String category, boolean triggerAutoRefresh) {
        CategoryViewInfo categoryViewInfo = categoryViewInfos.get(category);
        if (categoryViewInfo != null) {
            categoryViewInfo.isTriggerAutoRefresh = triggerAutoRefresh;
        }
    }

    /** New-item counts shown as tips on category tabs, by category name. */
    private final HashMap<String, Integer> tipCounts = new HashMap<>();

    /**
     * Sets the tip count of a category (0 or less clears it). Listeners hear about a change, so
     * the category strip can redraw its tips; setting the same count again tells nobody.
     */
    public void setTipCount(String category, int count) {
        if (category == null) {
            return;
        }
        Integer old = tipCounts.get(category);
        int oldCount = old != null ? old : 0;
        // Example: count -3 with no entry gives oldCount 0 and newCount 0, so it returns without
        // notifying.
        int newCount = Math.max(count, 0);
        if (oldCount == newCount) {
            return;
        }
        if (newCount == 0) {
            tipCounts.remove(category);
        } else {
            tipCounts.put(category, newCount);
        }
        notifyCategoryUpdate();
    }

    /**
     * Calls onCategoriesChanged on each listener; setTipCount and setCategorySelected use it after
     * a change.
     */
    public void notifyCategoryUpdate() {
        for (CategoryListener listener : categoryListeners) {
            if (listener != null) {
                listener.onCategoriesChanged();
            }
        }
    }

    /**
     * Flags every record as background and auto-refresh triggered, so isCategoryRecentlyRefreshed
     * switches to the background interval. The change is not written to preferences.
     */
    void markAllBackground() {
        if (MapUtils.isMapEmpty(categoryViewInfos)) {
            return;
        }

        for (CategoryViewInfo info : categoryViewInfos.values()) {
            if (info != null) {
                info.isAppForeground = false;
                info.isTriggerAutoRefresh = true;
                Logger.d("VideoCategoryManager", " setBackground category refresh " + info.name);
            }
        }
    }

    /**
     * Works only for a valid category in the current list. cachedIndex is stored on the shared
     * CategoryItem, so currentCategories sees it too. A positive index adds the item to
     * selectedCategories, and 0 or less removes it. An unchanged index returns before notifying.
     */
    public void setCategorySelected(String categoryId, int cachedIndex) {
        if (StringUtils.isEmpty(categoryId)) {
            return;
        }

        final CategoryItem item = currentCategories.get(categoryId);
        if (item == null || !item.isValid()) {
            return;
        }

        if (getCategorySelected(categoryId) == cachedIndex) {
            return;
        }

        item.cachedIndex = cachedIndex;
        if (cachedIndex > 0) {
            selectedCategories.put(categoryId, item);
        } else {
            selectedCategories.remove(categoryId);
        }

        notifyCategoryUpdate();
    }

    /**
     * Reads only selectedCategories, so 0 means the category is not selected or the name is empty.
     */
    public int getCategorySelected(String categoryId) {
        if (StringUtils.isEmpty(categoryId)) {
            return 0;
        }
        final CategoryItem item = selectedCategories.get(categoryId);
        return item != null ? item.cachedIndex : 0;
    }

    /** Held weakly; hears about category list and tip changes on the main thread. */
    public void addCategoryListener(CategoryListener listener) {
        categoryListeners.add(listener);
    }

    public void removeCategoryListener(CategoryListener listener) {
        categoryListeners.remove(listener);
    }

    /** The current channels in their order ("video_new" first unless the server placed it). */
    public List<CategoryItem> getCategories() {
        return new ArrayList<>(currentCategories.values());
    }

    public CategoryItem getCategory(final String categoryId) {
        return (currentCategories != null) ? currentCategories.get(categoryId) : null;
    }

    /**
     * Returns the internal map itself, so changes made by the caller change this manager's
     * selection.
     */
    public Map<String, CategoryItem> getSelectedCategories() {
        return selectedCategories;
    }

    /**
     * Replaces the map contents only when the response has at least one channel. Null arguments or
     * no data leave the map untouched. Null channels, channels missing a category or name, and
     * repeated names are skipped, keeping the first; for example, [a, a, b] gives {a, b}.
     */
    public static void parsePbChannels(Map<String, CategoryItem> categories, GetCategoryV2Response response, boolean keepTipFlag) {
        if (categories == null || response == null || response.data == null) {
            return;
        }

        Channel[] channels = response.data;
        int channelCount = channels.length;
        if (channelCount <= 0) {
            return;
        }

        categories.clear();

        final List<String> dupList = new ArrayList<>();
        for (int i = 0; i < channelCount; i++) {
            Channel channel = channels[i];
            if (channel == null) {
                continue;
            }

            final String category_name = channel.category;
            final String category_desc = channel.name;
            if (StringUtils.isEmpty(category_name) || StringUtils.isEmpty(category_desc) || (dupList.contains(category_name))) {
                continue;
            }

            // The name is recorded before the validity check, so an invalid first entry also
            // blocks a later valid one with the same name.
            dupList.add(category_name);

            int type = channel.type;
            String icon_url = channel.iconUrl;
            String web_url = "";

            // Every item gets its sub-channels and the response-wide refreshStyle, while web_url
            // is always empty for protobuf channels.
            final CategoryItem categoryItem = new CategoryItem("", "", type, category_name, category_desc, "", icon_url, web_url).setChannels(channel.subChannel).setChannelCount(response.refreshStyle);
            categoryItem.flags = channel.flag;

            if (!categoryItem.isValid()) {
                Logger.w("VideoCategoryManager", "invalid category_item: " + type + " " + category_name);
                continue;
            }

            categories.put(category_name, categoryItem);
            // keepTipFlag only clears pinned; hidden is cleared for every accepted channel.
            if (keepTipFlag) {
                categoryItem.pinned = false;
            }
            categoryItem.hidden = false;
        }
    }

    /**
     * Follows the same filtering and replacement rules as parsePbChannels, reading JSON fields. A
     * missing "web_url" gives null rather than an empty string.
     */
    public static void parseJsonCategories(Map<String, CategoryItem> categories, JSONArray arr, boolean keepTipFlag) {
        if (categories == null || arr == null) {
            return;
        }

        final int cnt = arr.length();
        if (cnt <= 0) {
            return;
        }

        categories.clear();

        final List<String> dupList = new ArrayList<>();
        for (int i = 0; i < cnt; ++i) {
            final JSONObject jsonObj = arr.optJSONObject(i);
            if (jsonObj == null) {
                continue;
            }

            final String category_name = jsonObj.optString("category");
            final String category_id = jsonObj.optString("category_id");
            final String concern_id = jsonObj.optString("concern_id");
            final String category_desc = jsonObj.optString("name");
            if (StringUtils.isEmpty(category_name) || StringUtils.isEmpty(category_desc) || (dupList.contains(category_name))) {
                continue;
            }

            dupList.add(category_name);
            final String display_desc = jsonObj.optString("description");

            final String icon_url = jsonObj.optString("icon_url");
            final int type = jsonObj.optInt("type");
            final String web_url = jsonObj.optString("web_url", null);

            final CategoryItem categoryItem = new CategoryItem(category_id, concern_id, type, category_name, category_desc, display_desc, icon_url, web_url);
            categoryItem.flags = jsonObj.optInt("flags");

            if (!categoryItem.isValid()) {
                Logger.w("VideoCategoryManager", "invalid category_item: " + type + " " + category_name + " " + web_url);
                continue;
            }

            categories.put(category_name, categoryItem);
            if (keepTipFlag) {
                // pinned comes from "tip_new" only when keepTipFlag is set, while hidden always
                // comes from "default_add".
                categoryItem.pinned = JsonApiRequest.getBooleanFlag(jsonObj, "tip_new", true);
            }
            categoryItem.hidden = JsonApiRequest.getBooleanFlag(jsonObj, "default_add", false);
        }
    }

    public void onCategoryTabSelected(String cateGoryId) {
        if (TextUtils.isEmpty(cateGoryId)) {
            return;
        }
        // Index 0 removes the category from selectedCategories and notifies listeners if it was
        // selected.
        VideoCategoryManager.getInstance().setCategorySelected(cateGoryId, 0);

        // 关注频道被选中时清除关注视频的新消息数
        if (TextUtils.equals(cateGoryId, "subv_user_follow")) {
            NewCommentStore newCommentStore = ModuleContainer.getService(NewCommentStore.class);
            NewMessageCountEvent event = newCommentStore.getNewComments();
            // Writes back only when the follow count is positive, storing the event returned by
            // clearFollowNewVideoNum.
            if (event != null && event.getFollowNewVideoNum() > 0) {
                event = event.clearFollowNewVideoNum();
                newCommentStore.setNewComments(event);
            }
        }
    }
}
