/*
 * Runs a paged feed of short-video cells and the scroll sync with the detail screen opened from
 * it. loadData picks a refresh or a load-more time window from feedCache and cellList and starts
 * an ArticleQueryThread. onQueryDone and onQueryResult come back through queryListener;
 * onQueryResult merges the cells into cellList, updates the feedCache paging flags and redraws.
 * Tapping a type-49 cell (onCellState) hands up to twenty following feed items to FeedCache and
 * opens LittleVideoDetailActivity. While that screen is open, VideoLaunchParams posts arriving at
 * onCall drive scrolling, dislikes, counter sync and paging; fromDetail sends footer updates and
 * results through handler messages, and queryCounter makes callbacks ignore results from older
 * queries.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.LittleVideoFeedLoader;
import com.alvabex.feature.littlevideo.ViewTimeTracker;
import com.alvabex.feature.littlevideo.cache.FeedCache;
import com.alvabex.feature.littlevideo.detail.LittleVideoDetailActivity;
import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.alvabex.feature.littlevideo.huoshan.touch.TouchConfig;
import com.alvabex.feature.littlevideo.huoshan.event.ViewLocationEvent;
import com.alvabex.feature.littlevideo.huoshan.helper.TransitionInfoHelper;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.dislike.DislikeDialog.DislikeListener;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.main.UriSelectionHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.ViewDepthUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.AppEventLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.SpipeUser;
import com.ss.android.module.danmaku.DanmakuListView;
import com.ss.android.module.detail.VideoHost;
import com.ss.android.module.extras.ExtraBundleHolder;
import com.ss.android.module.feed.datawork.ArticleQueryCallback;
import com.ss.android.module.feed.datawork.ArticleQueryHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.datawork.ArticleQueryThread;
import com.ss.android.module.feed.FeedView.FeedViewOptions;
import com.ss.android.module.feed.ui.LoadStatusTracer;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video2.VideoLaunchParams;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most shared state (cellList, feedCache, handler, isRequesting, isDataDirty, footerHolder,
 * pullRefreshView, recyclerView) lives in BaseHuoshanFragment. This class gets query callbacks as
 * an ArticleQueryCallback and gets onCall posts because onCreate registers it on MessageBus;
 * onDestroy unregisters it.
 */
public class ArticleHuoshanFragment extends BaseHuoshanFragment implements UriSelectionHolder, EventListener, ArticleQueryCallback {
    /**
     * Bundle key for categoryId. onSaveInstanceState writes with it, and onCreate reads the same
     * literal key from the arguments.
     */
    private static final String PREFERENCE_CATEGORY_ID = "category_id";
    private String categoryId;
    private String currentCategory;
    /**
     * Adapter position, without header offset, of the cell the detail screen shows. onCellState
     * sets it on a tap, the doScroll route moves it by one per step, and handleMsg case 3
     * recomputes it from the bound holder.
     */
    private int currentPosition2;
    private String extra;
    private String subTab;
    /**
     * True while the detail screen drives loading. onCellState sets it for type-49 cells and the
     * loadmore route sets it; the exitFromHuoshanDetail route clears it. While true, footer
     * changes go through handler messages 4 and 5, and results are forwarded through message 6 and
     * reportLoadEnd.
     */
    private boolean fromDetail = false;
    /**
     * Counts case-3 retries made while the current cell's avatar view is not yet on screen. The
     * doScroll route resets it to 0 for each non-zero, non-draw offset; once it reaches 3, case 3
     * posts an empty viewKey instead of retrying.
     */
    private int scrollRetryCount = 0;
    /**
     * Dislikes received since the last cell was opened. onCellState resets it, and on exit from
     * the detail screen it is subtracted from the position scrolled back to.
     */
    private int dislikeCount = 0;
    /**
     * Records whether the last alignment used scrollBy (true) or smoothScrollToPosition (false).
     * Case 3 nudges by one row when it is true and re-aligns first when it is false.
     */
    private boolean scrollAdjusted = false;
    /**
     * True when cellList still holds cells past detailLoadOffset that were not yet sent to the
     * detail screen. The loadmore route then sends those cells instead of querying.
     */
    private boolean hasMoreDetail = false;
    /**
     * Index in cellList from which the loadmore route sends the next slice to the detail screen.
     * collectDetailFeeds adds to it, the loadmore route advances it by 20, and exit resets it to
     * 0.
     */
    private int detailLoadOffset = 0;
    /**
     * Set when a cell is opened while a refresh request is still running. While set, the doScroll
     * route does not queue messages 3 or 7; message 2 is still queued.
     */
    private boolean scrollSuppressed = false;

    /**
     * Default category. onCreate replaces it with the "category" argument whenever arguments
     * exist; Bundle.getString gives null if that key is absent. hasDislike is true only while the
     * value equals this default.
     */
    private String category = "hotsoon_video";

    @Override
    protected void onRetry() {
        super.onRetry();
    }

    /**
     * Decides whether a next page may be requested. An in-flight request or an empty list ends at
     * once through reportLoadEnd. Otherwise the footer shows loading, and the feedCache flags
     * choose the path: no more pages, an online next page, an offline local read, or an offline
     * toast.
     */
    void loadMore() {
        if (this.isRequesting) {
            reportLoadEnd();
        } else if (this.cellList.isEmpty()) {
            reportLoadEnd();
        } else {
            if (!fromDetail) {
                this.footerHolder.showLoading();
                this.footerText.setText(R.string.loading_article_label);
            } else {
                // The detail screen is in front here, so the footer update is queued as message 4;
                // handleMsg case 4 performs the same showLoading and label change.
                Message msg = Message.obtain();
                msg.what = 4;
                if (this.handler != null) {
                    this.handler.sendMessage(msg);
                }
            }
            // With neither hasMore nor canLoadMore there is nothing to fetch online or locally, so
            // the loading footer shown just above is replaced by the no-more-content text.
            if (!this.feedCache.hasMore && !this.feedCache.canLoadMore) {
                if (!fromDetail) {
                    this.footerHolder.showText(R.string.no_more_content);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 5;
                    if (this.handler != null) {
                        this.handler.sendMessage(msg);
                    }
                }
                reportLoadEnd();
            } else if (LoginHelper.isNetworkAvailable()) {
                if (this.feedCache.hasMore) {
                    long now = System.currentTimeMillis();
                    boolean isVisible = isResumed2();
                    // A load starts now if fromDetail is true, or if the fragment is resumed and
                    // more than 1000 ms have passed since visibleTime. For example, resumed with
                    // visibleTime set 400 ms ago, the runnable is re-posted for 1000 ms later;
                    // removeCallbacks first keeps only one pending. When the fragment is not
                    // resumed and not fromDetail, nothing is scheduled.
                    if ((isVisible && now - this.visibleTime > 1000L) || fromDetail) {
                        this.refreshMethod = "pre_load_more";
                        this.refreshType = "pre_load_more";
                        loadData();
                    } else if (isVisible) {
                        this.handler.removeCallbacks(this.loadMoreRunnable);
                        this.handler.postDelayed(this.loadMoreRunnable, 1000L);
                    }
                } else {
                    // Online but hasMore is false, so canLoadMore alone does not trigger a network
                    // page.
                    if (!fromDetail) {
                        this.footerHolder.showText(R.string.no_more_content);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        if (this.handler != null) {
                            this.handler.sendMessage(msg);
                        }
                    }
                    reportLoadEnd();
                }
            } else if (this.feedCache.canLoadMore) {
                this.refreshMethod = "pre_load_more";
                loadData();
            } else {
                // Offline with nothing local left: the footer is hidden and a no-connection toast
                // is shown.
                reportLoadEnd();
                this.footerHolder.hide();
                ToastUtils.showToast(this.activity, R.string.ss_error_no_connections);
            }
        }
    }

    /**
     * Posts an event with no cells, the current feedCache.hasMore and a true last flag, but only
     * when fromDetail is true. Each early exit of loadMore, loadData and onQueryResult calls it.
     */
    private void reportLoadEnd() {
        if (fromDetail) {
            LittleVideoFeedLoader.postVideoEvent("hotsoon_video", null, feedCache.hasMore, true);
        }
    }

    /**
     * Reads pendingRefreshType and refreshMethod into locals and resets both, so each is used by
     * one call only. isDataDirty chooses a refresh (cells newer than the top of the list) or a
     * load more (cells older than the bottom). It then builds an ArticleQueryObj stamped with the
     * incremented queryCounter and starts it on a new ArticleQueryThread.
     */
    @Override
    protected void loadData() {
        int pendingRefreshType = this.pendingRefreshType;
        this.pendingRefreshType = -1;
        String refreshMethod = this.refreshMethod;
        this.refreshMethod = null;
        int limitCount = 20;
        this.handler.removeMessages(101);
        // A second call during a request only shows the loading hint; the pendingRefreshType and
        // refreshMethod read above are already cleared and are not restored.
        if (this.isRequesting) {
            showTipResource(R.string.ss_hint_loading);
        } else {
            FragmentActivity activity = this.getActivity();
            // Without an activity or when not resumed the load is dropped, unless fromDetail is
            // true. Loads requested from the detail screen must still run while this fragment is
            // not resumed.
            if (activity == null || !isResumed2()) {
                if(!fromDetail){
                    return;
                }
            }
            // An empty list always takes the refresh path, because the load-more window needs a
            // last cell to read behotTime from.
            if (this.cellList.isEmpty()) {
                this.isDataDirty = true;
            }
            boolean onlyLocal = false;
            // Offline, only the local store can answer (onlyLocal). On a refresh, the load stops
            // with a network-unavailable tip when the list has cells or nothing local is left;
            // only an empty list with canLoadMore goes on. A load more goes on only while
            // canLoadMore is true.
            if (!LoginHelper.isNetworkAvailable()) {
                onlyLocal = true;
                this.footerHolder.hide();
                if (this.isDataDirty) {
                    if (!this.cellList.isEmpty() || this.cellList.isEmpty() && !this.feedCache.canLoadMore) {
                        this.isDataDirty = false;
                        this.pullRefreshView.onRefreshComplete();
                        showTip(getString(R.string.network_unavailable));
                        reportLoadEnd();
                        return;
                    }
                } else if (!this.feedCache.canLoadMore) {
                    reportLoadEnd();
                    return;
                }
            } else if (!this.isDataDirty && !this.feedCache.hasMore) {
                reportLoadEnd();
                return;
            }

            // pendingRefreshType 0 marks the automatic refresh on entering the tab. onQueryDone
            // reads autoRefreshPending to log refresh_auto.
            if (pendingRefreshType == 0) {
                this.autoRefreshPending = true;
                refreshMethod = "enter_auto";
            } else {
                this.autoRefreshPending = false;
            }

            // Load more always uses the "load_more" method and overrides any method set by the
            // caller.
            if (!this.isDataDirty) {
                refreshMethod = "load_more";
                reportCategoryRefresh("load_more");
            }

            if (this.isDataDirty && this.tipView.isHeaderCollapsed(this.pullRefreshView)) {
                this.dismissTip();
            }

            // isRequesting stays true until onQueryResult receives a result with a matching
            // counter, or until the loadmore route clears it.
            this.isRequesting = true;
            attachToMainFeed();
            // Each query gets a new counter value. onQueryDone and onQueryResult accept a result
            // only when obj.channelType equals the current queryCounter, so results of superseded
            // queries are dropped.
            ++this.queryCounter;
            // The loading footer appears only for a load more on a non-empty list; a refresh shows
            // the pull-refresh indicator instead.
            if (!this.cellList.isEmpty() && !this.isDataDirty) {
                if (!fromDetail) {
                    this.footerHolder.showLoading();
                    this.footerText.setText(R.string.loading_article_label);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    if (this.handler != null) {
                        this.handler.sendMessage(msg);
                    }
                }
            } else {
                this.footerHolder.hide();
            }
            hideNoDataView();

            long minBehotTime;
            long maxBehotTime;
            // Refresh on a non-empty list asks for cells newer than max(lastRefreshTime, first
            // cell's behotTime): lastRefreshTime 1000 and first cell 1200 give minBehotTime 1200.
            // An empty list or feedCache.isLoading gives an open window of 0 and 0.
            if (this.isDataDirty) {
                if (!this.cellList.isEmpty() && !this.feedCache.isLoading) {
                    long behotTime = this.cellList.get(0).behotTime;
                    minBehotTime = this.feedCache.lastRefreshTime > behotTime ? this.feedCache.lastRefreshTime : behotTime;
                    Logger.v("ArticleHuoshanFragment", "query top: " + this.feedCache.lastRefreshTime + " " + behotTime);
                    maxBehotTime = 0L;
                } else {
                    minBehotTime = 0L;
                    maxBehotTime = 0L;
                }
            } else {
                // Load more asks for cells older than maxBehotTime. That is lastLoadTime when it
                // is positive and older than the last cell (or the cell has no behotTime), else
                // the last cell's behotTime. lastLoadTime 500 with last cell 800 gives 500;
                // lastLoadTime 0 gives 800.
                long behotTime = this.cellList.get(this.cellList.size() - 1).behotTime;
                if (this.feedCache.lastLoadTime > 0L && (this.feedCache.lastLoadTime < behotTime || behotTime <= 0L)) {
                    maxBehotTime = this.feedCache.lastLoadTime;
                } else {
                    maxBehotTime = behotTime;
                }
                Logger.v("ArticleHuoshanFragment", "query bottom: " + this.feedCache.lastLoadTime + " " + behotTime);
                if (maxBehotTime > 0L) {
                    // Start time of the load more; reportChannelFetch measures the fetch duration
                    // from it.
                    this.lastLoadMoreTime = System.currentTimeMillis();
                }
                minBehotTime = 0L;
            }

            // Maps pendingRefreshType to a method label only when none was set earlier. Type 0
            // already set "enter_auto", and type 3 from handleRefreshClick has no case, so the
            // method stays null.
            if (TextUtils.isEmpty(refreshMethod)) {
                switch (pendingRefreshType) {
                    case 1:
                        refreshMethod = "tab";
                        break;
                    case 2:
                        refreshMethod = "click";
                        break;
                    case 4:
                        refreshMethod = "auto";
                        break;
                    case 6:
                        refreshMethod = "last_read";
                        break;
                    case 7:
                        refreshMethod = "pull";
                        break;
                    default:
                        break;
                }
            }
            // First page only for a network refresh of an empty list, and never once
            // feedCache.lastRefreshTime is positive.
            boolean isFirstPage = !onlyLocal && isDataDirty && cellList.isEmpty();
            if (this.feedCache.lastRefreshTime > 0L) {
                isFirstPage = false;
            }
            EnumSet<ArticleQueryObj.CtrlFlag> ctrlFlags = null;
            // Control flags are sent only when isPaused, the on_hotsoon_video_tab argument, is
            // true. An empty subTab selects onHotSoonVideoTab, the two sub-tab strings select
            // their own flags, and any other subTab sends null.
            if (isPaused) {
                if (StringUtils.isEmpty(subTab)) {
                    ctrlFlags = EnumSet.of(ArticleQueryObj.CtrlFlag.onHotSoonVideoTab);
                }else if(subTab.equals(getResources().getString(R.string.hotsoon_sub_tab))){
                    ctrlFlags = EnumSet.of(ArticleQueryObj.CtrlFlag.onTopHotSoon);
                }else if(subTab.equals(getResources().getString(R.string.aweme_sub_tab))){
                    ctrlFlags = EnumSet.of(ArticleQueryObj.CtrlFlag.onTopAweme);
                }
            }
            ArticleQueryObj obj = new ArticleQueryObj(this.queryCounter, category, onlyLocal,
                    minBehotTime, maxBehotTime, limitCount, isFirstPage, false,
                    refreshMethod, null, extra, ctrlFlags, pageSize, 0L);
            // Copies isDataDirty onto the query; reportChannelFetch reads obj.isRefreshing to
            // choose the refresh or load-more timing.
            obj.isRefreshing = isDataDirty;
            MonitorReporter.reportStatus("hotsoon_video_querydata",0,new JSONObject());
            ArticleQueryThread article = new ArticleQueryThread(activity, this.queryListener, obj);
            article.startQuery();
            // cancelQuery runs after the new thread has started but before currentQuery is
            // replaced. It therefore cancels the previous query, not the one just started.
            cancelQuery();
            this.currentQuery = new WeakReference<ArticleQueryThread>(article);
            // The refresh indicator is turned on only if the thread has not already finished, so a
            // query answered at once does not leave the indicator spinning.
            if (isDataDirty) {
                if (!pullRefreshView.isRefreshing()) {
                    if (!article.isFinished()) {
                        pullRefreshView.setRefreshing();
                    }
                }
            }
        }
    }

    /**
     * Drops type-69 cells that fail isAdCell, in place. It uses the iterator's remove, because
     * removing from the list inside a for-each would throw ConcurrentModificationException. Null
     * or empty input returns unchanged.
     */
    private void removeInvalidAds(List<CellRef> cellRefs) {
        if (cellRefs == null || cellRefs.size() == 0)
            return;
        Iterator<CellRef> iter = cellRefs.iterator();
        while (iter.hasNext()) {
            CellRef ad = iter.next();
            if (ad != null && ad.cellType == 69 && !isAdCell(ad)) {
                iter.remove();
            }
        }
    }

    /**
     * True only when every link from cell to ugc_ad_data is non-null and its type is exactly
     * "app", "web" or "action"; any null link gives false.
     */
    private boolean isAdCell(CellRef cell) {
        return cell != null && cell.ugcVideoEntity != null && cell.ugcVideoEntity.raw_data != null
                && cell.ugcVideoEntity.raw_data.ugc_ad_data != null
                && ("app".equals(cell.ugcVideoEntity.raw_data.ugc_ad_data.type)
                || "web".equals(cell.ugcVideoEntity.raw_data.ugc_ad_data.type) || "action"
                .equals(cell.ugcVideoEntity.raw_data.ugc_ad_data.type));
    }

    /**
     * Without a created view, or with a null or stale result (channelType not equal to
     * queryCounter), only reportLoadEnd runs. A current result clears isRequesting, reports
     * timings and either reports the failure or merges the cells: a refresh prepends them and
     * scrolls to the top, and a load more appends them.
     */
    @Override
    public void onQueryResult(boolean success, ArticleQueryObj obj) {
        if (!isViewCreated()) {
            reportLoadEnd();
        } else if (obj != null && this.queryCounter == obj.channelType) {
            this.isRequesting = false;
            attachToMainFeed();
            reportChannelFetch(obj);
            this.footerHolder.hide();
            if (this.isDataDirty) {
                this.pullRefreshView.onRefreshComplete();
            } else {
                this.setVisibleTime(true);
            }

            // Computed before isDataDirty is cleared below, so the label reflects the kind of
            // query this result answers.
            String refreshType = isDataDirty ? "refresh" : "load_more";
            if (!success) {
                // retryCount is used as the error code. Code 19 shows its tip only when the list
                // is empty; any other failure always shows one.
                if (obj.retryCount != 19 || this.cellList.isEmpty()) {
                    showTipResource(TtUtils.getErrorMessageRes(obj.retryCount));
                }

                if (isDataDirty) {
                    this.isDataDirty = false;
                }

                // Maps the error code to a label for monitoring. For example, code 14 during a
                // refresh logs "category_refresh_network_timeout"; unlisted codes log
                // "unknown_error".
                String errorType = "unknown_error";
                switch (obj.retryCount) {
                    case 12:
                        errorType = "no_connections";
                        break;
                    case 13:
                        errorType = "connect_timeout";
                        break;
                    case 14:
                        errorType = "network_timeout";
                        break;
                    case 15:
                        errorType = "network_error";
                        break;
                    case 16:
                        errorType = "server_error";
                        break;
                    case 17:
                        errorType = "api_error";
                        break;
                    case 19:
                        errorType = "service_unavailable";
                        break;
                    default:
                        break;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("stat",errorType);
                    MonitorReporter.reportStatus("hotsoon_video_request",0,jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                EventTracker.onEvent(this.getActivity(), "load_status", "category_" + refreshType + "_" + errorType,
                        obj.errorCode, 0L, LoadStatusTracer.buildLoadStatus(activity, obj));

                // A failed load still answers the detail screen, with no cells and the current
                // hasMore.
                if (fromDetail) {
                    LittleVideoFeedLoader.postVideoEvent("hotsoon_video", null, feedCache.hasMore, true);
                }
            } else {
                EventTracker.onEvent(this.getActivity(), "load_status", "category_" + refreshType + "_done", 0L,
                        0L, LoadStatusTracer.buildLoadStatus(activity, obj));

                boolean doRetrieve = false;
                // True only for a result that came from the local store and is also marked
                // isFromNetwork. It triggers a follow-up network refresh at the end of this
                // method, unless the freshness check below clears it.
                boolean fromNetwork = obj.fromLocal && obj.isFromNetwork;
                ViewTimeTracker.getInstance().setLastTime(System.currentTimeMillis());
                // doRetrieve later opens every paging flag and chooses how refreshState is set for
                // an empty list.
                if (obj.refresh || fromNetwork) {
                    doRetrieve = true;
                }

                // Captured before any merge, so it tells whether the list was empty when the query
                // was sent.
                boolean firstTime = this.cellList.isEmpty();
                // Invalid ads are removed before both size reports, so the retrieve and filter
                // monitors both get the post-filter size.
                removeInvalidAds(obj.cellRefs);
                JSONObject jsonObject = new JSONObject();
                try{
                    if(obj.cellRefs!=null){
                        jsonObject.put("retrievet_data_size",obj.cellRefs.size());
                        MonitorReporter.reportStatus("hotsoon_video_request_retrieve_size",0,jsonObject);
                    }
                }
                catch(Throwable t){
                    Logger.throwException(t);
                }
                JSONObject filterJson = new JSONObject();
                try{
                    if(obj.cellRefs!=null){
                        filterJson.put("filter_data_size",obj.cellRefs.size());
                        MonitorReporter.reportStatus("hotsoon_video_request_filter_size",0,filterJson);
                    }
                }catch(Throwable t){Logger.throwException(t);}

                // Forwards the cells and hasMore to the detail screen as message 6. If the last
                // immediate forward was less than 3000 ms ago, the message is delayed 3000 ms and
                // lastUpdateTipTime is not moved. Forwards at t=0 and t=1000 arrive at about 0 and
                // 4000.
                if(fromDetail){
                    Message msg = Message.obtain();
                    msg.what = 6;
                    msg.obj = obj.cellRefs;
                    msg.arg1 = obj.hasMore?1:0;
                    long now = System.currentTimeMillis();
                    if (now - this.lastUpdateTipTime < 3000L) {
                        if (this.handler != null) {
                            this.handler.sendMessageDelayed(msg, 3000L);
                        }
                    } else {
                        this.lastUpdateTipTime = now;
                        if (this.handler != null) {
                            this.handler.sendMessageDelayed(msg, 0L);
                        }
                    }
                }

                boolean autoScroll;
                boolean hasMoreData;

                List<CellRef> resultList = obj.cellRefs;
                new ArrayList<>();
                // Refresh path: new cells go in front of the old ones, paging flags are set, and
                // the list scrolls to the top.
                if (this.isDataDirty) {
                    this.isDataDirty = false;
                    int count = 0;
                    // On a first load whose server time is within the category refresh interval
                    // (seconds, times 1000), the follow-up network refresh is skipped. Interval
                    // 600 gives a 600000 ms window.
                    if (firstTime && !resultList.isEmpty() && obj.serverTime > 0L) {
                        long now = System.currentTimeMillis();
                        long interval = appConfig.getCategoryRefreshInterval();
                        long lastTime = obj.serverTime;
                        if (now - lastTime < 1000L * interval) {
                            Logger.d("ArticleHuoshanFragment", "lastTime is " + lastTime + " and interval is " + 1000L * interval);
                            fromNetwork = false;
                        }
                    }
                    boolean replace;
                    // With both lists non-empty and either no upper time bound (maxBehotTime ≤ 0)
                    // or a non-refresh result with more pages, the merged list is used only for
                    // count. The old cells are dropped, so the new page replaces them.
                    if (!this.cellList.isEmpty() && !resultList.isEmpty()
                            && (obj.maxBehotTime <= 0L || !obj.refresh && obj.hasMore)) {
                        count = CellRefUtils.mergeCellRefsDedup(this.cellList, resultList, false).size();
                        this.cellList.clear();
                        replace = true;
                    } else {
                        replace = false;
                    }
                    // An empty list sets refreshState to 0 when doRetrieve and logged in, or when
                    // not doRetrieve and first page; otherwise 1. A kept list is merged with the
                    // new cells and refreshState is set by updateRefreshState.
                    if (this.cellList.isEmpty()) {
                        if (doRetrieve ? this.accountManager.isLoggedIn() : obj.isFirstPage) {
                            this.feedCache.refreshState = 0;
                        } else {
                            this.feedCache.refreshState = 1;
                        }
                    } else {
                        resultList = CellRefUtils.mergeCellRefsDedup(this.cellList, resultList, false);
                        replace = true;
                        count = resultList.size();
                        this.feedCache.updateRefreshState(obj.isFirstPage);
                    }

                    int size = resultList.size();

                    JSONObject json = new JSONObject();
                    try {
                        json.put("fetch_num", size);
                        MonitorReporter.reportStatus("hotsoon_video_request_fetch_number", 0,
                                json);
                    } catch (Throwable throwable) {
                        Logger.throwException(throwable);
                    }

                    // lastRefreshTime only moves forward, so the next refresh window never starts
                    // older than the newest shown time.
                    if (this.feedCache.lastRefreshTime < obj.firstShowTime) {
                        this.feedCache.lastRefreshTime = obj.firstShowTime;
                    }
                    // No cells: lastLoadTime is set on a first load, a tip or notice is shown, and
                    // the list is redrawn only if old cells were dropped. The return skips the
                    // scroll to top and the follow-up network refresh.
                    if (size <= 0) {
                        if (firstTime && obj.lastShowTime > 0L) {
                            this.feedCache.lastLoadTime = obj.lastShowTime;
                        }

                        if (obj.refresh) {
                            showTipResource(R.string.network_unavailable);
                            if (firstTime) {
                                this.feedCache.canLoadMore = false;
                            }
                        } else if (obj.adInfo == null) {
                            showNoticeDefault(null, true);
                        } else {
                            showNoticeDefault(obj.adInfo, false);
                        }
                        if (replace) {
                            refreshList();
                        }
                        return;
                    }

                    if (obj.adInfo != null) {
                        showNotice(obj.adInfo, false, size);
                    }

                    // New cells come first and old cells follow. cellList is cleared here and
                    // refilled from resultList further down, so new cells end up on top.
                    resultList.addAll(this.cellList);
                    this.cellList.clear();
                    // doRetrieve opens every paging flag. isLoading becomes true unless this was
                    // the first load, and a later refresh then queries with an open time window.
                    if (doRetrieve) {
                        this.feedCache.isLoading = !firstTime;
                        this.feedCache.canLoadMore = true;
                        this.feedCache.hasMore = true;
                    } else {
                        // count is clamped to the page size before the update tip: 25 merged
                        // against 20 fetched shows 20, and a negative count also becomes 20.
                        if (count < 0 || count > size) {
                            count = size;
                        }
                        if (count > 0) {
                            showTip(String.format(getString(R.string.pattern_update), Integer.valueOf(count)));
                        }
                        // Without more pages only the footer text changes; the feedCache flags
                        // keep their earlier values.
                        if (obj.hasMore) {
                            this.feedCache.isLoading = false;
                            this.feedCache.canLoadMore = true;
                            this.feedCache.hasMore = true;
                        } else {
                            if (this.footerHolder != null && LoginHelper.isNetworkAvailable()) {
                                this.footerHolder.showText(R.string.no_more_content);
                            }
                        }
                    }

                    if (obj.lastShowTime > 0L) {
                        this.feedCache.lastLoadTime = obj.lastShowTime;
                    }
                    hasMoreData = false;
                    autoScroll = true;
                } else {
                    // Load-more path: new cells are merged after the old ones. The existence check
                    // runs for refresh or network results.
                    boolean needCheckExist = obj.refresh || obj.isFromNetwork;
                    resultList = CellRefUtils.mergeCellRefsDedupOrdered(this.cellList, resultList,
                            needCheckExist, true);
                    // For a refresh-typed result on this path, canLoadMore follows whether
                    // anything came back, and isLoading is set when it did. Otherwise hasMore
                    // follows the server.
                    if (obj.refresh) {
                        hasMoreData = !resultList.isEmpty();
                        this.feedCache.canLoadMore = hasMoreData;
                        if (hasMoreData) {
                            this.feedCache.isLoading = true;
                        }
                    } else {
                        hasMoreData = obj.hasMore;
                        this.feedCache.hasMore = hasMoreData;
                        this.feedCache.updateRefreshState(obj.isFirstPage);
                    }

                    // lastLoadTime only moves toward older times on load more. With lastLoadTime
                    // 900 and lastShowTime 700 it becomes 700, the next bottom cursor.
                    if (obj.lastShowTime > 0L && this.feedCache.lastLoadTime > obj.lastShowTime) {
                        this.feedCache.lastLoadTime = obj.lastShowTime;
                    }

                    if (this.feedCache.canLoadMore) {
                        this.footerHolder.showMore();
                    }
                    autoScroll = false;
                }
                // Cells are appended to cellList. An empty result still redraws and passes
                // hasMoreData to setVisibleTime.
                if (!resultList.isEmpty()) {
                    cellList.addAll(resultList);
                    refreshList();
                } else {
                    this.setVisibleTime(hasMoreData);
                    refreshList();
                }
                if (autoScroll) {
                    this.recyclerView.scrollToPosition(0);
                }
                // A local result that asked for network data is followed at once by a network
                // refresh with pendingRefreshType 0. isRequesting was cleared above, so loadData
                // does not stop at its in-flight check.
                if (fromNetwork && LoginHelper.isNetworkAvailable()) {
                    this.isDataDirty = true;
                    this.pendingRefreshType = 0;
                    loadData();
                }

            }
        } else {
            reportLoadEnd();
        }
    }

    /**
     * Runs for the current query only. It turns on the refresh indicator for a refresh and logs
     * refresh_auto when loadData marked an automatic refresh.
     */
    @Override
    public void onQueryDone(ArticleQueryObj obj) {
        if (isViewCreated() && obj != null) {
            if (this.queryCounter == obj.channelType) {
                if (this.isDataDirty && this.pullRefreshView != null && !this.pullRefreshView.isRefreshing()) {
                    this.pullRefreshView.setRefreshing();
                }

                if (this.autoRefreshPending) {
                    this.refreshType = "refresh_auto";
                    reportCategoryRefresh("refresh_auto");
                    MonitorReporter.reportStatus("hotsoon_video_enter_auto_refresh",0,new JSONObject());
                }
            }
        }
    }

    /**
     * Handles the messages queued by loadMore, loadData, onQueryResult and onCall. Messages
     * arriving after the view is gone are dropped.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!isViewCreated() || this.rootView == null) {
            return;
        }

        switch (msg.what) {
        // Redraws a single position; "changed" tells refreshListAt whether the cell there was
        // removed.
        case 1: {
            Bundle bd = msg.getData();
            if (bd != null) {
                int position = bd.getInt("index");
                boolean isRemoving = bd.getBoolean("changed");
                refreshListAt(position, isRemoving);
            }
            break;
        }
        // Zero-offset doScroll: brings the current cell into view. first adds the header count to
        // currentPosition2 and never goes below 0.
        case 2: {
            if (this.recyclerView == null) {
                break;
            }
            int first = Math.max(this.currentPosition2 + recyclerView.getHeaderViewsCount(), 0);
            int firstPosition = this.recyclerView.getFirstVisiblePosition();
            // If the last visible row is fewer than 2 positions past the current cell, the cell is
            // on screen. scrollBy its top then moves it to the top of the list. With 1 header,
            // currentPosition2 10 and last visible 12: 12-1-10=1, so scrollBy is used.
            if (this.recyclerView.getLastVisiblePosition()
                    - this.recyclerView.getHeaderViewsCount() - this.currentPosition2 < 2) {
                // getChildAt takes a child index, which is the adapter position minus the first
                // visible position.
                if (this.recyclerView.getChildAt(first - firstPosition) != null) {
                    this.recyclerView.scrollBy(0,
                            this.recyclerView.getChildAt(first - firstPosition).getTop());
                }
                this.scrollAdjusted = true;
            } else {
                this.recyclerView.smoothScrollToPosition(first);
                this.scrollAdjusted = false;
            }

            // The transition parameters come from the bound holder. If the cell is not laid out
            // yet, no ViewLocationEvent is posted.
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForLayoutPosition(first);
            if (holder instanceof com.alvabex.feature.littlevideo.huoshan.HuoshanVideoHolder) {
                String transitionParam = TransitionInfoHelper.buildTransitionParams(((HuoshanVideoHolder) holder).mAvatarView,
                        ((HuoshanVideoHolder) holder).mImageUrl,
                        ((HuoshanVideoHolder) holder).mExtraLabel,
                        ((HuoshanVideoHolder) holder).mRootView.getBottom(),
                        HuoshanViewFactory.UNSET_TYPE,
                        (int) UIUtils.dip2Px(activity, 1.0F));

                ViewLocationEvent event = new ViewLocationEvent();
                event.viewKey = transitionParam;
                MessageBus.post(event);
            }
            break;
        }
        // Non-zero doScroll: keeps the list in step with the detail screen, moving one row in the
        // direction given by arg1.
        case 3: {
            if (this.recyclerView != null) {
                int lastPosition = this.recyclerView.getLastVisiblePosition();
                int firstPosition = this.recyclerView.getFirstVisiblePosition();
                int first = Math.max(this.currentPosition2 + recyclerView.getHeaderViewsCount(), 0);
                int cellHeight = msg.arg2;
                int direction = msg.arg1;
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                // Retry delay grows with cell height and shrinks with density: cellHeight 600 at
                // 480 dpi gives 25*600/480+1 = 32 ms. The arithmetic is done in long.
                int time = dm.densityDpi > 0L ? (int) (25L * cellHeight / dm.densityDpi + 1L) : 0;
                if (this.scrollAdjusted) {
                    // Moving up from an even position, or down from an odd one, scrolls by one
                    // cell height plus 1 dp. That 1 dp equals the decoration gap used when
                    // hasDislike is true. Positions are paired by parity, so the scroll changes
                    // row only when the move crosses a pair.
                    if (direction < 0) {
                        if (!isAtTop(this.recyclerView)) {
                            if (first % 2 == 0) {
                                this.recyclerView.scrollBy(0, -((int) UIUtils.dip2Px(this.activity, 1.0F) + cellHeight));
                            }
                        }
                    } else {
                        if (this.recyclerView.canScrollVertically(1)) {
                            if (first % 2 != 0) {
                                this.recyclerView.scrollBy(0, (int) UIUtils.dip2Px(this.activity, 1.0F) + cellHeight);
                            }
                        }
                    }

                    RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForLayoutPosition(first);
                    if (holder instanceof com.alvabex.feature.littlevideo.huoshan.HuoshanVideoHolder) {
                        // Re-derives currentPosition2 from the holder. A negative adapter position
                        // (not bound) keeps the old value.
                        if (holder.getAdapterPosition() >= 0) {
                            currentPosition2 = holder.getAdapterPosition()
                                    - this.recyclerView.getHeaderViewsCount();
                        }
                        if(((HuoshanVideoHolder) holder).mAvatarView!=null) {
                            Rect localVisibleRect = new Rect();
                            ((HuoshanVideoHolder) holder).mAvatarView.getGlobalVisibleRect(localVisibleRect);
                            // A visible rect with top 0 is taken as not yet on screen. The list
                            // smooth-scrolls and re-posts case 3 after time ms, up to three
                            // retries; the fourth attempt posts an empty viewKey instead.
                            if (localVisibleRect.top == 0) {
                                if (recyclerView != null && scrollRetryCount < 3) {
                                    this.recyclerView.smoothScrollToPosition(first);
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    message.arg1 = direction;
                                    message.arg2 = cellHeight;
                                    this.handler.sendMessageDelayed(message, time);
                                } else {
                                    ViewLocationEvent event = new ViewLocationEvent();
                                    event.viewKey = "";
                                    MessageBus.post(event);
                                }
                                scrollRetryCount++;
                                break;
                            }
                            String transitionParam = TransitionInfoHelper.buildTransitionParams(
                                    ((HuoshanVideoHolder) holder).mAvatarView,
                                    ((HuoshanVideoHolder) holder).mImageUrl,
                                    ((HuoshanVideoHolder) holder).mExtraLabel,
                                    ((HuoshanVideoHolder) holder).mRootView.getBottom(),
                                    HuoshanViewFactory.UNSET_TYPE,
                                    (int) UIUtils.dip2Px(activity, 1.0F));

                            ViewLocationEvent event = new ViewLocationEvent();
                            event.viewKey = transitionParam;
                            MessageBus.post(event);
                        }
                    } else {
                        ViewLocationEvent event = new ViewLocationEvent();
                        event.viewKey = "";
                        MessageBus.post(event);
                    }
                } else {
                    // Not adjusted yet: the same alignment as case 2, but scrollBy is used only
                    // when the last visible row is exactly one past the current cell.
                    if (lastPosition - recyclerView.getHeaderViewsCount() - this.currentPosition2 == 1) {
                        this.scrollAdjusted = true;
                        if (this.recyclerView.getChildAt(first - firstPosition) != null) {
                            this.recyclerView.scrollBy(0, this.recyclerView.getChildAt(first - firstPosition).getTop());
                        }
                    } else {
                        this.recyclerView.smoothScrollToPosition(first);
                        this.scrollAdjusted = false;
                    }

                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(first);
                    if (holder instanceof com.alvabex.feature.littlevideo.huoshan.HuoshanVideoHolder) {
                        String transitionParam = TransitionInfoHelper.buildTransitionParams(((HuoshanVideoHolder) holder).mAvatarView,
                                ((HuoshanVideoHolder) holder).mImageUrl,
                                ((HuoshanVideoHolder) holder).mExtraLabel,
                                ((HuoshanVideoHolder) holder).mRootView.getBottom(),
                                HuoshanViewFactory.UNSET_TYPE,
                                (int) UIUtils.dip2Px(activity, 1.0F));

                        ViewLocationEvent event = new ViewLocationEvent();
                        event.viewKey = transitionParam;
                        MessageBus.post(event);
                    }
                }
            }
            break;
        }
        // Footer update requested by loadMore or loadData while fromDetail was true.
        case 4: {
            this.footerHolder.showLoading();
            this.footerText.setText(R.string.loading_article_label);
            break;
        }
        case 5: {
            this.footerHolder.showText(R.string.no_more_content);
            break;
        }
        // Non-empty cell lists are posted with hasMore from arg1 and a false last flag. An empty
        // result posts null with the last flag equal to hasMore.
        case 6: {
            if(msg.obj!=null&& ((List)msg.obj).size()>0){
                LittleVideoFeedLoader.postVideoEvent("hotsoon_video", (List)msg.obj, msg.arg1==1,false);
            }else{
                LittleVideoFeedLoader.postVideoEvent("hotsoon_video", null, msg.arg1==1,msg.arg1==1);
            }
            break;
        }
        // Draw-mode doScroll. The position skips type-69 cells counted from the last
        // detailStartIndex and then becomes the new detailStartIndex.
        case 7: {
            if (this.recyclerView != null) {
                int first2 = adjustPositionSkipAd(Math.max(this.currentPosition2 + this.recyclerView.getHeaderViewsCount(), 0));
                this.detailStartIndex = first2;
                int cellHeight = msg.arg2;
                // Moving up from an even position that is not at the top scrolls up one cell
                // height plus 1 dp.
                if (msg.arg1 < 0 && !isAtTop(this.recyclerView) && first2 % 2 == 0) {
                    this.recyclerView.scrollBy(0, -(cellHeight + (int) UIUtils.dip2Px(this.activity, 1.0F)));
                }
                
                int firstPosition = this.recyclerView.getFirstVisiblePosition();
                // Scrolling by the child's bottom edge brings the content just below that child to
                // the top of the list.
                if (this.recyclerView.getChildAt(first2 - firstPosition) != null) {
                    this.recyclerView.scrollBy(0, this.recyclerView.getChildAt(first2 - firstPosition).getBottom());
                }
            }

            break;
        }
        default:
            break;
        }
    }

    /**
     * True for a null list or one with no children. Otherwise true only when the first visible
     * position is 0 or less and the list cannot scroll further up.
     */
    public static boolean isAtTop(ExtendRecyclerView recyclerView) {
        boolean isTop = true;
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            if (recyclerView.getFirstVisiblePosition() <= 0) {
                if (ViewCompat.canScrollVertically(recyclerView, -1)) {
                    isTop = false;
                }
            } else {
                isTop = false;
            }
        }
        return isTop;
    }

    /**
     * Layout inflated into the pull-refresh container by onViewCreated; a value of 0 or less would
     * skip it.
     */
    protected int getExtraLayoutId() {
        return R.layout.article_list_extra;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_huoshan_tab;
    }

    /**
     * Saves category, categoryId and the tab flag under the same keys that onCreate reads from the
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("category", this.category);
        outState.putString(PREFERENCE_CATEGORY_ID, this.categoryId);
        outState.putBoolean("on_hotsoon_video_tab", this.isPaused);
        super.onSaveInstanceState(outState);
    }

    /**
     * The query is held only weakly, so a collected thread leaves nothing to cancel. The reference
     * is always cleared.
     */
    private void cancelQuery() {
        ArticleQueryThread aqt = this.currentQuery != null ? this.currentQuery.get() : null;
        if (aqt != null) {
            aqt.cancel();
        }
        this.currentQuery = null;
    }

    /**
     * Logs category_refresh only for the default category, the one where hasDislike is true.
     */
    void reportCategoryRefresh(String refreshMethod) {
        if (hasDislike) {
            JSONObject object = new JSONObject();
            try {
                object.put("category_name", category);
                object.put("refresh_method", refreshMethod);
                AppLogger2.logEvent("category_refresh", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Shifts the position forward past ad cells between the detail start index and it.
    private int adjustPositionSkipAd(int pos) {
        if (this.cellList != null && this.cellList.size() != 0 && this.detailStartIndex < pos && pos <= this.cellList.size()) {
            for (int i = detailStartIndex; i < pos && i < this.cellList.size(); i++) {
                CellRef cell = this.cellList.get(i);
                if (cell != null && cell.cellType == 69) {
                    pos++;
                }
            }
        }
        return pos;
    }

    /**
     * Refreshes through pullToRefresh and marks hasPendingLoad.
     */
    public void startRefresh() {
        pullToRefresh();
        if (!this.hasPendingLoad) {
            this.hasPendingLoad = true;
        }
    }

    /**
     * Scrolls to the top and, when idle, sets pendingRefreshType 3 for button 3 or 1 for button 0;
     * other ids leave it unchanged. lastTabRefreshTime is the start time reportChannelFetch
     * measures from, and loadData is not called directly here.
     */
    public void handleRefreshClick(int buttonId) {
        if (isViewCreated()) {
            this.recyclerView.scrollToPosition(0);
            if (!this.isRequesting) {
                if (buttonId == 3) {
                    this.pendingRefreshType = 3;
                    reportCategoryRefresh("back_key");
                } else if (buttonId == 0) {
                    this.pendingRefreshType = 1;
                    reportCategoryRefresh("tab_refresh");
                }
                this.lastTabRefreshTime = System.currentTimeMillis();
                this.pullRefreshView.setRefreshing();
            }
        }
    }

    /**
     * Deletes the cell from the article store only for persistent cell types; dislikedCell is
     * cleared in every case.
     */
    protected void persistDislikedCell() {
        if (this.dislikedCell != null) {
            int cellType = this.dislikedCell.cellType;
            ArticleDataManager dataManager = ArticleDataManager.getInstance(this.activity);
            if (dataManager != null && CellRef.isOtherPersistentType(cellType)) {
                dataManager.deleteCell(cellType, this.dislikedCell.key, this.dislikedCell.category);
            }
            this.dislikedCell = null;
        }
    }

    /**
     * Dispatches VideoLaunchParams posts by route. A null info is ignored, but a null extras
     * bundle is not checked before use.
     */
    @Subscriber
    public void onCall(VideoLaunchParams info){
        if(info==null) return;
        String route = info.route;
        Bundle bundle = info.extras;
        // Any video_id of 0 or more counts as a dislike, even if no cell matches. A type-49 cell
        // is flagged and pendingDislikeUpdate makes onResume redraw the list.
        if("onUGCVideoDislike".equals(route)){
            long groupId = bundle.getLong("video_id", -1L);
            if(groupId >=0L ){
                dislikeCount++;
                Object o = adapter.findCellByGroupId(groupId);
                if (o instanceof CellRef) {
                    CellRef cellRef = (CellRef) o;
                    dislikedCell = cellRef;
                    if (cellRef.cellType == 49) {
                        cellRef.dislike = true;
                        pendingDislikeUpdate = true;
                    }
                    persistDislikedCell();
                }
            }
        }else if("exitFromHuoshanDetail".equals(route)){
            if(adapter!=null){
                adapter.reportPendingAds();
            }
            Logger.d("ArticleHuoshanFragment", "METHOD_HUOSHAN_EXTIT_VIDEO_DETAIL before = "+dislikeCount+" mCurPos = "+currentPosition2);
            fromDetail = false;
            detailLoadOffset = 0;
            if(recyclerView!=null && dislikeCount > 0){
                // After dislikes, the list returns to the current position minus the dislikes,
                // moved past type-69 cells. It is then aligned to the start of a pair counted
                // after the headers: 1 header with first2 8 scrolls to 7, and 0 headers with
                // first2 5 scrolls to 4.
                int first2 = adjustPositionSkipAd(currentPosition2 + recyclerView.getHeaderViewsCount() - dislikeCount);
                if (recyclerView.getHeaderViewsCount() % 2 == 0) {
                    if (first2 % 2 == 0) {
                        recyclerView.scrollToPosition(first2);
                    } else {
                        recyclerView.scrollToPosition(first2 - 1);
                    }
                } else {
                    if (first2 % 2 == 0) {
                        recyclerView.scrollToPosition(first2 - 1);
                    } else {
                        recyclerView.scrollToPosition(first2);
                    }
                }
            }
            isLoadDisabled = true;
        }else if("doScroll".equals(route)){
            //表示不允许刷新
            isLoadDisabled = true;
            // The sign of offset gives the direction and view_height the cell height used for the
            // scroll step; a missing view_height reads as -1.
            int offset = bundle.getInt("offset");
            int height = bundle.getInt("view_height", -1);
            Logger.d("ArticleHuoshanFragment", "METHOD_HUOSHAN_DO_SCORLL offset is " + String.valueOf(offset));
            boolean isDraw = bundle.getBoolean("is_draw");
            // Draw mode with the setting enabled uses message 7. Other non-zero offsets use
            // message 3 with the retry counter reset, and a zero offset uses message 2.
            // sendMessageAtFrontOfQueue runs the scroll before already queued messages.
            if (isDraw && AppSettings.getInstance().shortVideoShowNewVideos.isEnabled()) {
                if (offset > 0) {
                    currentPosition2++;
                }
                if (offset < 0) {
                    currentPosition2--;
                }
                Message message = Message.obtain();
                message.what = 7;
                message.arg1 = offset;
                message.arg2 = height;
                if (this.handler != null && !scrollSuppressed) {
                    this.handler.sendMessageAtFrontOfQueue(message);
                }
            } else if (offset != 0) {
                if (offset > 0) {
                    currentPosition2++;
                } else {
                    currentPosition2--;
                }
                scrollRetryCount = 0;
                Message message = Message.obtain();
                message.what = 3;
                message.arg1 = offset;
                message.arg2 = height;
                if (this.handler != null && !scrollSuppressed) {
                    this.handler.sendMessageAtFrontOfQueue(message);
                }
            } else {
                Message message = Message.obtain();
                message.what = 2;
                if (this.handler != null) {
                    this.handler.sendMessageAtFrontOfQueue(message);
                }
            }
        }else if("dataSync".equals(route)){
            // Unlike the dislike route, only a video_id above 0 is accepted.
            long groupId = bundle.getLong("video_id", -1L);
            if(groupId > 0L && adapter!=null){
                Object o = adapter.findCellByGroupId(groupId);
                if (o instanceof CellRef) {
                    CellRef cellRef = (CellRef) o;
                    if (cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null &&
                            cellRef.ugcVideoEntity.raw_data.user != null && cellRef.ugcVideoEntity.raw_data.user.relation != null
                            && cellRef.ugcVideoEntity.raw_data.action != null && cellRef.ugcVideoEntity.raw_data.user.info != null) {
                        // Copies the follow state and counters from the detail screen into the
                        // cell model.
                        cellRef.ugcVideoEntity.raw_data.user.relation.is_following = bundle.getInt("is_following");
                        SpipeUser user = new SpipeUser(cellRef.ugcVideoEntity.raw_data.user.info.user_id);
                        user.setIsFollowing(cellRef.ugcVideoEntity.raw_data.user.relation.is_following == 1);

                        cellRef.ugcVideoEntity.raw_data.action.digg_count = bundle.getInt("digg_count");
                        cellRef.ugcVideoEntity.raw_data.action.comment_count = bundle.getInt("comment_count");
                        cellRef.ugcVideoEntity.raw_data.action.play_count = bundle.getInt("play_count");
                        cellRef.ugcVideoEntity.raw_data.action.user_digg = bundle.getInt("user_digg");

                        // The same values are written into the cell's stored JSON so the
                        // serialized cell matches the model. pendingDataSyncUpdate makes onResume
                        // redraw, but only when no dislike redraw is pending; otherwise it waits
                        // for a later resume.
                        try {
                            JSONObject jSONObject = new JSONObject(cellRef.jsonData);
                            if (jSONObject.has("raw_data")) {
                                JSONObject rawData = jSONObject.optJSONObject("raw_data");
                                if (rawData.has("action")) {
                                    JSONObject actionJson = rawData.optJSONObject("action");
                                    actionJson.put("digg_count", bundle.getInt("digg_count"));
                                    actionJson.put("comment_count", bundle.getInt("comment_count"));
                                    actionJson.put("play_count", bundle.getInt("play_count"));
                                    actionJson.put("user_digg", bundle.getInt("user_digg"));
                                    rawData.put("action", actionJson);
                                }
                                if (rawData.has("user")) {
                                    JSONObject userJson = rawData.optJSONObject("user");
                                    JSONObject relationJson = userJson.optJSONObject("relation");
                                    relationJson.put("is_following", bundle.getInt("is_following"));
                                    userJson.put("relation", relationJson);
                                    rawData.put("user", userJson);
                                }

                                jSONObject.put("raw_data", rawData);
                            }
                            cellRef.jsonData = jSONObject.toString();
                            pendingDataSyncUpdate = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else if("loadmore".equals(route)){
            // Next page request from the detail screen. Cells already in cellList past
            // detailLoadOffset are sent first; only when none remain is a real load more started.
            fromDetail = true;
            if(hasMoreDetail){
                ArrayList<CellRef> toDetailCellRefs = new ArrayList<>();
                int curStartPos = detailLoadOffset;
                int count = 0;
                // Sends up to 20 non-null cells starting at detailLoadOffset, type-69 cells
                // included. The offset advances by 20 only when the twentieth is reached. With 50
                // cells and offset 20, cells 20 to 39 are sent, the offset becomes 40 and
                // hasMoreDetail is true (30 > 20); the next call sends 40 to 49 and sets it false.
                for(int i=curStartPos;i<cellList.size();i++){
                    CellRef cellRef = this.cellList.get(i);
                    if(cellRef!=null){
                        toDetailCellRefs.add(cellRef);
                        if (count >= 19) {
                            detailLoadOffset += 20;
                            break;
                        }
                        count++;
                    }
                }
                LittleVideoFeedLoader.postVideoEvent("hotsoon_video",toDetailCellRefs, true,false);
                hasMoreDetail = this.cellList.size() - curStartPos > 20;
            }else{
                // Any running query is cancelled and isRequesting cleared, so loadMore does not
                // stop at its in-flight check.
                cancelQuery();
                this.isRequesting = false;
                loadMore();
            }
            if(recyclerView != null){
                recyclerView.smoothScrollToPosition(Math.max(currentPosition2 + recyclerView.getHeaderViewsCount(), 0));
            }
        }
    }

    @Override
    public boolean isVisibleToUser() {
        FragmentActivity fragmentActivity = getActivity();
        // Asks the hosting TabFragmentHost; outside such a host the fragment counts as visible.
        return fragmentActivity instanceof TabFragmentHost ? ((TabFragmentHost) fragmentActivity).isFragmentVisible(this) : true;
    }

    /**
     * Called when this page becomes the selected one. A user change clears the list and reloads.
     * Otherwise an empty list online loads with type 0, and a list whose view time has expired
     * refreshes with type 4.
     */
    public void onSetAsPrimaryPage(int cls) {
        if (cls == 1 && !getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        if (!isViewCreated()) {
            Logger.v("ArticleHuoshanFragment", "onSetAsPrimaryPage !viewValid " + this.currentCategory);
        } else {
            if (this.cellList.isEmpty()) {
                showLoading();
            }
            Logger.v("ArticleHuoshanFragment", "onSetAsPrimaryPage " + this.currentCategory + " " + this.isRequesting);
            attachToMainFeed();
            updateStatusBarColor();
            // checkDataVersionChanged stores the new version as it reports it, so a change is
            // reported once and is used up here even when a request is in flight.
            boolean changed = checkDataVersionChanged();
            if (!this.isRequesting) {
                if (changed && !this.cellList.isEmpty() && LoginHelper.isNetworkAvailable()) {
                    this.cellList.clear();
                    this.feedCache.reset();
                    refreshList();
                    if (accountManager.isLoggedIn()) {
                        this.feedCache.refreshState = 0;
                    } else {
                        this.feedCache.refreshState = 1;
                    }
                    loadData();
                } else {
                    boolean needLoadMore = this.cellList.isEmpty();
                    // With an empty category neither type is set, and only an empty list triggers
                    // the refresh.
                    if(!StringUtils.isEmpty(category)){
                        if (needLoadMore && LoginHelper.isNetworkAvailable()) {
                            pendingRefreshType = 0;
                        } else {
                            needLoadMore = !ViewTimeTracker.getInstance().isTimeValid();
                            if (needLoadMore && LoginHelper.isNetworkAvailable()) {
                                pendingRefreshType = 4;
                            }
                        }
                    }
                    if (needLoadMore) {
                        startRefresh();
                    }
                }
            }
        }
    }


    /**
     * Undoes the visible hint set by onSetAsPrimaryPage for the same cls value.
     */
    public void onUnsetAsPrimaryPage(int cls) {
        if (cls == 1 && getUserVisibleHint()) {
            setUserVisibleHint(false);
        }
    }

    /**
     * Collects the non-empty image URLs of the attached HuoshanViewHolder rows. It returns null
     * before the list exists.
     */
    @Override
    public Set<Uri> getSelectedUris() {
        if (this.recyclerView == null) {
            return null;
        } else {
            Set<Uri> uriList = new HashSet<Uri>();
            for (int i = 0, count = this.recyclerView.getChildCount(); i < count; i++) {
                View childView = this.recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(childView);
                if (holder instanceof com.alvabex.feature.littlevideo.huoshan.HuoshanViewHolder) {
                    String imageUrl = ((HuoshanViewHolder) holder).getImageUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        uriList.add(Uri.parse(imageUrl));
                    }
                }
            }
            return uriList;
        }
    }

    /**
     * While a request is running, the indicator is closed and pendingRefreshType is dropped.
     * Otherwise the list is marked for refresh; a user change clears the list and cache and sets
     * refreshState before loadData.
     */
    public void pullToRefresh() {
        if (isRequesting) {
            showTipResource(R.string.ss_hint_loading);
            this.pullRefreshView.onRefreshComplete();
            this.pendingRefreshType = -1;
        } else {
            this.isDataDirty = true;
            this.setVisibleTime(false);
            if (checkDataVersionChanged() && !this.cellList.isEmpty()) {
                this.cellList.clear();
                this.feedCache.reset();
                refreshList();
                if (accountManager.isLoggedIn()) {
                    this.feedCache.refreshState = 0;
                } else {
                    this.feedCache.refreshState = 1;
                }
            }
            this.loadData();
        }
    }

    @Override
    public List<CellRef> getCellRefs() {
        // Returns the live list, so changes made by a caller reach the feed.
        return this.cellList;
    }

    @Override
    public void refreshFeed() {
    }


    @Override
    public DanmakuListView getDanmakuController() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public VideoHost.CellCallback getPullRefreshHelper() {
        return null;
    }

    @Override
    public String getCategoryName() {
        return category;
    }

    /**
     * Registers on MessageBus before reading the arguments, so onCall can fire as soon as onCreate
     * runs. hasDislike holds only for the default category.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        MessageBus.register(this);
        if (arguments != null) {
            this.category = arguments.getString("category");
            this.categoryId = arguments.getString("category_id");
            this.isPaused = arguments.getBoolean("on_hotsoon_video_tab");
            subTab = arguments.getString("hotsoon_sub_tab");
        }

        hasDislike = "hotsoon_video".equals(this.category);
        if (hasDislike) {
            IntentFilter pkgFilter = new IntentFilter();
            pkgFilter.addDataScheme("package");
            pkgFilter.addAction("android.intent.action.PACKAGE_ADDED");
            pkgFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        }
    }

    @Override
    public AutoPlayCoordinator getVideoController() {
        return null;
    }

    /**
     * The extra layout is inflated into the pull-refresh container, and that container, not
     * parent, is passed to the base class as its view.
     */
    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        this.rootView = parent;
        this.scrollLayout = (ScrollLayoutForHuoshan) parent.findViewById(R.id.content_root);
        this.headerView = this.scrollLayout.getPullRefreshContainer();
        int layoutId = this.getExtraLayoutId();
        if (layoutId > 0) {
            LayoutInflater.from(this.getActivity()).inflate(layoutId, (ViewGroup) this.headerView, true);
        }

        super.onViewCreated(this.headerView, savedInstanceState);
        this.scrollLayout.setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
    }

    /**
     * Runs after the base class has set up recyclerView and pullRefreshView. Incrementing
     * queryCounter invalidates any earlier query. The current user id becomes the baseline for
     * checkDataVersionChanged, and pendingRefreshType 0 makes the first load an "enter_auto"
     * refresh.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.queryCounter++;
        this.lastDataVersion = accountManager.getUserId();
        this.needsReload = true;
        this.pendingRefreshType = 0;
        FragmentActivity activity = this.getActivity();
        this.isFirstPage = activity instanceof ArticleMainActivity;
        Bundle arguments = getArguments();
        if (arguments != null) {
            isPaused = arguments.getBoolean("on_hotsoon_video_tab");
            extra = arguments.getString("extra");
        }
        String theCategory = this.category;
        this.adapter = new HuoshanFeedAdapter(this.rootView.getContext(), this);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setRecyclerView(this.recyclerView);
        addLifecycleListener(adapter);

        onTabChanged(theCategory);

        int margin;
        int padding;
        // The default category uses 1 dp gaps, the same 1 dp used in the scroll steps; other
        // categories use a 5 dp gap and 8 dp bottom spacing.
        if (hasDislike) {
            margin = (int) UIUtils.dip2Px(activity, 1.0F);
            padding = (int) UIUtils.dip2Px(activity, 1.0F);
        } else {
            margin = (int) UIUtils.dip2Px(activity, 5.0F);
            padding = (int) UIUtils.dip2Px(activity, 8.0F);
        }

        GridSpacingDecoration decoration = new GridSpacingDecoration.Builder().setBottom(padding).setGap(margin).build();
        this.recyclerView.addItemDecoration(decoration);

        this.pullRefreshView.setOnRefreshListener(new PullRefreshListener(this));
        this.pullRefreshView.setOnScrollListener(new FeedScrollListener(this));
        this.footerMoreText.setText(R.string.label_load_more_article);
        this.pullRefreshView.getLoadingLayoutProxy().setRefreshingLabel(this.getString(R.string.loading_article_label));
        this.pullRefreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.label_pull_to_refresh_pull));
        this.pullRefreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.label_pull_to_refresh_release));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Clears a refreshing state restored onto the indicator.
        if (this.pullRefreshView.isRefreshing()) {
            this.pullRefreshView.onRefreshComplete();
        }

    }

    /**
     * Tells the hosting tab activity that the loading state changed; loadData and onQueryResult
     * call it around each request.
     */
    protected void attachToMainFeed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof TabFragmentHost) {
            ((TabFragmentHost) activity).onLoadingStatusChanged(this);
        }
    }

    private void onTabChanged(String newCategory) {
        this.currentCategory = newCategory;
        if (this.adapter != null) {
            this.adapter.release();
        }
    }

    /**
     * Reports fetch timings with 200 ms added to now. Load more measures from lastLoadMoreTime;
     * refresh measures from the pull start, else from the tab refresh, and adds the gesture time.
     * Pull start 1000, pull end 1300 and now 2000 give total 1200 and gesture_duration 300.
     */
    private void reportChannelFetch(ArticleQueryObj mCurrQueryObj) {
        if (mCurrQueryObj != null) {
            long now = System.currentTimeMillis() + 200L;
            long duration = 0;
            long gestureDuration = 0;
            if (!mCurrQueryObj.isRefreshing) {
                if (this.lastLoadMoreTime > 0L) {
                    duration = now - this.lastLoadMoreTime;
                }
                gestureDuration = 0L;
            } else {
                if (this.lastPullStartTime > 0L) {
                    duration = now - this.lastPullStartTime;
                } else if (this.lastTabRefreshTime > 0L) {
                    duration = now - this.lastTabRefreshTime;
                }
                if (this.lastPullStartTime > 0L && this.lastPullEndTime > this.lastPullStartTime) {
                    gestureDuration = this.lastPullEndTime - this.lastPullStartTime;
                }
            }
            JSONObject monitorJson = new JSONObject();
            JSONObject eventJson = new JSONObject();
            String result = "hotsoon_video_channel_fetch";
            try {
                // pageSize 2 sends 0 for both concern_id and category instead of the category
                // name.
                if (pageSize == 2) {
                    monitorJson.put("concern_id", 0L);
                    monitorJson.put("category", 0L);
                } else {
                    monitorJson.put("category", this.category);
                }
                eventJson.put("category_name", this.category);
                if (!mCurrQueryObj.isRefreshing) {
                    monitorJson.put("is_refresh", 0);
                } else {
                    monitorJson.put("is_refresh", 1);
                }
                monitorJson.put("has_retryed", 0);
                monitorJson.put("total", duration);

                if (mCurrQueryObj.startTime > 0L) {
                    eventJson.put("duration", mCurrQueryObj.startTime);
                } else {
                    eventJson.put("duration", mCurrQueryObj.endTime);
                }
                eventJson.put("refresh_type", this.refreshType);
                if (gestureDuration > 0L) {
                    monitorJson.put("gesture_duration", gestureDuration);
                }
                // A positive endTime reports under the local-fetch key instead.
                if (mCurrQueryObj.endTime > 0L) {
                    result = "hotsoon_video_fetch_local";
                    monitorJson.put("local", mCurrQueryObj.endTime);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MonitorReporter.reportJson(result, monitorJson);
            AppEventLogger.logEvent("channel_fetch", eventJson);
            if (Logger.debug()) {
                Logger.d(result, monitorJson.toString());
            }
            // All start times are reset so the next fetch is not measured from old ones.
            this.lastPullStartTime = 0L;
            this.lastTabRefreshTime = 0L;
            this.lastPullEndTime = 0L;
            this.lastLoadMoreTime = 0L;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * -1 means no pending type. Callers use 0, 1, 3 and 4; loadData also maps 2, 6 and 7 to method
     * labels.
     */
    int pendingRefreshType = -1;
    private int queryCounter = 0;
    String refreshMethod;
    String refreshType;
    /**
     * Last user id seen by checkDataVersionChanged; -1 stands for logged out.
     */
    private long lastDataVersion = -1L;
    private long lastTabRefreshTime = 0L;
    private long lastPullStartTime = 0L;
    private long lastPullEndTime = 0L;
    private long lastLoadMoreTime = 0L;
    private boolean hasPendingLoad = false;
    private boolean needsReload = true;
    private boolean autoRefreshPending = false;
    private boolean pendingDislikeUpdate = false;
    private boolean pendingDataSyncUpdate = false;
    /**
     * Passed to each ArticleQueryThread and delivers its results to onQueryDone and onQueryResult.
     */
    private final ArticleQueryHandler queryListener = new ArticleQueryHandler(this);
    private WeakReference<ArticleQueryThread> currentQuery = null;
    /**
     * Posted by loadMore to try again after 1000 ms.
     */
    private Runnable loadMoreRunnable = new LoadResetRunnable(this);
    private long lastUpdateTipTime = 0L;
    private CellRef dislikedCell = null;

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

    /**
     * Applies pending redraws, auto-refreshes an expired view time, and loads an empty idle list.
     * isLoadDisabled, set by the detail routes, blocks the auto refresh and is cleared here, so
     * the refreshListAt(-1) redraw is skipped only on that one resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.pendingDislikeUpdate) {
            this.refreshList();
            this.pendingDislikeUpdate = false;
        } else if (this.pendingDataSyncUpdate) {
            this.refreshList();
            this.pendingDataSyncUpdate = false;
        }

        if (!isLoadDisabled && !ViewTimeTracker.getInstance().isTimeValid()) {
            this.pendingRefreshType = 4;
            this.startRefresh();
        }

        this.handler.removeMessages(101);
        if (this.needsReload) {
            this.needsReload = false;
            this.attachToMainFeed();
        }

        if (this.cellList.isEmpty() && !this.isRequesting) {
            this.loadData();
        }
        boolean bIsLoadDisabled = this.isLoadDisabled;
        this.isLoadDisabled = false;
        if (!bIsLoadDisabled) {
            this.refreshListAt(-1, false);
        }
        if (ViewDepthUtils.DEBUG) {
            ViewDepthUtils.dumpViewTreeDelayed(getActivity(), false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops MessageBus delivery and cancels the running query, then disables TouchConfig.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.removeLifecycleListener(adapter);
        MessageBus.unregister(this);
        cancelQuery();
        TouchConfig.enabled = false;
    }

    /**
     * Logged in, any change of user id counts as a change. Logged out, only a previous positive id
     * counts, and it is reset to -1. A user 42 logging out returns true once, then false.
     */
    boolean checkDataVersionChanged() {
        boolean dataVersionChanged = false;
        if (accountManager.isLoggedIn()) {
            if (this.lastDataVersion != accountManager.getUserId()) {
                this.lastDataVersion = accountManager.getUserId();
                dataVersionChanged = true;
            }
        } else if (this.lastDataVersion > 0L) {
            this.lastDataVersion = -1L;
            dataVersionChanged = true;
        }
        return dataVersionChanged;
    }

    @Override
    public boolean canClose() {
        // Returns whether a request is in flight.
        return this.isRequesting;
    }

    @Override
    public boolean isSelected() {
        // True only while a refresh request is in flight.
        return this.isRequesting && this.isDataDirty;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 110 is not passed to the base class.
        if (requestCode != 110) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemAction(int position, View rootView2, int actionType, DislikeListener listener) {

    }

    @Override
    public void onItemClick(int position, View rootView2, FeedViewOptions options) {

    }

    @Override
    public void onItemRangeChanged(int position, int itemCount) {

    }

    @Override
    public void onCellAction(int position, CellRef cellRef, FeedViewOptions options) {
    }

    @Override
    public void onCellRemoved(CellRef cellRef) {

    }

    /**
     * Tap on a cell. It records the position and resets the dislike count; only type-49 cells with
     * raw_data open the detail screen, and they set fromDetail.
     */
    @Override
    public void onCellState(int position, View feedContainer, Bundle inputBundle) {
        currentPosition2 = position;
        dislikeCount = 0;
        Object o = this.adapter.getCell(position);
        if (!(o instanceof CellRef)) {
            Logger.d("ArticleHuoshanFragment", "cell");
        } else {
            final CellRef cellRef = (CellRef) o;
            
            if (cellRef.cellType == 49 && cellRef.ugcVideoEntity!=null && cellRef.ugcVideoEntity.raw_data!=null) {
                fromDetail = true;
                String openUrl = cellRef.ugcVideoEntity.raw_data.detail_schema;
                // Without a detail_schema, a local link is built from the media's ids, author and
                // group source; a missing author gives user_id 0.
                if(StringUtils.isEmpty(openUrl)&&cellRef.mLittleVideoFeedItem instanceof com.alvabex.feature.littlevideo.detail.entity.FeedItem){
                    Media media = ((com.alvabex.feature.littlevideo.detail.entity.FeedItem)cellRef.mLittleVideoFeedItem).getObject();
                    if(media!=null){
                        long video_id = media.getId();
                        long group_id = media.getGroupID();
                        User user = media.getAuthor();
                        long userId = 0;
                        if(user!=null){
                            userId = user.getId();
                        }
                        String schema = "sslocal://littlevideo?video_id="+video_id+"&group_id="+group_id+
                                "&user_id="+userId+"&group_source="+media.getGroupSource()+
                                "&enter_from=click_category&category_name=hotsoon_video";
                        openUrl = schema;
                    }
                }
                if (!StringUtils.isEmpty(openUrl)) {
                    // String.replace swaps every occurrence of the host text in the URL for
                    // "huoshanvideo", not only the host part.
                    String originHost =  Uri.parse(openUrl).getHost();
                    if(originHost!=null){
                        openUrl = openUrl.replace(originHost,"huoshanvideo");
                    }
                    // The extras bundle is shared through ExtraBundleHolder. An existing one is
                    // updated, else a new one is created and stored. A refresh in flight sends an
                    // empty image_info and sets scrollSuppressed.
                    Bundle bundle = ExtraBundleHolder.getExtras();

                    if (bundle != null) {
                        bundle.putBoolean("is_on_hotsoon_tab", isPaused);
                        bundle.putInt("has_more", feedCache.hasMore ? 1 : 0);
                        bundle.putString("hotsoon_sub_tab",subTab);
                        if (isRequesting && isDataDirty) {
                            bundle.putString("image_info", "");
                            scrollSuppressed = true;
                        }else{
                            scrollSuppressed = false;
                        }
                    } else {
                        bundle = new Bundle();
                        bundle.putBoolean("is_on_hotsoon_tab",isPaused);
                        bundle.putInt("has_more",feedCache.hasMore?1:0);
                        bundle.putString("hotsoon_sub_tab",subTab);
                        if (isRequesting && isDataDirty) {
                            bundle.putString("image_info", "");
                            scrollSuppressed = true;
                        }else{
                            scrollSuppressed = false;
                        }
                        
                        ExtraBundleHolder.setExtras(bundle);
                    }
                    // collectDetailFeeds must run first: it fills FeedCache and writes
                    // enter_detail_type into the extras that openDetailPage copies into the
                    // intent.
                    collectDetailFeeds(position);
                    openDetailPage(openUrl);
                }
            }
        }
    }

    /**
     * Copies the shared extras at this moment, so changes made later do not reach the intent.
     */
    private void openDetailPage(String openUrl){
        Intent intent = new Intent(activity, LittleVideoDetailActivity.class);
        intent.putExtras(ExtraBundleHolder.getExtras());
        intent.putExtra("open_url",Uri.parse(openUrl).toString());
        startActivity(intent);
    }


    private int detailStartIndex;

    /**
     * Starting at the tapped index, collects the FeedItems of cells that have one, skipping
     * type-69 cells, up to 20 counted cells. On the twentieth, i+1 is added to detailLoadOffset:
     * tapping index 5 with no skipped cells takes 5 to 24 and adds 25. With fewer than 20 the
     * offset is unchanged.
     */
    protected void collectDetailFeeds(int currentIndex) {
        ArrayList<FeedItem> toDetailFeedItems = new ArrayList<FeedItem>();
        detailStartIndex = currentIndex;
        int count = 0;
        for (int i = currentIndex; i < this.cellList.size(); i++) {
            CellRef cellRef = this.cellList.get(i);
            if(cellRef!=null && cellRef.mLittleVideoFeedItem!=null && 69 != cellRef.cellType){
                if (cellRef.mLittleVideoFeedItem instanceof FeedItem) {
                    toDetailFeedItems.add((FeedItem)cellRef.mLittleVideoFeedItem);
                }
                if (count >= 19) {
                    detailLoadOffset += i + 1;
                    break;
                }
                if (currentIndex <= i) {
                    count += 1;
                }
            }
        }
        // hasMoreDetail and the FeedCache items are set only when a shared extras bundle exists.
        if (ExtraBundleHolder.getExtras() != null) {
            this.hasMoreDetail = detailLoadOffset > 0 && this.cellList.size() > detailLoadOffset;
            Bundle bundle = ExtraBundleHolder.getExtras();
            FeedCache.getInstance().setFeedItems(toDetailFeedItems);
            bundle.putLong("enter_detail_type",4L);
        }
    }

    @Override
    public Object onEvent(Object... params) {
        return null;
    }

    @Override
    public void onViewScrollChanged(int dx, int dy, int firstVisiblePosition, int visibleItemCount) {
        super.onViewScrollChanged(dx, dy, firstVisiblePosition, visibleItemCount);
        // Each scroll change calls onScrollIdle, which does nothing here.
        onScrollIdle();
    }

    public void onScrollIdle() {
    }

    /**
     * Restores full window alpha and removes the dim-behind flag on the hosting activity.
     */
    @Override
    public void closeDislikeDialog() {
        if (getActivity() != null) {
            Activity currentActivity = getActivity();
            WindowManager.LayoutParams lp = currentActivity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            currentActivity.getWindow().setAttributes(lp);
        }
    }
}
