/*
 * Loads and accumulates the cell list for one feed category. load builds an ArticleQueryObj from
 * the QueryParams, the CategoryParams config and timestamps taken from the current items, then
 * starts an ArticleQueryThread driven by a handler that calls back into this object. onQueryResult
 * accepts a result only when its channelType equals the latest requestSeq, filters and
 * deduplicates the cells, merges them into items and updates the shared FeedListState. A weakly
 * held FeedDataListener hears about each step and gets onLoaded last. setConfig must be called
 * before load or any result, since both dereference config.
 */
package com.ss.android.module.feed.provider;

import android.content.Context;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.concern.feed.FollowTabUtils;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.feed.datawork.ArticleQueryCallback;
import com.ss.android.module.feed.datawork.ArticleQueryHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.datawork.ArticleQueryThread;
import com.ss.android.newmedia.util.CollectionUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责加载某个feed tab的数据
 */
public class FeedDataProvider implements DataLoader<QueryParams, List<CellRef>>, ArticleQueryCallback {

    /**
     * Driven from onQueryResult and onQueryDone: onRefreshStart comes first whenever refreshing
     * was set, onAdResult, showMessage, onNoNewItems or onPendingLoad may follow, and onLoaded
     * always comes last.
     */
    public static interface FeedDataListener {

        void onQueryFinish();

        void onRefreshStart();

        void onNoNewItems();

        /**
         * count is the number of merged new cells, or -1 when a local refresh produced none.
         */
        void onAdResult(AdAction ad, boolean isLongPress, int count);

        void showMessage(String message, boolean isDrawable);

        /**
         * modified carries needNotify, which is false on failure and for an empty refresh into an
         * empty list; isRefresh is the refreshing flag as it stood before this result cleared it.
         */
        void onLoaded(boolean success, ArticleQueryObj ret, boolean modified, boolean isRefresh);

        /**
         * Sent when a result asks for a follow-up refresh outside video tabs; video tabs set
         * pendingMore instead.
         */
        void onPendingLoad();
    }

    private static final String TAG = "FeedDataProvider";

    /**
     * Passed unchanged into each ArticleQueryObj alongside config.category.
     */
    String category;
    /**
     * Weak, so the caller must keep its own strong reference; every callback site re-reads it and
     * skips null.
     */
    private WeakReference<FeedDataListener> listenerRef;
    private CategoryParams config;
    /**
     * Incremented for each started request; onQueryResult and onQueryDone drop results whose
     * channelType differs, so only the newest request counts.
     */
    private int requestSeq = 0;
    /**
     * Built with this provider as its ArticleQueryCallback; every query thread is started with it.
     */
    private final ArticleQueryHandler dataWorker = new ArticleQueryHandler(this);
    /**
     * items.get(0) supplies the top timestamp and the last item the bottom timestamp for the next
     * query.
     */
    private List<CellRef> items = new ArrayList<>();
    /**
     * The same instance is handed out by getPagingState, so callers see every change made here.
     */
    private final FeedListState pagingState = new FeedListState();
    private QueryParams queryParams;
    /**
     * Chooses between a top query with the front-insert merge and a bottom query with the ordered
     * merge; forced on when load finds the list empty.
     */
    private boolean refreshing = false;
    /**
     * True from startQuery until a matching result arrives; load declines while it is set.
     */
    private boolean loading = false;
    /**
     * Held only so cancelQuery can stop the previous thread.
     */
    WeakReference<ArticleQueryThread> workRef = null;
    private boolean pendingMore = false;

    public FeedDataProvider(String category) {
        this.category = category;
    }

    private Context getContext() {
        return BaseApplication.getInstance();
    }

    private String getString(int resId) {
        return BaseApplication.getInstance().getResources().getString(resId);
    }

    /**
     * Does not set refreshing itself, so on a non-empty list this acts as a bottom load unless
     * setRefreshing(true) was called first; the started/declined result is dropped.
     */
    public void refresh() {
        load(new QueryParams().setType(0).setKey("").setEnabled(true));
    }

    /**
     * Returns the live list, which later results keep mutating.
     */
    public List<CellRef> getItems() {
        return items;
    }

    public FeedListState getPagingState() {
        return pagingState;
    }

    /**
     * Ignores null or stale results. On success it filters the cells, then either puts new cells
     * before the old ones (refresh) or merges them in order after them, updating pagingState
     * either way. A recheck can re-arm refreshing for another load, and onLoaded is sent even on
     * failure.
     */
    @Override
    public void onQueryResult(boolean success, ArticleQueryObj ret) {
        if ((ret != null) && (requestSeq == ret.channelType)) {
            List<CellRef> newItems;
            List<CellRef> merged;
            boolean recheck;
            boolean updatePagingState;
            boolean needNotify = false;
            // Captured before the handling below clears refreshing, so onLoaded reports the mode
            // the request was made in.
            boolean refreshSnapshot = this.refreshing;
            FeedDataListener listener = null;
            // 更新加载状态
            loading = false;
            if (listenerRef != null) {
                listener = listenerRef.get();
            }
            if (refreshing) {
                if (listener != null) {
                    listener.onRefreshStart();
                }
            }
            newItems = new ArrayList<>();

            // The labeled block lets the failure and empty-refresh paths jump straight to the
            // final onLoaded call.
            handleResult:
            {
                if (!success) {
                    // On failure only refreshing is reset; items and pagingState stay as they
                    // were.
                    refreshing = false;
                    break handleResult;
                }
                // Removes cells from ret.cellRefs in place before the cache filter sees them.
                filterRebackItems(ret.cellRefs, ret.adInfo);
                newItems = FeedCacheManager.getInstance().filterCells(ret.cellRefs);
                updateVideoCategoryTime(ret, newItems);
                // A result flagged both local and network asks for a follow-up refresh at the end
                // of this method.
                recheck = ret.fromLocal && ret.isFromNetwork;
                updatePagingState = ret.refresh || recheck;
                boolean wasEmpty = items.isEmpty();
                // 更新刷新状态
                updateRefreshState(wasEmpty, updatePagingState, ret);
                // tab刷新
                if (refreshing) {
                    refreshing = false;

                    // For the first non-empty fill of an empty list that carries a server time, a
                    // follow-up is wanted only when the category was not recently refreshed.
                    if (wasEmpty && (!newItems.isEmpty()) && ret.serverTime > 0) {
                        recheck = !VideoCategoryManager.getInstance().isCategoryRecentlyRefreshed(config.subKey);
                    }
                    // 数据合并
                    merged = CellRefUtils.mergeCellRefsDedup(items, newItems, false);
                    // When flagged isLoadingMore the old cells are dropped, so they are not
                    // appended again below the merged ones.
                    if (ret.isLoadingMore) {
                        items.clear();
                    }
                    // 更新刷新时间
                    if (pagingState.lastRefreshTime < ret.firstShowTime) {
                        pagingState.lastRefreshTime = ret.firstShowTime;
                    }
                    int size = merged.size();
                    // 发通知
                    notifyResult(size, wasEmpty, ret, listener);
                    if (size <= 0) {
                        // With nothing new, notify only when old items are still on screen.
                        needNotify = !wasEmpty;
                        if (wasEmpty && ret.lastShowTime > 0) {
                            pagingState.lastLoadTime = ret.lastShowTime;
                        }
                        // An empty refresh of an empty list turns off load-more.
                        if (ret.refresh && wasEmpty) {
                            pagingState.canLoadMore = false;
                        }
                        if (listener != null) {
                            listener.onNoNewItems();
                        }
                        break handleResult;
                    }
                    // 更新上拉时间
                    if (ret.lastShowTime > 0) {
                        pagingState.lastLoadTime = ret.lastShowTime;
                    }
                    // 把旧数据加入
                    merged.addAll(items);
                    items.clear();
                    // A refresh into a non-empty list with updatePagingState true gives isLoading,
                    // canLoadMore and hasMore all true; into an empty list isLoading stays false.
                    pagingState.isLoading = updatePagingState && !wasEmpty;
                    pagingState.canLoadMore = updatePagingState || ret.isLoadingMore;
                    // Older items kept under the new ones keep the list's load-more state.
                    pagingState.hasMore = updatePagingState || ret.isLoadingMore || (!wasEmpty && pagingState.hasMore);
                    needNotify = true;
                } else {
                    // 记录上拉时间，更新上拉状态
                    boolean fromRemote = ret.refresh || ret.isFromNetwork;
                    merged = CellRefUtils.mergeCellRefsDedupOrdered(items, newItems, fromRemote, true);
                    boolean hasMoreData;
                    if (ret.refresh) {
                        // A refresh result has more data whenever anything merged; otherwise the
                        // server's isLoadingMore flag decides.
                        hasMoreData = !merged.isEmpty();
                    } else {
                        hasMoreData = ret.isLoadingMore;
                    }
                    // Example: refresh false and isLoadingMore true give canLoadMore false,
                    // isLoading false, hasMore true; refresh true with cells gives the reverse.
                    pagingState.canLoadMore = ret.refresh && hasMoreData;
                    pagingState.isLoading = ret.refresh && hasMoreData;
                    pagingState.hasMore = !ret.refresh && hasMoreData;
                    pagingState.updateRefreshState(ret.isFirstPage);

                    // Only moves backward: lastLoadTime 500 with lastShowTime 400 becomes 400,
                    // while 600 is ignored.
                    if (ret.lastShowTime > 0 && (pagingState.lastLoadTime > ret.lastShowTime)) {
                        pagingState.lastLoadTime = ret.lastShowTime;
                    }
                    needNotify = true;
                }

                if (!CollectionUtils.isCollectionEmpty(merged)) {
                    // Position 3 or the subv_user_follow key gets date cells inserted, anchored on
                    // the current last item when the list is not empty.
                    if (config.position == 3 || StringUtils.equal(config.key, "subv_user_follow")) {
                        if (items.size() > 0) {
                            items.addAll(FollowTabUtils.insertDateCells(merged, refreshing ? null : items.get(items.size() - 1)));
                        } else {
                            items.addAll(FollowTabUtils.insertDateCells(merged, null));
                        }
                    } else {
                        items.addAll(merged);
                    }
                }

                // Re-arming refreshing makes the next load query the top again; video tabs only
                // set pendingMore for the caller to poll, other tabs are asked through
                // onPendingLoad.
                if (recheck && LoginHelper.isAvailable()) {
                    refreshing = true;
                    if (ret.isVideoTab) {
                        pendingMore = true;
                    } else {
                        if (listener != null) {
                            listener.onPendingLoad();
                        }
                    }
                }
            }

            if (listener != null) {
                listener.onLoaded(success, ret, needNotify, refreshSnapshot);
            }
        }
    }

    /**
     * Runs only while refreshing. For an empty list refreshState becomes 0 or 1, decided by login
     * status when updatePagingState is set and by isFirstPage otherwise; e.g. updatePagingState
     * false with isFirstPage true gives 0. A non-empty list defers to FeedListState.
     */
    private void updateRefreshState(boolean isEmpty, boolean updatePagingState, ArticleQueryObj ret) {
        if (refreshing) {
            // 刷新状态的设置
            if (isEmpty) {
                if (updatePagingState ? SpipeData.getInstance().isLoggedIn() : ret.isFirstPage) {
                    pagingState.refreshState = 0;
                } else {
                    pagingState.refreshState = 1;
                }
            } else {
                // 更新刷新状态
                pagingState.updateRefreshState(ret.isFirstPage);
            }
        }
    }

    /**
     * With cells, stamps the category with serverTime for network results or the current time for
     * local ones, skipping a stamp of 0 or less, so a network result with serverTime 0 records
     * nothing; with no cells, only a local refresh stamps the current time.
     */
    private void updateVideoCategoryTime(ArticleQueryObj ret, List<CellRef> list) {
        if ((!CollectionUtils.isCollectionEmpty(list))) {
            // 记录最后刷新时间
            long refreshTime = ret.serverTime;
            if (!ret.isFromNetwork) {
                refreshTime = System.currentTimeMillis();
            }
            if (refreshTime > 0) {
                VideoCategoryManager.getInstance().markCategoryViewed(config.subKey, refreshTime);
            }
        } else if (refreshing && !ret.isFromNetwork) {
            // 无数据时记录当前时刻
            VideoCategoryManager.getInstance().markCategoryViewed(config.subKey, System.currentTimeMillis());
        }
    }

    /**
     * Called only from the refresh branch. New cells from a local result produce an ad callback
     * with the count or a formatted update message, while network results with cells say nothing.
     * With no cells it may set lastLoadTime and either shows network_unavailable (disabling
     * load-more on an empty list) or sends onAdResult with -1.
     */
    private void notifyResult(int newSize, boolean wasEmpty, ArticleQueryObj ret, FeedDataListener listener) {
        if (listener != null) {
            if (ret != null) {
                if (newSize > 0) {
                    if (!ret.isFromNetwork) {
                        if ((ret.adInfo != null)) {
                            listener.onAdResult(ret.adInfo, false, newSize);
                        } else {
                            listener.showMessage(String.format(getString(R.string.pattern_update), new Object[]{Integer.valueOf(newSize)}), true);
                        }
                    }
                } else {
                    if (wasEmpty && ret.lastShowTime > 0) {
                        pagingState.lastLoadTime = ret.lastShowTime;
                    }
                    if (ret.isFromNetwork) {
                        listener.showMessage(getString(R.string.network_unavailable), true);
                        // 后续没有数据了
                        if (wasEmpty) {
                            pagingState.canLoadMore = false;
                        }
                    } else {
                        listener.onAdResult(ret.adInfo, false, -1);
                    }
                }
            }
        }

    }

    /**
     * Same staleness check as onQueryResult; forwards completion as onQueryFinish.
     */
    @Override
    public void onQueryDone(ArticleQueryObj ret) {
        if (ret != null && requestSeq == ret.channelType) {
            if (listenerRef != null) {
                FeedDataListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onQueryFinish();
                }
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Lets callers force the next load into refresh mode on a non-empty list.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setListener(FeedDataListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void setConfig(CategoryParams config) {
        this.config = config;
    }

    /**
     * Returns true only when a query thread was started. It declines while loading or with null
     * params, when neither LoginHelper.isAvailable nor a local load applies, or when neither
     * refreshing nor pagingState.hasMore holds; e.g. a non-empty list, not refreshing, hasMore
     * false returns false.
     */
    public boolean load(QueryParams params) {
        boolean needLoad = false;
        // Stored before the guard, so params are kept even when the call is declined.
        queryParams = params;

        if (loading || queryParams == null) {
            // 返回
            return needLoad;
        }

        if (items == null) {
            items = new ArrayList<>();
        }
        // 设置刷新状态
        if (items.isEmpty()) {
            refreshing = true;
        }

        boolean localLoad = isLocalLoad(queryParams);
        if (LoginHelper.isAvailable() || localLoad) {
            // 上拉下拉接口
            if (refreshing || pagingState.hasMore) {
                // 控制参数的生成
                long bottomTime = getBottomBehotTime();
                long topTime = getTopBehotTime();
                boolean needFetch = needsFetch(queryParams, localLoad);

                // 数据请求
                ArticleQueryObj obj = new ArticleQueryObj(++requestSeq, category, localLoad, topTime, bottomTime, 20, needFetch, queryParams.enabled, false, queryParams.key, "",
                        config.category,
                        EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab), 1, 0L);
                obj.requestUrl = queryParams.extra;
                obj.isRefreshing = refreshing;

                // 特殊参数处理
                if (config.startTime > 0) {
                    obj.lastBehotTime = config.startTime;
                    obj.maxCellTime = config.endTime;
                }

                // 数据请求
                ArticleQueryThread articleQueryThread = new ArticleQueryThread(getContext(), dataWorker, obj);
                articleQueryThread.startQuery();
                // pendingMore is cleared because this load now serves any pending video-tab
                // recheck.
                loading = true;
                pendingMore = false;
                // 取消上一个请求
                cancelQuery();
                workRef = new WeakReference<>(articleQueryThread);
                needLoad = true;
            }
        }

        return needLoad;
    }

    /**
     * True only for a non-local refresh of an empty list whose type is not 2, and never once
     * lastRefreshTime is set or for config position 3.
     */
    private boolean needsFetch(QueryParams params, boolean localLoad) {
        boolean needFetch = (!localLoad && refreshing && items.isEmpty() && params.type != 2) ? true : false;
        if (pagingState.lastRefreshTime > 0) {
            needFetch = false;
        }
        if (needFetch && config != null && config.position == 3) {
            needFetch = false;
        }
        return needFetch;
    }

    /**
     * When appending, uses the last item's behotTime if lastLoadTime is unset or not older, else
     * lastLoadTime: last item 800 with lastLoadTime 600 gives 600, with 0 or 900 gives 800. An
     * empty list or a refresh gives 0.
     */
    private long getBottomBehotTime() {
        long bottomTime = 0;
        long maxTime;
        boolean isHotFirst = false;

        // 获取底部时间戳
        if (!CollectionUtils.isCollectionEmpty(items) && !refreshing) {
            maxTime = items.get(items.size() - 1).behotTime;
            isHotFirst = pagingState.lastLoadTime <= 0 || (pagingState.lastLoadTime >= maxTime && maxTime > 0);
            bottomTime = isHotFirst ? maxTime : pagingState.lastLoadTime;
            Logger.v(TAG, "query bottom: " + pagingState.lastLoadTime + " " + maxTime);
        }
        return bottomTime;
    }

    /**
     * While refreshing a non-empty list, takes the larger of lastRefreshTime and the first item's
     * behotTime, e.g. 1000 and 1200 give 1200. It stays 0 when pagingState.isLoading or for the
     * subv_user_follow key.
     */
    private long getTopBehotTime() {
        long topTime = 0;
        // 获取顶部时间戳
        if (!CollectionUtils.isCollectionEmpty(items) && refreshing) {
            long newTopTime = 0;
            boolean updateLastRefreshTime = !pagingState.isLoading;
            // 获取最新的behotTime
            if (updateLastRefreshTime) {
                long behotTime = items.get(0).behotTime;
                newTopTime = pagingState.lastRefreshTime > behotTime ? pagingState.lastRefreshTime : behotTime;
                Logger.v(TAG, "query top: " + pagingState.lastRefreshTime + " " + behotTime);
            }
            if (!"subv_user_follow".equals(config.key)) {
                topTime = newTopTime;
            }
        }
        return topTime;
    }

    /**
     * Type 6 always loads locally; otherwise only when LoginHelper is unavailable, the list is
     * empty, a refresh is under way and load-more is still allowed.
     */
    private boolean isLocalLoad(QueryParams params) {
        return params.type == 6 || ((!LoginHelper.isAvailable() && CollectionUtils.isCollectionEmpty(items) && refreshing) && pagingState.canLoadMore);
    }

    /**
     * Removes in place cellType 0 reback articles whose cached copy already had an impression, and
     * cellType 10 app cells that are missing, invalid, or installed and hidden by checkHide.
     * Removed group ids go out in one recommend_feed/reback_dup event, and the ad is enabled when
     * any were removed.
     */
    private void filterRebackItems(List<CellRef> result, AdAction ad) {
        if ((result != null) && (getContext() != null)) {
            Iterator<CellRef> ir = result.iterator();
            boolean needReport = false;
            JSONObject params = new JSONObject();
            JSONArray rebackIds = new JSONArray();

            while (true) {
                boolean removeIt;

                if (!ir.hasNext()) {
                    break;
                }

                CellRef ref = ir.next();
                if (ref != null) {
                    removeIt = false; // 此处必须赋值，switch流程中有可能不被赋值
                    Article ar;

                    switch (ref.cellType) {
                        case 0:
                            ar = ref.article;
                            if ((ar != null) && (ar.isReback())) {
                                Article cached = FeedCacheManager.getInstance().getArticle(ar.getItemKey());
                                if ((cached != null) && (cached.hasImpression())) {
                                    removeIt = true;
                                    needReport = true;
                                    rebackIds.put(cached.mGroupId);
                                }
                            }
                            break;

                        case 10:
                            AppAdv18 app = ref.appAdv18;
                            removeIt = (app == null) || (!app.isValid()) || ((AppInstallUtils.isAppInstalled(getContext(), app.mPackage)) && (app.checkHide(getContext())));
                            break;
                        default:
                            break;
                    }

                    if (removeIt) {
                        ir.remove();
                    }
                }
            }

            if (needReport && rebackIds.length() > 0) {
                try {
                    params.put("gids", rebackIds);
                } catch (JSONException e) {
                    // ignore
                }
                EventTracker.onEvent(this.getContext(), "recommend_feed", "reback_dup", 0, 0, params);
            }

            if ((ad != null) && (needReport)) {
                ad.enabled = true;
            }

        }
    }

    /**
     * Cancels the referenced thread if it is still reachable and always clears workRef; loading
     * and requestSeq are left as they are.
     */
    public void cancelQuery() {
        ArticleQueryThread workerRef = null;
        if (workRef != null) {
            workerRef = workRef.get();
        }
        if (workerRef != null) {
            workerRef.cancel();
        }
        workRef = null;
    }

    /**
     * Set by a video-tab recheck result; cleared by the next started load or by setPendingMore.
     */
    public boolean hasPendingMore() {
        return pendingMore;
    }

    public void setPendingMore(boolean pendingMore) {
        this.pendingMore = pendingMore;
    }

}
