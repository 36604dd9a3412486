/*
 * Shows a user's short videos in a three-column staggered grid and pages them in through
 * ArticleQueryThread. Arguments carry the user id and whether the viewer is that user. Views are
 * built in onCreateView and onViewCreated, the adapter and decoration in onActivityCreated, and
 * onResume refreshes when the app's last active time or login state has changed. loadData starts a
 * query that reports to onQueryResult, which replaces or extends dataList and picks the grid, an
 * empty view or a network error view. Scroll listeners, the footer and a message-bus route all
 * lead to tryLoadMore, which gates paging on feedState and isLoading.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.datawork.ArticleQueryCallback;
import com.ss.android.module.feed.datawork.ArticleQueryHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.datawork.ArticleQueryThread;
import com.ss.android.module.feed.ui.LoadStatusTracer;
import com.ss.android.module.video2.VideoLaunchParams;
import com.ss.android.module.video2.VideoModuleService;
import com.ss.android.newmedia.helper.ListFooter;
import com.ss.android.newmedia.util.ArrayUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UgcFeedFragment extends BaseFragment implements ItemClickListener, ArticleQueryCallback {
    private LayoutInflater inflater;
    ViewGroup viewContainer;

    private MultiTypeAdapter adapter;

    private Context activity;

    private SpipeData accountManager;

    private AppData appConfig;

    private NoDataView noDataView;

    private ViewGroup emptyLoadView;
    private View rootView;
    /**
     * Footer under the grid that shows loading, a no-more message or nothing; its onLoadMore calls
     * loadData.
     */
    protected LoadMoreFooter footerHolder;
    /**
     * Raised on every query start; a result is applied only if its channelType equals the current
     * value, so starting a newer query makes older results stale.
     */
    protected int pageIndex;
    /**
     * tryLoadMore loads only when more than 1000 ms have passed since this time.
     */
    protected long lastLoadTime = 0;
    protected int scrollState = 0;
    protected boolean isLoggedIn = false;
    /**
     * True when the next result replaces the list instead of appending. onResume sets it, and so
     * does loadData when the list is empty; any result, success or failure, clears it.
     */
    protected boolean refreshing = true;
    protected boolean firstLoad = true;
    private boolean isSelf = false;
    private long userId = 0;
    /**
     * Set to 1 when a tap opens the video list, so the next onResume skips its refresh; onResume
     * resets it to 0.
     */
    private int itemClicked;

    /**
     * Passed to ShortVideoAdapter as its item type.
     */
    private int cellType = 0;

    /**
     * Last active time seen by onResume; -1 makes the first resume differ unless the app config
     * also reports -1.
     */
    private long lastStateTime = -1;

    /**
     * Backing list handed to the MultiTypeAdapter; it is changed in place, and the adapter sees
     * the changes after notifyDataSetChanged.
     */
    protected final List<CellRef> dataList = new ArrayList<>();
    /**
     * hasMore and canLoadMore gate paging; lastLoadTime can replace the cursor used for the next
     * page.
     */
    protected final FeedListState feedState = new FeedListState();

    /**
     * Handler given to every ArticleQueryThread, built with this fragment as its
     * ArticleQueryCallback.
     */
    protected final ArticleQueryHandler dataWorkListener = new ArticleQueryHandler(this);;

    /**
     * Weak reference to the latest query, so cancelQuery can stop it without keeping the thread
     * object alive.
     */
    private WeakReference<ArticleQueryThread> queryTask = null;

    ExtendRecyclerView recyclerView;

    /**
     * True from query start until a matching result arrives; while set, tryLoadMore and onResume
     * start nothing.
     */
    boolean isLoading = false;

    protected View.OnClickListener retryClickListener = new RetryClickListener(this);
    private String refreshMethod;

    /**
     * The bundle keys written here are the ones readArguments reads back.
     */
    public static UgcFeedFragment newInstance(long userId, boolean isSelf) {
        UgcFeedFragment fragment = new UgcFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        bundle.putBoolean("is_self", isSelf);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        this.inflater = inflater;
        appConfig = AppData.getInstance();

        rootView = inflater.inflate(R.layout.short_video_fragment, vg, false);
        recyclerView = (ExtendRecyclerView) rootView.findViewById(R.id.home_recycler_view);
        // Three columns; SpacingItemDecoration handles exactly span indexes 0 to 2.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Read before any load, since loadData builds its query from userId and isSelf.
        readArguments();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLoadView = (ViewGroup) rootView.findViewById(R.id.empty_load_view_ugc);
        viewContainer = (RelativeLayout) rootView.findViewById(R.id.view_container_ugc);
        View footerView = inflater.inflate(R.layout.list_footer, recyclerView, false);
        View footerContent = footerView.findViewById(R.id.ss_footer_content);
        footerHolder = new LoadMoreFooter(footerContent);
        // Starts hidden; loadData shows it only while appending to a list that already has items.
        footerHolder.hide();
        recyclerView.addOnScrollListener(new FeedScrollListener(this));
        recyclerView.addScrollCallback(new LoadMoreListener(this));
        recyclerView.addFooterView(footerView, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountManager = SpipeData.getInstance();
        isLoading = false;
        activity = getActivity();
        // The fragment itself is the click listener, so taps on cells reach onItemClick.
        ShortVideoAdapter adapter1 = new ShortVideoAdapter(getContext(),cellType,this);
        List<ItemAdapter> adapters = new ArrayList<>();
        adapters.add(adapter1);
        // The adapter reads dataList directly, so onQueryResult only needs to change the list and
        // notify.
        adapter = new MultiTypeAdapter(adapters, dataList);
        recyclerView.setAdapter(adapter);
        // 1dp on the left, right and bottom and none on top; the decoration halves side insets
        // between columns.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration.Builder()
                .setBottom((int)UIUtils.dip2Px(activity,1))
                .setLeft((int)UIUtils.dip2Px(activity,1))
                .setRight((int)UIUtils.dip2Px(activity,1)).build();
        recyclerView.addItemDecoration(spacingItemDecoration);
        // Baseline for onResume's check for a login change.
        isLoggedIn = accountManager.isLoggedIn();
        // The container's height can only be worked out once it has a position on screen, so
        // sizing waits for the first layout.
        viewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (null != args) {
            // An id that is already set is kept; only a non-positive userId is taken from the
            // arguments.
            if (userId <= 0) {
                userId = args.getLong("user_id");
            }
            isSelf = args.getBoolean("is_self");
        }
    }

    /**
     * Stretches the container from its top on screen to the screen bottom; a container starting at
     * y=600 on a 1920px-high screen gets height 1320.
     */
    void adjustContainerHeight() {
        int parentPosition[] = new int[2];
        viewContainer.getLocationOnScreen(parentPosition);
        ViewGroup.LayoutParams layoutParams = viewContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (UIUtils.getScreenHeight(activity) - parentPosition[1]);
            viewContainer.setLayoutParams(layoutParams);
        }
    }

    public List<CellRef> getDataList() {
        return dataList;
    }

    public void setScrollState(int state) {
        this.scrollState = state;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both overlay views are hidden on every resume, before deciding whether to reload.
        UIUtils.setViewVisibility(emptyLoadView, View.GONE);
        UIUtils.setViewVisibility(noDataView, View.GONE);
        long lastStateTime2 = appConfig.getLastActiveTime();
        // Loads only when no load is running, the app's last active time or the login state has
        // changed, and this resume is not the return from a video opened through onItemClick.
        if (!isLoading
                && ((lastStateTime2 != lastStateTime)
                || (isLoggedIn != accountManager.isLoggedIn()))
                && 1 != itemClicked) {
            lastStateTime = lastStateTime2;
            refreshing = true;
            isLoggedIn = accountManager.isLoggedIn();
            loadData();
        }
        // Cleared on every resume, so only the resume right after a tap is skipped.
        itemClicked = 0;
    }

    public void stopLoadingAnimation() {
        // Only a LoadingFlashView has an animation to stop; any other view is left alone.
        if ((View) emptyLoadView instanceof LoadingFlashView) {
            ((LoadingFlashView) (View) emptyLoadView).stopAnim();
        }
    }

    public void showContent() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        UIUtils.setViewVisibility(recyclerView, View.VISIBLE);
    }

    public void showNetworkError() {
        // The error view is created once and reused; later calls only swap its image, text and
        // retry button. If the factory returns null, nothing is shown and the grid stays as it
        // was.
        if (noDataView == null) {
            noDataView = NoDataViewFactory.createView(activity, viewContainer,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK),
                    NoDataViewFactory.TextOption.build(activity.getString(R.string.not_network_tip)),
                    NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonAction(activity.getString(R.string.click_to_retry), retryClickListener)), true);
            if (noDataView == null) {
                return;
            }
        } else {
            noDataView.setOptions(NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonAction(activity
                            .getString(R.string.click_to_retry), retryClickListener)),
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK),
                    NoDataViewFactory.TextOption.build(activity.getString(R.string.not_network_tip)));
        }
        UIUtils.setViewVisibility(emptyLoadView, View.GONE);
        UIUtils.setViewVisibility(recyclerView, View.GONE);
        // Brought to the front so it draws above the container's other children.
        noDataView.bringToFront();
        noDataView.setVisibility(View.VISIBLE);
    }

    public void showNoVideo() {
        // Reuses the same noDataView as showNetworkError, with no button instead of the retry
        // button.
        if (noDataView == null) {
            noDataView = NoDataViewFactory.createView(activity, viewContainer,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_ARTICLE),
                    NoDataViewFactory.TextOption.build(getResources().getString(R.string.no_video)),
                    null, true);
        } else {
            noDataView.setOptions(null,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_ARTICLE),
                    NoDataViewFactory.TextOption.build(getResources().getString(R.string.no_video)));
        }
        UIUtils.setViewVisibility(emptyLoadView, View.GONE);
        UIUtils.setViewVisibility(recyclerView, View.GONE);
        noDataView.bringToFront();
        noDataView.setVisibility(View.VISIBLE);
    }

    protected void loadData() {
        // An empty list always forces a full refresh, since there is no last item to page from.
        if (dataList.isEmpty()) {
            refreshing = true;
            if (firstLoad) {
                firstLoad = false;
            }
        }
        // Without a network nothing happens, and isLoading is left unchanged.
        if (LoginHelper.isNetworkAvailable()) {
            boolean needLoadMore = (!refreshing) && feedState.hasMore;

            // needLoadMore is true only when appending and the server reported more; the query
            // goes ahead when refreshing, when no more was reported, or when canLoadMore is set.
            if (refreshing || !needLoadMore || feedState.canLoadMore) {
                long newerThanTime = 0;

                if (!refreshing) {
                    if (!dataList.isEmpty()) {
                        // The cursor is the last item's behotTime; feedState.lastLoadTime takes
                        // its place when it is set and either older or the item has no time.
                        // behotTime 500 with lastLoadTime 400 uses 400.
                        CellRef firstCell = dataList.get(dataList.size() - 1);
                        newerThanTime = firstCell.behotTime;
                        if (feedState.lastLoadTime > 0 && (feedState.lastLoadTime < newerThanTime || newerThanTime <= 0)) {
                            newerThanTime = feedState.lastLoadTime;
                        }
                    } else {
                        newerThanTime = 0;
                    }
                    // Without a usable cursor paging ends: both flags are cleared and no query
                    // starts.
                    if (newerThanTime <= 0) {
                        feedState.hasMore = false;
                        feedState.canLoadMore = false;
                        return;
                    } else {
                        reportCategoryRefresh("load_more", new String[0]);
                    }
                }
                // Raised before the query starts so onQueryResult can match the result against it.
                pageIndex++;

                isLoading = true;
                // The loading footer appears only when appending to existing items.
                if (!dataList.isEmpty() && !refreshing) {
                    footerHolder.showLoading();
                } else {
                    footerHolder.hide();
                }

                ArticleQueryObj queryObj = null;
                // Both ask for 20 items from the newerThanTime cursor; the last flag is false only
                // on the user's own page.
                if(isSelf){
                    queryObj = new ArticleQueryObj(pageIndex, newerThanTime, 20, 0, "hotsoon",userId, false);
                }else{
                    queryObj = new ArticleQueryObj(pageIndex, newerThanTime, 20, 0, "hotsoon",userId, true);
                }
                ArticleQueryThread queryThread = new ArticleQueryThread(activity, dataWorkListener, queryObj);
                queryThread.startQuery();
                // cancels the previous query before the new one is tracked
                cancelQuery();
                queryTask = new WeakReference<ArticleQueryThread>(queryThread);
            }
        }
    }

    /**
     * Stores the method so onQueryResult can tag its load status event with it, then logs a
     * category_refresh event for pgc with any extra key and value strings.
     */
    protected void reportCategoryRefresh(String method, String... extras) {
        this.refreshMethod = method;
        JSONObject json = EventParamsBuilder.create("category_name", "pgc",
                "refresh_method", method);
        if (!ArrayUtils.isArrayEmpty(extras)) {
            EventParamsBuilder.append(json, extras);
        }
        AppLogger2.onEvent("category_refresh", json);
    }

    @Override
    public void onQueryDone(ArticleQueryObj conObj) {
    }

    @Override
    public void onQueryResult(boolean rb, ArticleQueryObj conObj) {
        // Results that arrive after the view is gone or the fragment is detached are dropped, and
        // isLoading keeps its value.
        if (!isViewCreated() || getContext() == null) {
            return;
        }
        // results of outdated queries are ignored
        if (conObj != null && conObj.channelType == pageIndex) {
            footerHolder.hide();
            isLoading = false;

            // Taken before refreshing changes below, so it names the kind of request that produced
            // this result.
            String type = refreshing ? "refresh" : "load_more";
            JSONObject json = LoadStatusTracer.buildLoadStatus(activity, conObj);
            json = EventParamsBuilder.append(json, new String[]{"category_id", getCategoryId()});
            if (!TextUtils.isEmpty(refreshMethod)) {
                json = EventParamsBuilder.append(json, new String[]{"refresh_type", refreshMethod});
            }

            // On failure the list stays as it is; only the refresh flag is cleared and a failure
            // event is logged.
            if (!rb) {
                if (refreshing) {
                    refreshing = false;
                }
                String errReason = "unknown_error";
                if (!dataList.isEmpty()) {
                }

                // retryCount is read as the error kind here; codes with no case keep
                // unknown_error.
                switch (conObj.retryCount) {
                    case 12:
                        errReason = "no_connection";
                        break;
                    case 13:
                        errReason = "connect_timeout";
                        break;
                    case 14:
                        errReason = "network_timeout";
                        break;
                    case 15:
                        errReason = "network_error";
                        break;
                    case 16:
                        errReason = "server_error";
                        break;
                    case 17:
                        errReason = "api_error";
                        break;
                    case 19:
                        errReason = "service_unavailable";
                        break;
                }
                // refreshing was just cleared, so this logs every failure, tagged with the type
                // captured above.
                if (!refreshing) {
                    EventTracker.onEvent(getActivity(), "load_status", "category_" + type + "_" + errReason, conObj.errorCode,
                            0, json);
                }
            } else {
                // Success is logged only for load-more; refreshing still holds its old value at
                // this point.
                if (!refreshing) {
                    EventTracker.onEvent(getActivity(), "load_status", "category_" + type + "_done", 0, 0, json);
                }
                List<CellRef> newData;
                newData = conObj.cellRefs;
                List<CellRef> data;
                // A refresh empties dataList first, so the new items are merged against an empty
                // list.
                if (refreshing) {
                    feedState.lastLoadTime = 0;
                    dataList.clear();
                    data = data = CellRefUtils.mergeCellRefs(dataList, newData);

                    refreshing = false;
                    if (!conObj.refresh) {
                        // hasMore follows the result's isLoadingMore flag unless the result is
                        // marked refresh.
                        feedState.hasMore = conObj.isLoadingMore;
                    }
                    // An empty first page turns off further paging.
                    if (data.isEmpty()) {
                        feedState.canLoadMore = false;
                    }

                    if (!conObj.refresh && conObj.fromLocal && conObj.isFromNetwork) {
                    }
                } else {
                    if (!conObj.refresh) {
                        feedState.hasMore = conObj.isLoadingMore;
                    }
                    // data is whatever mergeCellRefs returns against the current list, and it is
                    // appended below.
                    data = CellRefUtils.mergeCellRefs(dataList, newData);
                    // An empty page turns off paging only for results marked refresh; any
                    // non-empty page turns it back on.
                    if (data.isEmpty()) {
                        if (conObj.refresh) {
                            feedState.canLoadMore = false;
                        }
                    } else {
                        feedState.canLoadMore = true;
                    }
                    // Appended pages are also passed to the video module's pgc list, along with
                    // the isLoadingMore flag.
                    VideoModuleService service = ModuleContainer.getService(VideoModuleService.class);
                    service.updateVideoList("pgc", data, conObj.isLoadingMore, false);
                }
                if (!data.isEmpty()) {
                    dataList.addAll(data);
                }
                // If the list is still empty after a successful query, it shows the no-video view
                // when online, or the network error view when offline.
                if (!getDataList().isEmpty()) {
                    if (this.adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showContent();
                } else {
                    if (LoginHelper.isNetworkAvailable()) {
                        showNoVideo();
                    } else {
                        showNetworkError();
                    }
                }
            }
        }
    }

    /**
     * Registered with MessageBus from onCreate until onDestroy. A pgc_loadmore route drops any
     * running query and clears isLoading, so tryLoadMore is not held back by it.
     */
    @Subscriber
    public void onCall(VideoLaunchParams params) {
        if (params != null) {
            String route = params.route;
            if (!StringUtils.isEmpty(route)
                    && "pgc_loadmore".equals(route)) {
                cancelQuery();
                isLoading = false;
                tryLoadMore();
            }
        }

    }

    /**
     * Opens the video list made of the tapped item and every item after it, starting at index 0 of
     * that sublist; itemClicked keeps the next onResume from refreshing.
     */
    @Override
    public void onItemClick(int position, View view) {
        if (this.adapter == null || dataList == null) {
            return;
        }
        itemClicked = 1;
        List<CellRef> items = getItemsFrom(position);
        if (getActivity() != null && items != null) {
            ModuleContainer.getService(VideoModuleService.class).openVideoList(getActivity(), items, 0, "pgc");
        }
    }

    /**
     * Copies the items from index to the end; an empty list or an out-of-range index gives null,
     * which onItemClick treats as nothing to open. Index 2 of 5 items yields items 2, 3 and 4.
     */
    private List<CellRef> getItemsFrom(final int index) {
        List<CellRef> ret = null;
        if (this.dataList != null && !this.dataList.isEmpty() && index >= 0
                && index < this.dataList.size()) {
            ret = new ArrayList<>();
            for (int i = index; i < this.dataList.size(); i++) {
                ret.add(this.dataList.get(i));
            }
        }

        return ret;
    }

    /**
     * Footer whose load-more action calls back into the enclosing fragment's loadData.
     */
    public class LoadMoreFooter extends ListFooter {
        public LoadMoreFooter(View contentView) {
            super(contentView);
        }

        @Override
        protected void onLoadMore() {
            loadData();
        }
    }

    /**
     * Decides whether to page: it clears the footer's failed state, then does nothing while
     * loading or with an empty list. With hasMore and a network, it loads if the fragment is
     * resumed and more than a second has passed since lastLoadTime. With only canLoadMore set it
     * shows the no-more text, and in every other case it hides the footer.
     */
    protected void tryLoadMore() {
        footerHolder.setLoadFailed(false);
        if (isLoading || dataList.isEmpty()) {
            return;
        }
        if (feedState.hasMore || feedState.canLoadMore) {
            if (LoginHelper.isNetworkAvailable()) {
                if (feedState.hasMore) {
                    footerHolder.hide();
                    long now = System.currentTimeMillis();
                    if (isResumed2()
                            && (now - lastLoadTime) > 1000) {
                        loadData();
                    }
                } else {
                    footerHolder.showText(R.string.no_more_content);
                }
            } else {
                footerHolder.hide();
            }
        } else {
            footerHolder.hide();
        }
    }

    /**
     * Fires when the list end is within 5 items of the visible range: first 10, 9 visible and 24
     * total gives 24 <= 10 + 9 + 5 = 24, so it loads. A total of 0 or 1 never fires.
     */
    public void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 1
                && totalItemCount <= firstVisibleItem + visibleItemCount + 5) {
            tryLoadMore();
        }
    }

    /**
     * Scrolls to the first item after any headers, but only when the layout manager is a
     * LinearLayoutManager.
     */
    void scrollToTop() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int headerCount = recyclerView.getHeaderViewsCount();
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(headerCount, 0);
            }
        }
    }

    /**
     * Empty when detached, personal_homepage on the user's own page, otherwise pgc.
     */
    private String getCategoryId() {
        String categoryId;
        Activity media = getActivity();
        if (null == media) {
            categoryId = "";
        } else {
            categoryId = "pgc";
            if (isSelf) {
                categoryId = "personal_homepage";
            }
        }
        return categoryId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.unregister(this);
        // Undoes onCreate's registration and stops any query still running.
        cancelQuery();
    }


    /**
     * The reference is cleared even when the thread object was already collected.
     */
    private void cancelQuery() {
        ArticleQueryThread oldTask = queryTask == null ? null : queryTask.get();
        if (oldTask != null) {
            oldTask.cancel();
        }
        queryTask = null;
    }

    public ExtendRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
