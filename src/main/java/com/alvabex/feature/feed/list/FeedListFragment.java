/*
 * Shows one feed category as a pull-to-refresh list and handles its refreshes, clicks, dislikes
 * and returns from the detail page. Items and paging state live in a FeedDataProvider kept per
 * category in FeedCacheManager, so a rebuilt fragment picks up the same list. Setup runs in order:
 * onCreate reads the arguments, onCreateView and onViewCreated build the list and its headers, and
 * onActivityCreated creates the adapter and binds the provider. Each resume decides between an
 * automatic reload, restoring saved state and an account-change reload. Queries start in loadData
 * and come back through onLoaded, while refreshListCells filters the shared list and pushes it to
 * the adapter.
 */
package com.alvabex.feature.feed.list;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.FpsMonitor;
import com.bytedance.article.common.monitor.MemoryReporter;
import com.bytedance.article.common.monitor.PageLaunchMonitor;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.module.container.ModuleContainer;
import com.handmark.pulltorefresh.library.layout.LoadingLayout;
import com.alvabex.feature.feed.SubCategoryViews;
import com.alvabex.feature.feed.adapter2.FeedListAdapter;
import com.alvabex.feature.feed.video.FeedStyleUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.ActionHandler;
import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.page.PageResultListener;
import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.article.base.feature.action.download.VideoDownloader;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.command.ArticleCommandHandler;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.main.UriSelectionHolder;
import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.FilterWord;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.ui.pullrefresh.PullRefreshController;
import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;
import com.ss.android.article.base.utils.BrowserUtils;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.article.base.utils.ViewDepthUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.HeaderSizeChangeListener;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.danmaku.DanmakuListView;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.detail.VideoHost;
import com.ss.android.module.feed.ArticleFeedActionHandler;
import com.ss.android.module.feed.FeedAdapter;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.datawork.FeedCacheHelper;
import com.ss.android.module.feed.provider.CategoryParams;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.provider.FeedDataProvider;
import com.ss.android.module.feed.provider.QueryParams;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.module.feed.ui.LoadStatusTracer;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.module.video.api.VideoPageHost;
import com.ss.android.newmedia.MediaEvents;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.util.ArrayUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListFragment extends BaseFragment implements MessageHandler.MessageCallback, AppData.AppDataListener, ArticleCommandHandler.Listener, UriSelectionHolder, PullRefreshRecyclerView.OnStartPullListener, FeedDataProvider.FeedDataListener, FeedView {
    /**
     * Static, so it is shared by every instance in the process. The first onLoaded call that
     * reaches the first-page branch clears it, so the launch-drawn and memory reports there fire
     * once per process.
     */
    private static boolean isFirstLoad = true;
    protected String category;
    protected Context hostContext;
    protected View rootView;
    protected int tabType;
    PullRefreshRecyclerView pullRefreshView;
    /**
     * Set from hasPlaceholder just before a disliked cell is removed at once. refreshListCells
     * clears it after each pass.
     */
    protected boolean hasUnavailableCell;
    /**
     * Handed to the activity and to the video controller by updateVideoPosition. The constructor
     * starts it at 1.
     */
    int tabPosition;
    protected PullRefreshController pullRefreshHeader;
    protected String restText;
    /**
     * Throttle stamp for loadMoreIfNeeded, which loads only when more than 1000 ms have passed
     * since this value. 0 means no throttle, because any current time minus 0 is far past 1000.
     */
    protected long lastRefreshTime;
    protected boolean loadingMore;
    /**
     * Refresh type sent with the next query. onActivityCreated sets 0, automatic and
     * account-change reloads set 2, and onLoaded sets 6 for the follow-up load after an automatic
     * clear-list load. onLoaded resets it to -1 once it has read it.
     */
    int refreshType;
    protected boolean inMainActivity;
    protected ArticleFeedActionHandler feedManager;
    protected ActionHandler actionManager;
    private long hashtagId;
    private long hashtagType;
    protected AdAction adRestInfo;
    /**
     * Key of a cell that refreshListCells keeps pointing at a surviving cell. When the cell with
     * this key is dropped, the key moves to the next cell that is kept.
     */
    protected String lastKey;
    protected CellRef lastDislikedRef;
    protected ActionDispatcher dislikeHelper;
    private String lastCategory;
    private ExtendRecyclerView subCategoryList;
    private FeedDataProvider feedDataManager;
    private final int maxCacheSize = 200;
    private boolean firstResume;
    /**
     * Set when the detail page started with request code 110 returns RESULT_OK. The next
     * onUnionResume consumes it to restore the saved list and offset, then clears it.
     */
    protected boolean needRefreshOnResult;
    protected String extraData;
    protected boolean fromForumVideo;
    private long userId;
    protected boolean subscribed;
    protected SubscribeManager subscribeService;
    private boolean hidden;
    private DanmakuListView danmakuManager;
    /**
     * How many items before the end of the list scrolling starts a load-more in onScrollLoad.
     * Starts at 4, then onLoaded sets it to half the size of a loaded page.
     */
    private int preloadOffset;
    private ArticleCommandHandler adHelper;
    private AutoPlayCoordinator videoManager;
    private OrientationEventListener orientationListener;
    /**
     * Last orientation seen by onConfigurationChanged. getVideoController updates the visible
     * height only while this is portrait.
     */
    private int orientation;
    protected boolean firstLoad;
    protected FeedAdapter adapter;
    protected AppData appSettings;
    /**
     * Last RecyclerView scroll state reported to onScrollStateChanged. isIdle compares it with
     * SCROLL_STATE_IDLE.
     */
    protected int scrollState;
    /**
     * Label written into the load and refresh logs. sendRefreshLog overwrites it on each call, so
     * a later sendLoadStatusLog reports the most recent method.
     */
    protected String refreshMethod;
    protected SpipeData accountManager;
    protected HeaderSizeChangeListener headerSizeListener;
    protected String extra;
    /**
     * Bound to the main looper, so tasks posted here run on the UI thread. onDestroy removes all
     * of its callbacks and messages.
     */
    protected MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    protected Runnable hideLoadingRunnable;
    protected View.OnClickListener noDataClickListener;
    private PullRefreshRecyclerView.OnLoadMoreListener loadMoreListener;
    protected AnimationHelper.AnimationFinishedCallback listCallback;

    /**
     * The four listener objects are built once per instance and hold this fragment. The same
     * hideLoadingRunnable instance is both posted and removed by the tip methods, so
     * removeCallbacks can find it.
     */
    public FeedListFragment() {
        this.scrollState = 0;
        this.preloadOffset = 4;
        this.needRefreshOnResult = false;
        this.firstResume = true;
        this.lastDislikedRef = null;
        this.refreshType = -1;
        this.userId = -1L;
        this.tabPosition = 1;
        this.orientation = Configuration.ORIENTATION_PORTRAIT;
        this.lastRefreshTime = 0L;
        this.loadingMore = false;
        this.firstLoad = false;
        this.hideLoadingRunnable = new DeferredRefreshTask(this);
        this.noDataClickListener = new NetworkCheckClickListener(this);
        this.loadMoreListener = new PullRefreshListener(this);
        this.listCallback = new AnimationEndListener(this);
    }

    protected int getLayoutId() {
        return R.layout.article_list;
    }

    /**
     * Builds the subscription key. For example, category "abc" gives "abc_video".
     * onActivityCreated and onLoaded use it with the subscribe service.
     */
    protected String getVideoCategoryName() {
        return this.category + "_video";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hashtag fields are read only for the "subv_hashtag" category. Every other category gets
        // -1 and 0. initFeedManager passes both into the provider config as start and end time.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.category = arguments.getString("category");
            this.lastCategory = this.category;
            this.tabType = arguments.getInt("tab_type", 0);
            if ("subv_hashtag".equals(this.category)) {
                this.hashtagId = arguments.getLong("hashtag_id", -1L);
                this.hashtagType = arguments.getInt("hashtag_type", 0);
            } else {
                this.hashtagId = -1L;
                this.hashtagType = 0L;
            }
        }
        // Paired with onPageFullDrawn("feed_channel") in onLoaded, which fires when a first-page
        // result has channelType 1.
        PageLaunchMonitor.getInstance().markStart("feed_channel");
        // Enables the automatic-refresh trigger for this category. onUnionPause disables it again.
        VideoCategoryManager.getInstance().setTriggerAutoRefresh(this.category, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        // One header-size listener is shared by the pull header controller, the list and the
        // row-collapse animation in dislikeItem. It has to exist before the controller is built a
        // few lines below.
        this.headerSizeListener = new FeedRefreshListener(this);
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        this.pullRefreshView = (PullRefreshRecyclerView) this.rootView.findViewById(R.id.recycler_view_block);
        this.pullRefreshHeader = new PullRefreshController(this.rootView.getContext(), this.headerSizeListener);
        this.pullRefreshView.addOnScrollListener(new FeedScrollListener(this));
        FragmentActivity activity = getActivity();
        // Header height is the category bar height plus the status bar height when the bar is
        // translucent. For example, 48 px plus 24 px gives a 72 px spacer. Otherwise the spacer is
        // just the bar height.
        if (FeedCellUtils.isStyleEnabled() && (activity instanceof ArticleMainActivity)) {
            // Spacer below the top category bar
            View view2 = new View(activity);
            int dimension = getResources().getDimensionPixelOffset(R.dimen.material_top_category_height);
            int statusBarHeight = 0;
            if (StatusBarUtils.isStatusBarTranslucent(activity)) {
                statusBarHeight = UIUtils.getStatusBarHeight(activity);
            }
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension + statusBarHeight));
            this.pullRefreshView.addHeaderView(view2, null, false, 0);
        }
        this.pullRefreshView.addScrollStateListener(new FeedScrollStateListener(this));
        this.pullRefreshView.hideFooter();
        this.pullRefreshView.setOnStartPullEventListener(this);
        this.pullRefreshView.setOnLoadMoreListener(this.loadMoreListener);
        initSubCategoryList();
        this.pullRefreshView.setHeaderSizeChangeListener(this.headerSizeListener);
        // Under this setting, the layout manager recycles children on detach and the list shares
        // the main activity's view pool. View holders can then be reused across feed pages instead
        // of being inflated again.
        if (AppSettings.getInstance().cacheViewholderSwitch.isEnabled() && this.pullRefreshView != null && (this.pullRefreshView.getLayoutManager() instanceof LinearLayoutManager)) {
            ((LinearLayoutManager) this.pullRefreshView.getLayoutManager()).setRecycleChildrenOnDetach(true);
            if (this.pullRefreshView.getContext() instanceof ArticleMainActivity) {
                this.pullRefreshView.setRecycledViewPool(((ArticleMainActivity) this.pullRefreshView.getContext()).getRecycledViewPool());
            }
        }
    }

    public void finishRefreshing() {
        if (this.pullRefreshView != null) {
            this.pullRefreshView.resetState();
        }
    }

    /**
     * This header is horizontal and GONE until shown. It is inflated without attaching, since
     * addHeaderView attaches it.
     */
    private void initSubCategoryList() {
        this.subCategoryList = (ExtendRecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.sub_category_list, this.pullRefreshView, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.subCategoryList.setLayoutManager(linearLayoutManager);
        UIUtils.setVisibility(this.subCategoryList, View.GONE);
        if (this.pullRefreshView != null) {
            this.pullRefreshView.addHeaderView(this.subCategoryList);
        }
    }

    /**
     * appSettings is assigned in onCreateView, so the settings listener below depends on
     * onCreateView having run first. That ordering is guaranteed by the fragment lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loadingMore = false;
        this.firstLoad = false;
        this.hostContext = getActivity();
        if (getCellRefs() != null) {
            getCellRefs().clear();
        }
        if (getFeedCache() != null) {
            getFeedCache().reset();
        }
        this.feedManager = new ArticleFeedActionHandler(this.hostContext);
        this.actionManager = new ActionHandler(this.hostContext);
        this.accountManager = SpipeData.getInstance();
        this.adHelper = ArticleCommandHandler.getInstance(this.hostContext);
        this.adHelper.addListener(this);
        this.appSettings.addSettingsListener(this);
        this.subscribeService = ModuleContainer.getService(SubscribeManager.class);
        // Snapshot of the signed-in user. shouldRefreshOnAccountChange compares against it to
        // detect a login, logout or switch.
        this.userId = this.accountManager.getUserId();
        this.firstResume = true;
        this.refreshType = 0;
        FragmentActivity activity = getActivity();
        // Used later to tell whether the host is the main activity.
        this.inMainActivity = activity instanceof ArticleMainActivity;
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.extra = arguments.getString("extra");
            this.extraData = this.extra;
            this.fromForumVideo = arguments.getBoolean("from_forum_video", false);
        }
        if (this.subscribeService != null) {
            this.subscribed = this.subscribeService.isSubscribedTo(getVideoCategoryName());
        }
        this.dislikeHelper = new ActionDispatcher(this.hostContext);
        // The adapter gets the pullRefreshView found in onViewCreated, so it cannot be built
        // before the view exists. It is registered for lifecycle callbacks and attached to the
        // list by initAdapter.
        this.adapter = new FeedListAdapter(activity, this, this, 1, this.dislikeHelper, this.category, this.pullRefreshView);
        addLifecycleListener(this.adapter);
        initAdapter();
        this.pullRefreshView.setOnRefreshListener(new PullLoadListener(this));
        this.pullRefreshView.showFooterMessage(getString(R.string.label_load_more_article));
        com.handmark.pulltorefresh.library.ILoadingLayout headerLoadingLayout = this.pullRefreshView.getHeaderLoadingLayout();
        headerLoadingLayout.setRefreshingLabel(getString(R.string.loading_article_label));
        headerLoadingLayout.setPullLabel(getString(R.string.label_pull_to_refresh_pull));
        headerLoadingLayout.setReleaseLabel(getString(R.string.label_pull_to_refresh_release));
        // Only created when auto full screen is on. onUnionResume enables it and onUnionPause
        // disables it.
        if (this.appSettings.isVideoAutoFullScreen()) {
            this.orientationListener = new OrientationListener(this, getActivity(), 2);
        }
        // Runs last because the provider config uses extra and fromForumVideo, which are read from
        // the arguments above.
        initFeedManager();
    }

    /**
     * Reuses the provider stored for this category, so items and paging state survive a rebuilt
     * fragment. Each time, the config is applied again, the listener is rebound to this instance
     * and the provider is stored back.
     */
    private void initFeedManager() {
        this.feedDataManager = (FeedDataProvider) FeedCacheManager.getInstance().getCategory(this.category);
        if (this.feedDataManager == null) {
            this.feedDataManager = new FeedDataProvider(this.category);
        }
        // Field mapping as the builder receives it: category as sub key, extra as category,
        // hashtagId as start time, hashtagType as end time, tabType as position and fromForumVideo
        // as recent.
        this.feedDataManager.setConfig(new CategoryParams(this.category).setSubKey(this.category).setCategory(this.extra).setStartTime(this.hashtagId).setEndTime(this.hashtagType).setPosition(this.tabType).setRecent(this.fromForumVideo));
        this.feedDataManager.setListener(this);
        FeedCacheManager.getInstance().putCategory(this.category, this.feedDataManager);
    }

    public void reloadDataRefresh() {
        doRefresh();
    }

    void updateVideoPosition() {
        ArticleMainActivity articleMainActivity;
        // Only acts inside the main activity. The video controller gets the tab position only
        // while the activity window has focus.
        if ((getActivity() instanceof ArticleMainActivity) && (articleMainActivity = (ArticleMainActivity) getActivity()) != null) {
            articleMainActivity.setOrientation(this.tabPosition);
            if (articleMainActivity.isWindowFocused()) {
                IXGVideoController videoController = articleMainActivity.getVideoController();
                if (videoController != null) {
                    videoController.setTabPosition(this.tabPosition);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A view restored while in its refreshing state has no query behind it, so the state is
        // reset here instead of leaving the spinner showing.
        if (this.pullRefreshView.isInRefreshState()) {
            this.pullRefreshView.resetState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The stay report fires only on a visible-to-hidden change, checked against the previous
        // hidden flag, so repeated hide calls do not report twice. Becoming visible restarts the
        // enter time.
        if (hidden) {
            if (!this.hidden && (getActivity() instanceof ArticleMainActivity)) {
                ((ArticleMainActivity) getActivity()).reportCategoryStay(this.category);
            }
        } else if (getActivity() instanceof ArticleMainActivity) {
            ((ArticleMainActivity) getActivity()).setCategoryEnterTime(System.currentTimeMillis());
        }
        this.hidden = hidden;
    }

    @Override
    public void onUnionPause() {
        super.onUnionPause();
        if (getActivity() instanceof ArticleMainActivity) {
            ((ArticleMainActivity) getActivity()).reportCategoryStay(this.category);
        }
        // Paired with onUnionResume: orientation listening, the FPS monitor and the category's
        // auto-refresh trigger are all stopped while paused.
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        if (ActivityUtils.isFpsMonitorEnabled()) {
            FpsMonitor.getInstance().stop("feed");
        }
        VideoCategoryManager.getInstance().setTriggerAutoRefresh(this.category, false);
        if (this.pullRefreshView != null) {
            this.pullRefreshView.resetState();
        }
    }

    @Override
    public void onUnionResume() {
        super.onUnionResume();
        if (getActivity() instanceof ArticleMainActivity) {
            ((ArticleMainActivity) getActivity()).setCategoryEnterTime(System.currentTimeMillis());
        }
        if (this.subscribeService != null) {
            this.subscribeService.reload();
        }
        if (this.orientationListener != null) {
            // enable() can throw IllegalStateException. It is logged through Logger instead of
            // failing the resume.
            try {
                this.orientationListener.enable();
            } catch (IllegalStateException e) {
                Logger.throwException(e);
            }
        }
        // Automatic refresh is wanted when the category was not refreshed recently, or when it is
        // a key in the selected-categories map.
        boolean autoRefresh = !VideoCategoryManager.getInstance().isCategoryRecentlyRefreshed(this.category);
        if (!autoRefresh) {
            autoRefresh = VideoCategoryManager.getInstance().getSelectedCategories().containsKey(this.category);
        }
        // No automatic refresh while a video is playing or paused
        IXGVideoController videoController3 = getVideoController3();
        boolean videoActive;
        // A playing, paused or active video blocks the automatic refresh. videoActive also blocks
        // the account-change reload further down.
        if (videoController3 != null && (videoController3.isPlaying() || videoController3.isPaused() || videoController3.isActive())) {
            videoActive = true;
            autoRefresh = false;
        } else {
            videoActive = false;
        }
        boolean listRefreshed = false;
        // First resume only. A load-more left pending on the provider is posted as a ReloadTask.
        // Cells already in the provider are redrawn, unless a load is running or an automatic
        // refresh is about to replace them.
        if (this.firstResume) {
            if (this.feedDataManager != null && this.feedDataManager.hasPendingMore()) {
                this.feedDataManager.setPendingMore(false);
                this.handler.post(new ReloadTask(this));
            }
            this.firstResume = false;
            detachFromMainTab();
            if (getCellRefs() != null && !getCellRefs().isEmpty() && !canClose() && !autoRefresh) {
                notifyListChanged();
                listRefreshed = true;
            }
        }
        // Automatic reload runs only when no query is loading, the host is a TabFragmentHost, the
        // network is up and autoRefresh is still true. Cached cells are cleared first so the new
        // result replaces them. refreshType 2 makes loadData send the "auto" key.
        if (!canClose() && (getActivity() instanceof TabFragmentHost) && LoginHelper.isNetworkConnected() && autoRefresh) {
            this.refreshType = 2;
            this.refreshMethod = "refresh_auto";
            if (this.feedDataManager != null) {
                this.feedDataManager.setRefreshing(true);
            }
            List<CellRef> cellRefs = getCellRefs();
            if (!CollectionUtils.isEmpty(cellRefs)) {
                cellRefs.clear();
                getFeedCache().reset();
                notifyListChanged();
                listRefreshed = true;
            }
            loadData();
        }
        int position;
        // Restores the state onCellAction saved under list type 1. The saved list must be at least
        // as long as the current one to be used. It replaces the current cells only if it is
        // strictly longer and needsRefresh agrees. For example, 30 saved cells at offset 12
        // against 20 current cells replace the list, and refreshListCellsAt remaps 12 if filtering
        // drops cells before it.
        if (this.needRefreshOnResult && !canClose()) {
            // Restore the list state saved when the detail page was opened
            FeedListState loadState = FeedCacheManager.getInstance().loadState(1, this.category);
            if (loadState != null && loadState.cellRefs != null && loadState.cellRefs.size() >= getCellRefs().size()) {
                position = loadState.offset;
                if (loadState.cellRefs.size() > getCellRefs().size() && loadState.needsRefresh(loadState.cellRefs, this.accountManager)) {
                    getFeedCache().copyFrom(loadState);
                    getCellRefs().clear();
                    getCellRefs().addAll(loadState.cellRefs);
                    if (this.adapter != null) {
                        position = refreshListCellsAt(position);
                        listRefreshed = true;
                    }
                }
            } else {
                position = -1;
            }
            // Saved states are dropped whether or not they were applied, so an old state cannot be
            // restored on a later resume.
            FeedCacheManager.getInstance().clearStates();
        } else {
            position = -1;
        }
        // An empty list loads here only while the page counts as visible. setUserVisibleHint
        // covers the case where it becomes visible later.
        if (getCellRefs() != null && getCellRefs().isEmpty() && !canClose() && isVisibleToUser()) {
            loadData();
        }
        if (isVisibleToUser()) {
            // The account-change reload clears the list and sets refreshState to 0 when signed in
            // or 1 when signed out. It sets position to -1, which makes scrollToPosition2 do
            // nothing.
            if (shouldRefreshOnAccountChange() && !VideoDownloader.downloading && !canClose() && !videoActive && !getCellRefs().isEmpty() && LoginHelper.isNetworkConnected()) {
                getCellRefs().clear();
                getFeedCache().reset();
                notifyListChanged();
                if (this.accountManager.isLoggedIn()) {
                    getFeedCache().refreshState = 0;
                } else {
                    getFeedCache().refreshState = 1;
                }
                this.refreshType = 2;
                this.refreshMethod = "account_changed";
                loadData();
                position = -1;
                listRefreshed = true;
            }
            // Reset on every visible resume, so one download only blocks the next account-change
            // reload.
            VideoDownloader.downloading = false;
        }
        this.needRefreshOnResult = false;
        // When no step above redrew the list, refreshListCells filters it while reusing the
        // current views and returns the anchor position adjusted for dropped cells. That value, or
        // the untouched position, is then scrolled to. A value of -1 scrolls nowhere.
        scrollToPosition2(!listRefreshed && !canClose() ? refreshListCells(position, false) : position);
        if (ViewDepthUtils.DEBUG) {
            ViewDepthUtils.dumpViewTreeDelayed(getActivity(), false);
        }
        if (this.adapter != null) {
            this.adapter.setLoadingMore(true);
        }
    }

    @Override
    public void onDestroy() {
        // The command listener and all handler callbacks are removed before destruction, so posted
        // tasks and ad results stop reaching this fragment. Nulling the adapter makes later
        // callbacks skip their adapter work. The running query is cancelled last.
        if (this.adHelper != null) {
            this.adHelper.removeListener(this);
        }
        this.handler.removeCallbacksAndMessages(null);
        if (this.pullRefreshHeader != null) {
            this.pullRefreshHeader.release();
        }
        super.onDestroy();
        this.adapter = null;
        if (this.feedDataManager != null) {
            this.feedDataManager.cancelQuery();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Leaving view clears the coordinator's pending auto-play position, so playback does
            // not start on a page the user has left.
            AutoPlayCoordinator videoController = getVideoController();
            if (videoController != null) {
                videoController.clearPendingPosition();
            }
        } else if (getCellRefs() != null && getCellRefs().isEmpty() && !canClose() && isResumed()) {
            // A page rebuilt while not current (on a return to the tab) had its resume then: its
            // emptied list loads as the page becomes current.
            loadData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change counts. Returning to portrait while visible calls
        // setVisibleState(true, true).
        if (newConfig != null && newConfig.orientation != this.orientation) {
            this.orientation = newConfig.orientation;
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT && isVisibleToUser()) {
                setVisibleState(true, true);
            }
        }
    }

    /**
     * Has a side effect: it stores the new user state, so each login, logout or switch returns
     * true only once. For example, stored id 100 and now signed out gives true and stores -1, and
     * the next call gives false. Signed in as 200 with 100 stored gives true and stores 200.
     * doRefresh and onUnionResume both call it, so whichever runs first consumes the change.
     */
    boolean shouldRefreshOnAccountChange() {
        if (this.accountManager == null || !this.accountManager.isLoggedIn()) {
            if (this.userId <= 0) {
                return false;
            }
            this.userId = -1L;
            return true;
        } else if (this.userId == this.accountManager.getUserId()) {
            return false;
        } else {
            this.userId = this.accountManager.getUserId();
            return true;
        }
    }

    /**
     * Delegates to the host's tryAddItem when the host is a TabFragmentHost. With any other host
     * it returns true.
     */
    @Override
    public boolean isVisibleToUser() {
        FragmentActivity activity = getActivity();
        if (activity instanceof TabFragmentHost) {
            return ((TabFragmentHost) activity).tryAddItem(this);
        }
        return true;
    }

    boolean isIdle() {
        return this.scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the detail page only sets a flag. The list is restored on the
        // next resume, after the fragment is visible again.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK && this.appSettings != null) {
                this.needRefreshOnResult = true;
            }
        } else if (requestCode == 111) {
            // Code 111 reports the stay and restarts the enter time, restores lastCategory as the
            // activity's current category, and refreshes the sub-category adapter. Results with
            // other codes go to the superclass only once the view exists.
            if (getActivity() instanceof ArticleMainActivity) {
                ((ArticleMainActivity) getActivity()).reportCategoryStay(this.category);
                ((ArticleMainActivity) getActivity()).setCategoryEnterTime(System.currentTimeMillis());
                ((ArticleMainActivity) getActivity()).setCurrentCategory(this.lastCategory);
            }
            if (this.subCategoryList != null) {
                RecyclerView.Adapter originAdapter = this.subCategoryList.getOriginAdapter();
                if (originAdapter instanceof SubCategoryViews.SubCategoryAdapter) {
                    ((SubCategoryViews.SubCategoryAdapter) originAdapter).refresh();
                }
            }
            if (isViewCreated()) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (isViewCreated()) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True while the provider has a query loading. Callers across this class use it to avoid
     * starting overlapping loads or redraws.
     */
    @Override
    public boolean canClose() {
        return this.feedDataManager != null && this.feedDataManager.isLoading();
    }

    /**
     * True only while the provider is both loading and refreshing.
     */
    @Override
    public boolean isSelected() {
        return canClose() && hasMore2();
    }

    /**
     * Removes this page from the host's item set. It is called on first resume, after a load
     * starts and when a load finishes.
     */
    protected void detachFromMainTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof TabFragmentHost) {
            ((TabFragmentHost) activity).removeItem(this);
        }
    }

    @Override
    public Set<Uri> getSelectedUris() {
        // Collects image URIs from the cells currently in the list view.
        return FeedCellUtils.collectImageUris(this.pullRefreshView);
    }

    public void doRefresh() {
        // Skipped only while a query is loading and firstLoad is set. In that case refreshType is
        // reset to -1 so a stale type is not sent later.
        if (!canClose() || !this.firstLoad) {
            if (this.feedDataManager != null) {
                this.feedDataManager.setRefreshing(true);
            }
            // Clears the load-more throttle stamp. If the account changed, the list is emptied and
            // refreshState is set from the login state before loading. Any inline video is stopped
            // after the load starts.
            setLastRefreshTime(false);
            if (shouldRefreshOnAccountChange() && !getCellRefs().isEmpty()) {
                getCellRefs().clear();
                getFeedCache().reset();
                notifyListChanged();
                if (this.accountManager.isLoggedIn()) {
                    getFeedCache().refreshState = 0;
                } else {
                    getFeedCache().refreshState = 1;
                }
            }
            loadData();
            stopVideoPlay();
        } else {
            this.refreshType = -1;
        }
    }

    private void stopVideoPlay() {
        IXGVideoController videoController3 = getVideoController3();
        if (videoController3 != null) {
            boolean shouldStop = true;
            // A video showing in the floating window keeps playing. Only an inline video is
            // stopped.
            if (this.hostContext instanceof FloatingHost) {
                FloatingVideoPresenter floatingPresenter = ((FloatingHost) this.hostContext).getFloatingPresenter();
                if (floatingPresenter != null && floatingPresenter.isFloating()) {
                    shouldStop = false;
                }
            }
            if (shouldStop) {
                videoController3.stop();
            }
        }
    }

    protected String getClickEvent() {
        if (!StringUtils.isEmpty(this.category)) {
            // For example, category "abc" gives "click_abc". An empty category gives null.
            return "click_" + this.category;
        }
        return null;
    }

    public String getEnterFrom() {
        // Feed type 1 returns the category, or "" when the category is empty. Type 3 returns
        // "search", and anything else returns "". This class reports type 1.
        int feedType = getFeedType();
        String currentCategory = this.category;
        if (feedType == 1) {
            if (!StringUtils.isEmpty(currentCategory)) {
                return currentCategory;
            }
        } else if (feedType == 3) {
            return "search";
        }
        return "";
    }

    @Override
    public void onCellAction(int position, CellRef cellRef, FeedView.FeedViewOptions options) {
        FragmentActivity activity = getActivity();
        // Ignores the call unless the position is within the current cells and the activity, cell,
        // options and provider all exist. The option fields are reused: isVisible means open the
        // comments, isPaused means show the comment dialog, and isRecycled means little-window
        // style.
        if (activity != null && cellRef != null && options != null && this.feedDataManager != null && position >= 0 && position < getCellRefs().size()) {
            boolean viewComments = options.isVisible;
            boolean showWriteCommentDialog = options.isPaused;
            boolean littleWindowStyle = options.isRecycled;
            Article article = cellRef.article;
            String clickEvent = getClickEvent();
            // The comment-click event is logged only for an article with a positive group id and
            // no specific comment to jump to (dwellTime 0).
            if (viewComments && article != null && article.mGroupId > 0 && options.dwellTime == 0) {
                long commentId = article.mComment != null ? article.mComment.mId : 0L;
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("item_id", article.mItemId);
                    jSONObject.put("aggr_type", article.mAggrType);
                } catch (JSONException e) {
                }
                EventTracker.trackEvent(getActivity(), "click_list_comment", clickEvent, article.mGroupId, commentId, jSONObject);
            }
            sendEvent("detail_click");
            // Saves the offset and the live cell list under list type 1. onUnionResume reads this
            // back after the page returns with request code 110.
            getFeedCache().offset = position;
            getFeedCache().cellRefs = getCellRefs();
            FeedCacheManager.getInstance().saveState(getFeedCache(), 1, this.category);
            Intent intent2 = new Intent();
            intent2.putExtra("list_type", 1);
            intent2.putExtra("category", this.category);
            intent2.putExtra("view_comments", viewComments);
            intent2.putExtra("is_jump_comment", viewComments);
            intent2.putExtra("jump_special_comment", viewComments ? options.dwellTime : 0L);
            intent2.putExtra("show_write_comment_dialog", showWriteCommentDialog);
            // Bit 128 of cellFlag marks the UGC style for the detail page.
            intent2.putExtra("is_ugc_style", (cellRef.cellFlag & 128) > 0);
            intent2.putExtra("little_window_style", littleWindowStyle);
            boolean hasVideo = CellRefUtils.isPlayableVideo(article);
            boolean isPageResultHost = activity instanceof PageResultListener;
            Intent intent;
            // For a playable video, the same article keeps its position. The player is paused and
            // the position is passed on when it has played (position > 0) or the shared controller
            // is prepared, and the host is the main activity. Otherwise, or for a different
            // article, it is stopped. A PageResultListener host keeps the player running, and
            // receives the intent and controller instead of a new activity.
            if (hasVideo) {
                IXGVideoController videoController3 = getVideoController3();
                if (videoController3 != null) {
                    if (videoController3.getArticle() == article) {
                        long playPosition = videoController3.getPosition();
                        IXGVideoController videoController = ModuleContainer.getService(VideoControllerProvider.class).getVideoController();
                        if ((playPosition <= 0 && (videoController == null || !videoController.isPrepared())) || !(getActivity() instanceof ArticleMainActivity)) {
                            if (!isPageResultHost) {
                                videoController3.stop();
                            }
                        } else {
                            // Let the detail page continue from the current position
                            intent2.putExtra("video_play_position", playPosition);
                            if (!isPageResultHost) {
                                videoController3.pause();
                            }
                        }
                    } else if (!isPageResultHost) {
                        videoController3.stop();
                    }
                }
                AutoPlayCoordinator videoController4 = getVideoController();
                if (videoController4 != null) {
                    videoController4.stopAutoPlay();
                }
                if (isPageResultHost) {
                    intent2.setClass(activity, VideoHost.class);
                    ((PageResultListener) activity).deliverResult(Pair.create(intent2, options.videoController));
                    return;
                }
                intent = ModuleContainer.getService(DetailRouter.class).createDetailIntent(activity, intent2.getExtras());
            } else {
                intent = ModuleContainer.getService(DetailRouter.class).createIntent(activity, intent2.getExtras());
            }
            // Request code 110 is what makes onActivityResult schedule the list restore.
            startActivityForResult(intent, 110);
        }
    }

    protected IXGVideoController getVideoController3() {
        FragmentActivity activity = getActivity();
        // Returns the host's video controller when the host is a VideoPageHost. Otherwise it
        // returns null.
        if (activity instanceof VideoPageHost) {
            return ((VideoPageHost) activity).getVideoController();
        }
        return null;
    }

    protected void loadMoreIfNeeded() {
        // Works only when no query is loading, the provider exists and the list is not empty.
        if (!canClose() && getFeedCache() != null && this.feedDataManager != null && !getCellRefs().isEmpty()) {
            if (getFeedCache().hasMore || getFeedCache().canLoadMore) {
                // Online with more pages: the footer is hidden and a load starts if resumed and
                // more than 1000 ms have passed since lastRefreshTime. For example, a stamp at t
                // blocks a scroll at t+600 but allows one at t+1200. Online with only canLoadMore
                // set, the footer shows "no more content".
                if (LoginHelper.isNetworkConnected()) {
                    if (getFeedCache().hasMore) {
                        this.pullRefreshView.hideFooter();
                        long currentTimeMillis = System.currentTimeMillis();
                        if (isResumed2() && currentTimeMillis - this.lastRefreshTime > 1000) {
                            loadData();
                            return;
                        }
                        return;
                    }
                    this.pullRefreshView.showFooterMessage(getString(R.string.no_more_content));
                    return;
                }
                // Offline: the footer is hidden, and a load is still tried when canLoadMore is
                // set, leaving the provider to decide what it can serve.
                this.pullRefreshView.hideFooter();
                if (getFeedCache().canLoadMore) {
                    loadData();
                }
            } else {
                this.pullRefreshView.hideFooter();
            }
        }
    }

    protected void loadData() {
        int curRefreshType = this.refreshType;
        // Only automatic refreshes (type 2) send the "auto" key. Every other type sends a null
        // key.
        String queryKey = curRefreshType == 2 ? "auto" : null;
        FragmentActivity activity = getActivity();
        if (activity != null && this.feedDataManager != null) {
            // Offline, the network error tip is shown but the query is still handed to the
            // provider. The tip appears when refreshing with cells present, or refreshing with an
            // empty list and canLoadMore unset.
            if (!LoginHelper.isNetworkConnected()) {
                this.pullRefreshView.hideFooter();
                if (hasMore2() && (!getCellRefs().isEmpty() || (getCellRefs().isEmpty() && !getFeedCache().canLoadMore))) {
                    this.pullRefreshView.resetState();
                    showErrorTip(getString(R.string.network_unavailable), true);
                }
            }
            String refreshMethodName = this.refreshMethod;
            // Automatic refresh methods are refined by the category's auto-refresh type. For
            // example, type 3 logs "refresh_auto_background". Other values keep "refresh_auto".
            if ("refresh_auto".equals(refreshMethodName)) {
                switch (VideoCategoryManager.getInstance().getAutoRefreshType(this.category)) {
                    case 1:
                        refreshMethodName = "refresh_auto_push";
                        break;
                    case 2:
                        refreshMethodName = "refresh_auto_search";
                        break;
                    case 3:
                        refreshMethodName = "refresh_auto_background";
                        break;
                    case 4:
                        refreshMethodName = "refresh_auto_foreground";
                        break;
                    default:
                        break;
                }
            }
            // These steps run only when the provider accepts the query. A non-refreshing load is
            // logged as "load_more", and a refreshing type-2 load as "refresh_auto". Both calls
            // overwrite refreshMethod. The footer shows loading only when appending to a non-empty
            // list.
            if (this.feedDataManager.load(new QueryParams().setType(curRefreshType).setExtra(refreshMethodName).setKey(queryKey))) {
                if (!hasMore2()) {
                    sendRefreshLog("load_more", new String[0]);
                } else if (curRefreshType == 2) {
                    sendRefreshLog("refresh_auto", new String[0]);
                }
                detachFromMainTab();
                if (getCellRefs().isEmpty() || hasMore2()) {
                    this.pullRefreshView.hideFooter();
                } else {
                    this.pullRefreshView.showFooterLoading();
                }
                if (activity instanceof ArticleMainActivity) {
                    ((ArticleMainActivity) activity).loadHotSearchWords();
                }
            }
        }
    }

    @Override
    public AutoPlayCoordinator getVideoController() {
        // Created lazily. The visible height is refreshed on each call, but only in portrait, so a
        // landscape layout does not overwrite it.
        if (this.videoManager == null) {
            this.videoManager = new AutoPlayCoordinator(true);
        }
        if (this.pullRefreshView != null && this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.videoManager.setVisibleHeight(this.pullRefreshView.getHeight());
        }
        return this.videoManager;
    }

    @Override
    public void onLoaded(boolean success, ArticleQueryObj articleQueryObj, boolean isFirst, boolean clearList) {
        if (isViewCreated()) {
            // The type of the finished query is kept locally, and the field is reset to -1 so the
            // next load starts without a leftover type.
            int i = this.refreshType;
            this.refreshType = -1;
            // A successful clear-list result that did not come from the network copies its hasMore
            // flag into subscribed and stores it with the subscribe service.
            if (clearList && success && !articleQueryObj.isFromNetwork) {
                this.subscribed = articleQueryObj.hasMore;
                if (this.subscribeService != null) {
                    this.subscribeService.updateSubscription(getVideoCategoryName(), this.subscribed);
                }
            }
            if (this.subscribed && this.subscribeService != null && !this.subscribeService.hasMore()) {
                this.subscribeService.clearCache();
            }
            detachFromMainTab();
            this.pullRefreshView.hideFooter();
            if (!clearList) {
                // A failed non-clearing load stamps lastRefreshTime, so loadMoreIfNeeded waits
                // 1000 ms before retrying. A success clears the stamp.
                setLastRefreshTime(!success);
            }
            sendLoadStatusLog(success, i, articleQueryObj);
            if (!success) {
                // A failed clear-list automatic load (type 2) retries at once as type 6. Other
                // failures show the error for the retry code, except code 19 when cells are
                // already shown. An empty adapter then gets the no-data view.
                if (clearList && i == 2) {
                    this.refreshType = 6;
                    loadData();
                } else {
                    if (articleQueryObj.retryCount != 19 || getCellRefs().isEmpty()) {
                        showErrorResId(TtUtils.getErrorMessageRes(articleQueryObj.retryCount));
                    }
                    if (isFirst) {
                        notifyListChanged();
                    }
                    if ((this.adapter instanceof FeedListAdapter) && CollectionUtils.isEmpty(((FeedListAdapter) this.adapter).getItems())) {
                        showNoDataView();
                    }
                }
                return;
            }
            // For example, a 20-cell page sets preloadOffset to 10, so load-more starts 10 items
            // before the end. This is skipped while firstLoad is set.
            if (!CollectionUtils.isEmpty(articleQueryObj.cellRefs) && !this.firstLoad) {
                this.preloadOffset = articleQueryObj.cellRefs.size() / 2;
            }
            if (this.firstLoad) {
                AutoPlayCoordinator videoController = getVideoController();
                if (videoController != null) {
                    videoController.clearPendingPosition();
                }
            }
            // Duplicate ads are removed before the list is redrawn.
            removeDuplicateAds();
            if (isFirst) {
                notifyListChanged();
            }
            if (!isFirst) {
                // A later page stamps the throttle only for a load-more that neither cleared the
                // list nor refreshed. A clear-list type-2 success also chains a type-6 load, as
                // the failure branch does.
                setLastRefreshTime(!clearList && !articleQueryObj.refresh && articleQueryObj.isLoadingMore);
                if (clearList && CollectionUtils.isEmpty(getCellRefs())) {
                    showNoDataView();
                }
                if (clearList && i == 2) {
                    this.refreshType = 6;
                    loadData();
                }
                if (!clearList) {
                    FeedListState feedCache = getFeedCache();
                    if (feedCache != null && feedCache.hasMore) {
                        this.pullRefreshView.showFooterLoading();
                    }
                }
            } else {
                // A first page that cleared the list scrolls to the top. RefreshTask is posted to
                // the main handler, and the launch and channel metrics fire from this branch.
                if (clearList) {
                    this.pullRefreshView.scrollToPosition(0);
                    if ((this.hostContext instanceof TabFragmentHost) && FeedCellUtils.isStyleOneEnabled()) {
                        ((TabFragmentHost) this.hostContext).refresh();
                    }
                }
                this.handler.post(new RefreshTask(this));
                if (isFirstLoad) {
                    if (isFirst) {
                        PageLaunchMonitor.getInstance().onPageFullDrawn("MainActivity");
                        MemoryReporter.reportMemory("feed_launch_memory");
                    }
                    isFirstLoad = false;
                }
                if (articleQueryObj.channelType == 1) {
                    PageLaunchMonitor.getInstance().onPageFullDrawn("feed_channel");
                }
                if (articleQueryObj.channelType == 3) {
                    MemoryReporter.reportMemory("feed_query3_memory");
                }
                if (success && clearList) {
                    VideoCategoryManager.getInstance().onCategoryTabSelected(this.category);
                }
            }
        }
    }

    private void removeDuplicateAds() {
        // Keeps the first cell for each positive ad id and removes later cells with the same id,
        // logging each removal. For example, ad ids 7, 9, 7 lose the third cell. Only cells with
        // an article are checked. The removal goes through the provider's live list.
        if (AppSettings.getInstance().feedDeleteDuplicateItem.isEnabled()) {
            List<CellRef> cellRefs = getCellRefs();
            if (cellRefs != null && cellRefs.size() >= 0) {
                HashSet hashSet = new HashSet();
                Iterator<CellRef> it = cellRefs.iterator();
                while (it.hasNext()) {
                    CellRef next = it.next();
                    if (next != null && next.adId > 0 && next.article != null) {
                        if (hashSet.contains(Long.valueOf(next.adId))) {
                            AppLogger2.logEvent("dsp_ad_bug_fix", "filter", "ad_id", "ad_id", String.valueOf(next.adId), "group_id", String.valueOf(next.article.mGroupId), "item_id", String.valueOf(next.article.mItemId));
                            it.remove();
                        } else {
                            hashSet.add(Long.valueOf(next.adId));
                        }
                    }
                }
            }
        }
    }

    private void sendLoadStatusLog(boolean success, int mCurRefreshType, ArticleQueryObj articleQueryObj) {
        // Refresh method comes from refreshMethod, or is "refresh_auto" when it is empty and the
        // query type was 0.
        JSONObject appendParams = EventParamsBuilder.appendParams(LoadStatusTracer.buildLoadStatus(this.hostContext, articleQueryObj), "category_name", this.category);
        if (!TextUtils.isEmpty(this.refreshMethod)) {
            appendParams = EventParamsBuilder.appendParams(appendParams, "refresh_method", this.refreshMethod);
        } else if (mCurRefreshType == 0) {
            appendParams = EventParamsBuilder.appendParams(appendParams, "refresh_method", "refresh_auto");
        }
        if (!success) {
            String status;
            // Failure statuses are mapped from the retry code. For example, 14 is
            // "network_timeout", and codes not listed are "unknown_error".
            switch (articleQueryObj.retryCount) {
                case 12:
                    status = "no_connection";
                    break;
                case 13:
                    status = "connect_timeout";
                    break;
                case 14:
                    status = "network_timeout";
                    break;
                case 15:
                    status = "network_error";
                    break;
                case 16:
                    status = "server_error";
                    break;
                case 17:
                    status = "api_error";
                    break;
                case 19:
                    status = "service_unavailable";
                    break;
                default:
                    status = "unknown_error";
                    break;
            }
            AppLogger2.logEvent("load_status", EventParamsBuilder.appendParams(appendParams, "status", status));
            return;
        }
        // Success logs startTime as the request time and the time elapsed since createTime as the
        // total. A type-0 result served from local data is also logged as an automatic refresh.
        AppLogger2.logEvent("load_status", EventParamsBuilder.appendParams(appendParams, "net_request_time", String.valueOf(articleQueryObj.startTime), "total_time", String.valueOf(System.currentTimeMillis() - articleQueryObj.createTime), "status", "done"));
        if (!articleQueryObj.isFromNetwork && mCurRefreshType == 0) {
            sendRefreshLog("refresh_auto", new String[0]);
        }
    }

    @Override
    public void onRefreshStart() {
        if (this.pullRefreshView != null) {
            this.pullRefreshView.resetState();
        }
    }

    @Override
    public void onAdResult(AdAction adAction, boolean finished, int showRestSeconds) {
        showAdRest(adAction, finished, showRestSeconds);
    }

    @Override
    public void showMessage(String message, boolean delay) {
        showErrorTip(message, delay);
    }

    @Override
    public void onNoNewItems() {
        EventBus.dispatch(MediaEvents.FEED_REFRESH_EVENT);
    }

    @Override
    public void onPendingLoad() {
        loadData();
    }

    @Override
    public void onQueryFinish() {
        // Runs only while the view exists, because refreshIfNoPullStart touches the list view.
        if (isViewCreated()) {
            refreshIfNoPullStart();
        }
    }

    public void showBottomLoaded() {
        if (this.pullRefreshView != null) {
            this.pullRefreshView.showFooterLoading();
        }
    }

    public void showNoDataView() {
        if (this.hostContext != null && isViewCreated()) {
            if (this.pullRefreshView != null) {
                this.pullRefreshView.setNoDataClickListener(this.noDataClickListener);
                // Passes 1 when offline and 2 when online. Either way, the feed refresh event is
                // dispatched.
                this.pullRefreshView.showNoData(!LoginHelper.isNetworkConnected() ? 1 : 2);
            }
            EventBus.dispatch(MediaEvents.FEED_REFRESH_EVENT);
        }
    }

    protected void sendEvent(String tag) {
        sendClickEvent(tag, true);
    }

    protected void sendClickEvent(String tag, boolean appendCategory) {
        // For example, tag "detail_click" with category "abc" is sent as "detail_click_abc".
        // Passing false keeps the tag unchanged.
        if (appendCategory && tag != null && this.category != null) {
            tag += "_" + this.category;
        }
        JsonParamsBuilder jsonParamsBuilder = new JsonParamsBuilder();
        jsonParamsBuilder.put("category_id", this.category);
        jsonParamsBuilder.put("refer", 1);
        EventTracker.trackEvent(getActivity(), "category", tag, 0L, 0L, jsonParamsBuilder.build());
    }

    @Override
    public void onCellRemoved(CellRef cellRef) {

    }

    protected int getFeedType() {
        return 1;
    }

    @Override
    public String getCategoryName() {
        return this.category;
    }

    /**
     * Header visibility follows SCROLL_STATE_SETTLING. On idle it logs
     * pre_load_more and checks auto-play; errors from the position lookup are ignored.
     */
    public void onScrollStateChanged(int state) {
        this.scrollState = state;
        if (this.adapter != null) {
            this.adapter.setHeaderVisible(state == RecyclerView.SCROLL_STATE_SETTLING);
        }
        if (ActivityUtils.isFpsMonitorEnabled() && AppData.getInstance().isVideoMonitorSwitchFps()) {
            FpsMonitor.getInstance().switchScene(state, "feed");
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE && this.pullRefreshView != null && this.adapter != null && isViewCreated()) {
            try {
                // The last visible list position minus the header count gives the adapter index to
                // check. pre_load_more is logged only when that item is enabled and the network is
                // up.
                if (LoginHelper.isNetworkConnected() && this.adapter.isItemEnabled(this.pullRefreshView.getLastVisiblePosition() - this.pullRefreshView.getHeaderViewsCount())) {
                    sendEvent("pre_load_more");
                }
            } catch (Exception e) {
            }
            if (getVideoController() != null) {
                // Auto-play is checked against the visible range only once scrolling has settled.
                getVideoController().checkFeedAutoPlay(this.pullRefreshView, this.pullRefreshView.getFirstVisiblePosition(), this.pullRefreshView.getLastVisiblePosition(), this.category, getVideoController3());
            }
        }
    }

    public void onScrollLoad(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 20 items, first visible 10, 6 visible and an offset of 4 give 20 <= 20, so
        // a load-more check runs. firstVisibleItem > 0 keeps a list resting at the top from
        // loading.
        if (totalItemCount > 1 && totalItemCount <= firstVisibleItem + visibleItemCount + this.preloadOffset && firstVisibleItem > 0) {
            loadMoreIfNeeded();
        }
        setVisibleState(false, false);
    }

    public void setVisibleState(boolean hasFooter, boolean visible) {
        if (this.adapter != null) {
            this.adapter.setEmptyState(hasFooter, visible);
        }
    }

    protected void sendRefreshLog(String method, String... params) {
        // Side effect: the method becomes the current refreshMethod for later load-status logs.
        this.refreshMethod = method;
        JSONObject createParams = EventParamsBuilder.createParams("category_name", this.category);
        if (!ArrayUtils.isArrayEmpty(params)) {
            EventParamsBuilder.appendParams(createParams, params);
        }
        AppLogger2.logEvent("category_refresh", EventParamsBuilder.appendParams(createParams, "refresh_method", method));
    }

    protected void reloadData() {
        loadData();
    }

    @Override
    public DanmakuListView getDanmakuController() {
        // Created once and kept.
        if (this.danmakuManager == null) {
            this.danmakuManager = new DanmakuScrollHelper(this);
        }
        return this.danmakuManager;
    }

    @Override
    public void refreshFeed() {
        if (this.hostContext instanceof TabFragmentHost) {
            ((TabFragmentHost) this.hostContext).reset();
        }
    }

    @Override
    public List<CellRef> getCellRefs() {
        // Returns the provider's live list, so callers change the provider's data directly.
        // Without a provider, a new empty list comes back each call, and changes to it are lost.
        return this.feedDataManager != null ? this.feedDataManager.getItems() : new ArrayList<CellRef>();
    }

    public FeedListState getFeedCache() {
        // Live paging state of the provider. Without one, a new state is returned on each call and
        // changes to it are lost.
        return this.feedDataManager != null ? this.feedDataManager.getPagingState() : new FeedListState();
    }

    public boolean hasMore2() {
        // True while the provider is refreshing.
        return this.feedDataManager != null && this.feedDataManager.isRefreshing();
    }

    private void refreshIfNoPullStart() {
        // Acts only while a refreshing query is loading and the view is not already in its
        // refreshing state. An empty list or an automatic refresh (type 2) finishes the pull
        // state. Otherwise setRefreshing(false) is called on the view.
        if (this.pullRefreshView != null && isSelected() && !this.pullRefreshView.isInRefreshState()) {
            if (CollectionUtils.isEmpty(getCellRefs()) || !hasMore2() || this.refreshType == 2) {
                finishRefreshing();
            } else {
                this.pullRefreshView.setRefreshing(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // appSettings must be set here, because onActivityCreated registers a listener on it.
        this.appSettings = AppData.getInstance();
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override
    public void onStartPull() {
        if (this.pullRefreshHeader != null) {
            // A new pull cancels the pending hide task and releases the header controller, so an
            // old tip cannot interfere with the pull.
            this.handler.removeCallbacks(this.hideLoadingRunnable);
            this.pullRefreshHeader.release();
        }
    }

    @Override
    public void onItemClick(int position, View container, FeedView.FeedViewOptions options) {
        // Proceeds only when ClickUtils.isValidClick() passes. Missing options become a default
        // set, and the ad click log is sent before the cell is handled.
        if (ClickUtils.isValidClick() && this.adapter != null) {
            if (options == null) {
                options = new FeedView.FeedViewOptions(false, false, null);
            }
            sendAdClickLog(position, options.isVisible);
            Object itemAt = this.adapter.getItemAt(position);
            if (itemAt instanceof CellRef) {
                CellRef cellRef = (CellRef) itemAt;
                cellRef.disableAdExprie();
                boolean hasVideo = CellRefUtils.isPlayableVideo(cellRef.article);
                // The second branch handles a type-0 cell with ad type 3 whose action ad is valid,
                // which logs call events for action type 1. Any other type-0 cell with a button ad
                // logs a show event per button type. A button ad without a playable video opens
                // its web page and stops here.
                if (cellRef.cellType != 0 || cellRef.adType != 3) {
                    if (cellRef.cellType == 0 && cellRef.article.mBaseBtnAd != null && (cellRef.article.mBaseBtnAd instanceof ButtonAd)) {
                        ButtonAd buttonAd = (ButtonAd) cellRef.article.mBaseBtnAd;
                        if ("action".equals(buttonAd.mBtnType)) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                                AdLogHelper.appendCommonParams(jSONObject);
                                EventTracker.trackEvent(this.hostContext, "feed_call", "detail_show", buttonAd.mId, buttonAd.mActionType, jSONObject);
                            } catch (Exception e) {
                            }
                        } else if ("app".equals(buttonAd.mBtnType)) {
                            JSONObject jSONObject2 = new JSONObject();
                            AdLogHelper.appendCommonParams(jSONObject2);
                            try {
                                jSONObject2.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                                EventTracker.trackEvent(this.hostContext, "feed_download_ad", "detail_show", buttonAd.mId, buttonAd.mActionType, jSONObject2);
                            } catch (Exception e2) {
                            }
                        } else if ("web".equals(buttonAd.mBtnType)) {
                            JSONObject jSONObject3 = new JSONObject();
                            try {
                                jSONObject3.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                                AdLogHelper.appendCommonParams(jSONObject3);
                                EventTracker.trackEvent(this.hostContext, "embeded_ad", "detail_show", buttonAd.mId, buttonAd.mActionType, jSONObject3);
                            } catch (Exception e3) {
                            }
                        }
                        if (!hasVideo) {
                            openAdWebPage(this.hostContext, buttonAd);
                            return;
                        }
                    }
                } else if (cellRef.actionAd != null && cellRef.actionAd.isValid()) {
                    JSONObject jSONObject4 = new JSONObject();
                    try {
                        jSONObject4.put("log_extra", TextUtils.isEmpty(cellRef.actionAd.mLogExtra) ? "" : cellRef.actionAd.mLogExtra);
                    } catch (Exception e4) {
                    }
                    if (cellRef.actionAd.mActionType == 1) {
                        EventTracker.trackEvent(this.hostContext, "feed_call", "detail_show", cellRef.actionAd.mId, cellRef.actionAd.mActionType, jSONObject4);
                        EventTracker.trackEvent(this.hostContext, "embeded_ad", "show_over", cellRef.actionAd.mId, cellRef.actionAd.mActionType, jSONObject4);
                    }
                }
                if (cellRef.isArticle() || cellRef.cellType == -3) {
                    Article article = cellRef.article;
                    if (article != null) {
                        // Ad cells send their click-tracking URLs before opening.
                        if (cellRef.adId > 0) {
                            DownloadUtils.sendTrackUrls(cellRef.adClickTrackUrl, this.hostContext, true);
                        }
                        // Articles marked for web view open in BrowserActivity and return. If that
                        // throws, the click falls through to the open_url and detail paths.
                        if (article.shouldOpenWithWebView()) {
                            try {
                                JSONObject jSONObject5 = new JSONObject();
                                try {
                                    jSONObject5.put("item_id", article.mItemId);
                                    jSONObject5.put("aggr_type", article.mAggrType);
                                } catch (JSONException e5) {
                                }
                                String clickEvent = getClickEvent();
                                JSONObject jSONObject6 = new JSONObject();
                                EventParamsBuilder.appendParams(jSONObject6, jSONObject5);
                                EventParamsBuilder.appendParams(jSONObject6, "enter_from", CategoryUtils.getEnterFrom(clickEvent), "category_name", CategoryUtils.getCategoryName(clickEvent), "group_id", String.valueOf(article.mGroupId), "author_id", article.mPgcUser == null ? "" : String.valueOf(article.mPgcUser.userId), "article_type", "video");
                                EventParamsBuilder.appendParams(jSONObject6, "log_pb", article.mLogPassBack);
                                AppLogger2.logEvent("go_detail", jSONObject6);
                                Intent intent = new Intent(this.hostContext, BrowserActivity.class);
                                intent.putExtra("use_swipe", true);
                                intent.putExtra("use_anim", true);
                                intent.putExtra("show_toolbar", true);
                                intent.putExtra("ad_id", cellRef.adId);
                                intent.setData(Uri.parse(article.mArticleUrl));
                                if (!StringUtils.isEmpty(article.mSource)) {
                                    intent.putExtra("title", article.mSource);
                                }
                                startActivity(intent);
                                return;
                            } catch (Exception e6) {
                                Logger.w("ArticleRecentFragment", "open article for natant_level=4 exception: " + e6);
                            }
                        }
                        // A non-video article with an open URL tries that URL first. The scheme is
                        // resolved and the enter_from parameter appended, and success logs and
                        // returns. A failure is logged and the click continues to onCellAction.
                        if (!StringUtils.isEmpty(article.mOpenUrl) && !hasVideo) {
                            JSONObject jSONObject7 = new JSONObject();
                            try {
                                jSONObject7.put("log_extra", TextUtils.isEmpty(cellRef.logExtra) ? "" : cellRef.logExtra);
                            } catch (Exception e7) {
                            }
                            AdLogHelper.appendCommonParams(jSONObject7);
                            String resolveSnssdkScheme = SchemeUtils.resolveSnssdkScheme(article.mOpenUrl);
                            try {
                                String enterFrom = getEnterFrom();
                                if (!StringUtils.isEmpty(enterFrom)) {
                                    resolveSnssdkScheme = BrowserUtils.appendForumParams(resolveSnssdkScheme, enterFrom, null);
                                }
                                if (DownloadUtils.openUrlDefault(getActivity(), resolveSnssdkScheme)) {
                                    EventTracker.trackEvent(this.hostContext, "embeded_ad", "open_url_success", cellRef.adId, 1L, jSONObject7);
                                    return;
                                }
                            } catch (Exception e8) {
                                Logger.w("ArticleRecentFragment", "open article with open_url " + article.mOpenUrl + " " + e8);
                            }
                            EventTracker.trackEvent(this.hostContext, "embeded_ad", "open_url_fail", cellRef.adId, 1L, jSONObject7);
                        }
                        onCellAction(position, cellRef, options);
                    }
                }
            }
        }
    }

    private void openAdWebPage(Context context, ActionAd actionAd) {
        // Only opens when the URL passes TtUtils.isHttpUrl. The download extras are added only
        // when the in-app download manager is enabled.
        if (context != null && actionAd != null && TtUtils.isHttpUrl(actionAd.mWebUrl)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(actionAd.mWebUrl));
            if (!StringUtils.isEmpty(actionAd.mWebTitle)) {
                intent.putExtra("title", actionAd.mWebTitle);
            }
            if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_url", actionAd.mDownloadUrl);
                intent.putExtra("bundle_download_app_name", actionAd.mAppName);
                intent.putExtra("bundle_download_app_extra", String.valueOf(actionAd.mId));
                intent.putExtra("bundle_download_app_log_extra", actionAd.mLogExtra);
                intent.putExtra("package_name", actionAd.mPackage);
                intent.putExtra("bundle_app_package_name", actionAd.mPackage);
                intent.putExtra("ad_id", actionAd.mId);
            }
            intent.putExtra("use_swipe", true);
            context.startActivity(intent);
        }
    }

    private void sendAdClickLog(int position, boolean isVisible) {
        if (getActivity() != null) {
            Object itemAt = this.adapter.getItemAt(position);
            if (itemAt instanceof CellRef) {
                CellRef cellRef = (CellRef) itemAt;
                // Only article cells with a positive group id and ad id are logged. If building
                // the JSON fails, the event is sent with null params.
                if (cellRef.article != null && cellRef.isArticle() && cellRef.article.mGroupId > 0 && cellRef.adId > 0) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("log_extra", TextUtils.isEmpty(cellRef.logExtra) ? "" : cellRef.logExtra);
                        AdLogHelper.appendCommonParams(jSONObject);
                    } catch (Exception e) {
                        jSONObject = null;
                    }
                    EventTracker.trackEvent(this.hostContext, "embeded_ad", "click", cellRef.adId, 0L, jSONObject);
                }
            }
        }
    }

    @Override
    public void onItemAction(int position, View container, int action, DislikeDialog.DislikeListener listener) {
        if (this.adapter != null) {
            Object itemAt = this.adapter.getItemAt(position);
            // The dislike applies to the cell returned by getRealDisplayRef, not to the cell at
            // the position. Action 0 needs an article or action ad, and action 10 needs a positive
            // ad id.
            CellRef cellRef2 = itemAt instanceof CellRef ? (CellRef) itemAt : null;
            if (cellRef2 != null) {
                CellRef realDisplayRef = CellRef.getRealDisplayRef(cellRef2);
                switch (action) {
                    case 0:
                        if (cellRef2.article == null && cellRef2.actionAd == null) {
                            return;
                        }
                        break;
                    case 10:
                        if (cellRef2.adId <= 0) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
                JSONObject createParams = EventParamsBuilder.createParams("position", "list", "section", "list_more");
                Long valueOf = Long.valueOf(cellRef2.article != null ? cellRef2.article.mGroupId : 0L);
                // Without filter words the item is disliked at once, with a toast. Otherwise a
                // dialog collects reasons, and its result goes through ActionCallbackWrapper with
                // the caller's listener.
                if (cellRef2.filterWords.size() == 0) {
                    EventTracker.trackEvent(this.hostContext, "dislike", "menu_no_reason", valueOf.longValue(), 0L, createParams);
                    dislikeItem(realDisplayRef, true, null, false);
                    return;
                }
                EventTracker.trackEvent(this.hostContext, "dislike", "menu_with_reason", valueOf.longValue(), 0L, createParams);
                DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), cellRef2);
                dislikeDialog.setListener(new ActionCallbackWrapper(this, listener, realDisplayRef));
                dislikeDialog.show();
            }
        }
    }

    @Override
    public void onItemRangeChanged(int start, int action) {
        if (this.adapter != null) {
            Object itemAt = this.adapter.getItemAt(start);
            CellRef cellRef2 = itemAt instanceof CellRef ? (CellRef) itemAt : null;
            if (cellRef2 != null) {
                CellRef realDisplayRef = CellRef.getRealDisplayRef(cellRef2);
                switch (action) {
                    case 0:
                        if (cellRef2.article == null && cellRef2.actionAd == null) {
                            return;
                        }
                        break;
                    case 10:
                        if (cellRef2.adId <= 0) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // Same checks as onItemAction. The dislike is applied with no toast and as coming
                // from the detail page, so no dislike logs are sent.
                dislikeItem(realDisplayRef, false, "", true);
            }
        }
    }

    @Override
    public VideoHost.CellCallback getPullRefreshHelper() {
        // A new callback object is returned on each call.
        return new DelayedPointListener(this);
    }

    protected void dislikeItem(CellRef cellRef, boolean toast, String detailSection, boolean isFromDetail) {
        if (cellRef != null) {
            // Any playing video is paused and an active inline player is stopped before the list
            // changes under it.
            FeedStyleUtils.pauseVideoIfPlaying(this.hostContext);
            IXGVideoController videoController32 = getVideoController3();
            if (videoController32 != null) {
                if (videoController32.isActive()) {
                    videoController32.stop();
                }
                AutoPlayCoordinator videoController = getVideoController();
                if (videoController != null) {
                    videoController.scheduleScrollCheck(Integer.MAX_VALUE);
                }
            }
            int cellType = cellRef.cellType;
            boolean disliked = false;
            // Types 0 and 10 toggle their dislike flag, so a second call undoes the first. Types
            // 25 and 71 are set to disliked. Type 0 without an article returns early. Log events
            // are skipped when the call comes from the detail page.
            if (cellType == 0) {
                if (cellRef.article == null) {
                    return;
                }
                cellRef.article.mUserDislike = !cellRef.article.mUserDislike;
                disliked = cellRef.article.mUserDislike;
                if (!isFromDetail) {
                    JSONObject jSONObject = new JSONObject();
                    String label = "confirm_no_reason";
                    try {
                        if (TextUtils.isEmpty(detailSection)) {
                            jSONObject.put("position", "list");
                        } else {
                            jSONObject.put("position", "detail");
                            jSONObject.put("section", detailSection);
                        }
                        if (cellRef.filterWords.size() > 0) {
                            boolean hasReason = false;
                            JSONArray jSONArray = new JSONArray();
                            for (FilterWord filterWord : cellRef.filterWords) {
                                if (filterWord.isSelected) {
                                    hasReason = true;
                                    jSONArray.put(filterWord.id);
                                }
                            }
                            if (hasReason) {
                                label = "confirm_with_reason";
                                jSONObject.put("dislike_reason", jSONArray);
                            }
                        }
                    } catch (JSONException e) {
                    }
                    EventTracker.trackEvent(this.hostContext, "dislike", label, cellRef.article.mGroupId, 0L, jSONObject);
                }
            } else if (cellType == 10) {
                cellRef.dislike = !cellRef.dislike;
                disliked = cellRef.dislike;
                if (!isFromDetail) {
                    long adId = cellRef.adId;
                    sendClickEvent("dislike_menu", false);
                    JSONObject jSONObject2 = new JSONObject();
                    AdLogHelper.appendCommonParams(jSONObject2);
                    try {
                        jSONObject2.put("log_extra", TextUtils.isEmpty(cellRef.logExtra) ? "" : cellRef.logExtra);
                    } catch (JSONException e2) {
                    }
                    EventTracker.trackEvent(this.hostContext, "dislike", "confirm_with_reason", adId, 0L, jSONObject2);
                    EventTracker.trackEvent(this.hostContext, "feed_download_ad", "dislike", adId, 0L, jSONObject2);
                }
            } else if (cellType == 25) {
                cellRef.dislike = true;
                disliked = true;
            } else if (cellType == 71) {
                disliked = true;
                cellRef.dislike = true;
            }
            if (!isFromDetail) {
                sendDislikeLog(cellRef);
            }
            boolean removed = false;
            // A disliked cell that is on screen collapses over 200 ms from its height to 1 px, and
            // is not removed here. Any other disliked cell is removed from the list at once. For
            // example, with 2 headers, visible positions 5 to 12 and cell position 6, the child at
            // index 6 - 3 = 3 is animated.
            if (disliked && this.adapter != null) {
                if (toast) {
                    showDislikeToast(cellRef);
                }
                boolean removeAtOnce = true;
                int cellPosition = this.adapter.getCellPosition(cellRef);
                int headerViewsCount = this.pullRefreshView.getHeaderViewsCount();
                int firstVisiblePosition = this.pullRefreshView.getFirstVisiblePosition() - headerViewsCount;
                int lastVisiblePosition = this.pullRefreshView.getLastVisiblePosition() - headerViewsCount;
                if (!(cellPosition < 0 || cellPosition < firstVisiblePosition || cellPosition > lastVisiblePosition)) {
                    int i = cellPosition - firstVisiblePosition;
                    if (i >= 0 && i < this.pullRefreshView.getChildCount()) {
                        // Collapse the visible item before it is removed
                        View childAt = this.pullRefreshView.getChildAt(i);
                        ValueAnimator duration = ValueAnimator.ofInt(childAt.getHeight(), 1).setDuration(200);
                        duration.addListener(new AnimationHelper.AnimationEndListener(childAt, this.listCallback));
                        duration.addUpdateListener(new AnimationHelper.HeightUpdateListener(childAt, this.headerSizeListener));
                        duration.start();
                        this.adapter.animateView(childAt, duration);
                        removed = true;
                        removeAtOnce = false;
                    }
                }
                if (removeAtOnce) {
                    this.hasUnavailableCell = hasPlaceholder();
                    getCellRefs().remove(cellRef);
                    notifyListChanged();
                    removed = true;
                }
            }
            // Covers a cell whose dislike was just toggled off, which is only redrawn.
            if (!removed && this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            // With the lite database, the cell is removed there. Otherwise only persistent cell
            // types are deleted through ArticleDataManager.
            if (AppSettings.getInstance().liteDatabaseEnable.isEnabled()) {
                FeedCacheHelper.removeCellRef(this.hostContext, cellRef);
                return;
            }
            ArticleDataManager articleDataManager = ArticleDataManager.getInstance(this.hostContext);
            if (articleDataManager != null && CellRef.isOtherPersistentType(cellType)) {
                articleDataManager.deleteCell(cellType, cellRef.key, cellRef.category);
            }
        }
    }

    protected boolean hasPlaceholder() {
        // True when any cell has type -1.
        if (getCellRefs() != null && getCellRefs().size() > 0) {
            for (CellRef cellRef : getCellRefs()) {
                if (cellRef != null && cellRef.cellType == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void showDislikeToast(CellRef cellRef) {
        if (isViewCreated() && cellRef != null) {
            // Remembers the cell just disliked. The toast text depends on whether the user is
            // signed in.
            this.lastDislikedRef = cellRef;
            int i = R.string.toast_dislike_success_anonymous;
            if (this.accountManager != null && this.accountManager.isLoggedIn()) {
                i = R.string.toast_dislike_success;
            }
            ToastUtils.showToast(getActivity(), i);
        }
    }

    protected boolean shouldFilterDisliked() {
        // Returning false keeps user-disliked articles during refreshListCells filtering.
        return true;
    }

    protected final int notifyListChanged() {
        // Full redraw with no anchor, so it returns -1.
        return refreshListCells(-1, true);
    }

    protected final int refreshListCellsAt(int offset) {
        return refreshListCells(offset, true);
    }

    public void markItemsReuse() {
        // Tags every attached row with item_reuse_tag. refreshListCells does this before a redraw
        // that is not a full flush.
        if (this.pullRefreshView != null) {
            int childCount = this.pullRefreshView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                this.pullRefreshView.getChildAt(i).setTag(R.id.item_reuse_tag, Boolean.TRUE);
            }
        }
    }

    protected final int refreshListCells(int origOffset, boolean flushAll) {
        if (getCellRefs() != null) {
            if (!flushAll) {
                markItemsReuse();
            }
            // The anchor cell is captured before filtering so its new index can be found
            // afterwards. An offset out of range gives no anchor.
            CellRef cellRef = (origOffset >= 0 && origOffset < getCellRefs().size()) ? getCellRefs().get(origOffset) : null;
            boolean shouldFilterDisliked = shouldFilterDisliked();
            Iterator<CellRef> it = getCellRefs().iterator();
            boolean lastKeyRemoved = false;
            boolean anyRemoved = false;
            // Drop deleted, disliked, hidden and expired cells
            while (it.hasNext()) {
                CellRef next = it.next();
                if (next != null) {
                    boolean removed;
                    // Removal rules by type: 0 drops deleted articles and, when filtering is on,
                    // disliked ones. -3 drops locally created UGC that is deleted. 10 drops
                    // disliked cells or app ads whose checkHide is true. 25 drops disliked cells
                    // or deleted panels. 71 drops disliked cells.
                    if (next.cellType == 0) {
                        if (next.isArticle() && next.article != null && (next.article.mDeleted || (shouldFilterDisliked && next.article.mUserDislike))) {
                            it.remove();
                            removed = true;
                        } else {
                            removed = false;
                        }
                    } else if (next.cellType == -3) {
                        if (next.article != null && next.article.mUgcFromLocal && next.article.mDeleted) {
                            it.remove();
                            removed = true;
                        } else {
                            removed = false;
                        }
                    } else if (next.cellType == 10) {
                        if (next.dislike) {
                            it.remove();
                            removed = true;
                        } else {
                            AppAdv18 appAdv18 = next.appAdv18;
                            if (appAdv18 != null && appAdv18.checkHide(this.hostContext)) {
                                it.remove();
                                removed = true;
                            } else {
                                removed = false;
                            }
                        }
                    } else if (next.cellType == 25) {
                        if (next.dislike || (next.isPanel() && next.panel.isDelete)) {
                            it.remove();
                            removed = true;
                        } else {
                            removed = false;
                        }
                    } else if (next.cellType == 71 && next.dislike) {
                        it.remove();
                        removed = true;
                    } else {
                        removed = false;
                    }
                    // ensureAdExpire updates ad_has_expire. An expired ad is removed even if its
                    // type rule kept it, and is evicted from the cache. The removed check prevents
                    // a second Iterator.remove(), which would throw IllegalStateException.
                    next.ensureAdExpire();
                    if (next.ad_has_expire) {
                        if (!removed) {
                            it.remove();
                        }
                        FeedCacheManager.getInstance().removeCellRef(next);
                        removed = true;
                    }
                    if (!anyRemoved && removed) {
                        anyRemoved = true;
                    }
                    // Moves lastKey past removed cells. For example, with keys a, b, c and lastKey
                    // b, removing b clears it and the kept c becomes lastKey. If the removed cell
                    // is last, lastKey stays null.
                    if (!removed && lastKeyRemoved) {
                        this.lastKey = next.key;
                        lastKeyRemoved = false;
                    }
                    if (removed && !StringUtils.isEmpty(next.key) && next.key.equals(this.lastKey)) {
                        this.lastKey = null;
                        lastKeyRemoved = true;
                    }
                }
            }
            // When anything was removed, the anchor is looked up again and the redraw becomes a
            // full flush. For example, offset 5 with two earlier cells dropped returns 3.
            if (anyRemoved) {
                if (cellRef != null) {
                    int indexOf = getCellRefs().indexOf(cellRef);
                    if (indexOf >= 0) {
                        origOffset = indexOf;
                    }
                }
                flushAll = true;
            }
            if (this.adapter != null) {
                List<CellRef> cellRefs = getCellRefs();
                // A full flush always resets the adapter's items. Otherwise they are reset only
                // when the adapter's count differs from the list size. For example, 18 against 20
                // resets, and 20 against 20 only calls notifyDataSetChanged.
                boolean resetItems = !flushAll && cellRefs != null ? this.adapter.getItemCount() != cellRefs.size() : flushAll;
                if (resetItems) {
                    this.adapter.setCellRefs(getCellRefs());
                } else {
                    this.adapter.notifyDataSetChanged();
                }
            }
            this.hasUnavailableCell = false;
            if (this.pullRefreshView != null) {
                this.pullRefreshView.resetState();
            }
            // The no-data view appears only for an empty list while offline. Otherwise the footer
            // loading state is shown.
            if (getCellRefs().isEmpty() && !LoginHelper.isNetworkConnected()) {
                showNoDataView();
            } else {
                showBottomLoaded();
            }
        }
        return origOffset;
    }

    protected void hideLoadingTip() {
        if (isViewCreated()) {
            this.handler.removeCallbacks(this.hideLoadingRunnable);
            this.pullRefreshHeader.hideNotify(this.pullRefreshView);
        }
    }

    protected void showErrorResId(int resId) {
        showTip(0, null, resId, true, 2000L, false, 0);
    }

    protected void showErrorTip(String tip, boolean delay) {
        showTip(0, tip, 0, delay, 2000L, false, 0);
    }

    protected void showTip(int type, String tip, int resId, boolean delay, long delayMillis, boolean isTop, int maxTextLine) {
        // Needs either text or a positive resource id. A pending hide task is cancelled first.
        // When delay is set, the hide task runs after delayMillis, 2000 ms for the error helpers
        // above.
        if (isViewCreated() && (tip != null || resId > 0)) {
            this.handler.removeCallbacks(this.hideLoadingRunnable);
            if (tip == null) {
                tip = getString(resId);
            }
            this.pullRefreshView.showLabel(tip);
            this.pullRefreshHeader.showNotify(this.pullRefreshView);
            if (delay) {
                this.handler.postDelayed(this.hideLoadingRunnable, delayMillis);
            }
        }
    }

    protected void showAdRest(AdAction adAction, boolean finished, int delaySeconds) {
        if (isViewCreated()) {
            this.adRestInfo = adAction;
            this.handler.removeCallbacks(this.hideLoadingRunnable);
            // The default rest text is loaded once and then reused.
            if (StringUtils.isEmpty(this.restText)) {
                this.restText = getString(R.string.ss_have_a_rest);
            }
            // A running countdown shows the ad's template with each "%s" replaced by the seconds,
            // or its plain info text. For example, "wait %s s" with 5 becomes "wait 5 s". It stays
            // for displayDuration seconds, converted to milliseconds. When finished, or with no
            // seconds left, the rest text shows for 4000 ms.
            if (!finished && delaySeconds > 0) {
                FragmentActivity activity = getActivity();
                if (activity != null && adAction != null) {
                    String tip = "";
                    if (!StringUtils.isEmpty(adAction.displayTemplate)) {
                        tip = adAction.displayTemplate.replace("%s", String.valueOf(delaySeconds));
                    } else if (!StringUtils.isEmpty(adAction.displayInfo)) {
                        tip = adAction.displayInfo;
                    }
                    if (!StringUtils.isEmpty(tip)) {
                        showTip(1, tip, 0, true, adAction.displayDuration * 1000L, false, 0);
                        EventTracker.trackEvent(activity, "notify", "tips_show", adAction.adId, 0L);
                        DownloadUtils.sendTrackUrls(adAction.trackUrls, getActivity());
                    }
                }
            } else {
                showTip(0, this.restText, 0, true, 4000L, false, 0);
            }
        }
    }

    void refreshIfVisible() {
        if (isViewCreated()) {
            notifyListChanged();
        }
    }

    @Override
    public void onItemUpdate(SpipeItem item) {
        if (item instanceof Article) {
            Article article = (Article) item;
            long groupId = article.mGroupId;
            // Stops at the first type-0 cell with the same group id and copies fields into it when
            // it is a different object. Deleted articles seen before that match request a full
            // flush.
            if (groupId > 0 && getCellRefs() != null && !getCellRefs().isEmpty()) {
                boolean found = false;
                boolean hasDeleted = false;
                for (int i = 0; i < getCellRefs().size(); i++) {
                    CellRef cellRef = getCellRefs().get(i);
                    if (cellRef != null && cellRef.cellType == 0) {
                        Article cellArticle = cellRef.article;
                        if (cellArticle != null) {
                            if (cellArticle.mGroupId == groupId) {
                                if (cellArticle != article) {
                                    cellArticle.updateItemFields(article);
                                }
                                found = true;
                                break;
                            }
                            if (cellArticle.mDeleted) {
                                hasDeleted = true;
                            }
                        }
                    }
                }
                // The list is redrawn only while resumed (isResumed2), anchored at the saved
                // offset.
                if ((found || hasDeleted) && isResumed2()) {
                    refreshListCells(getFeedCache().offset, hasDeleted);
                }
            }
        }
    }

    @Override
    public void onItemRemove(SpipeItem deletedItem) {
        // Marks every matching, not yet deleted article as deleted. The redraw then removes them,
        // because refreshListCells drops deleted type-0 articles. Nothing is redrawn unless at
        // least one cell was marked and the fragment is resumed.
        if (deletedItem != null && deletedItem.mGroupId > 0 && getCellRefs() != null && !getCellRefs().isEmpty()) {
            boolean marked = false;
            Iterator<CellRef> it = getCellRefs().iterator();
            while (true) {
                boolean markedSoFar = marked;
                if (it.hasNext()) {
                    CellRef next = it.next();
                    if (next == null || next.cellType != 0 || next.article == null || next.article.mDeleted || next.article.mGroupId != deletedItem.mGroupId) {
                        marked = markedSoFar;
                    } else {
                        next.article.mDeleted = true;
                        marked = true;
                    }
                } else if (this.adapter != null && markedSoFar && isResumed2()) {
                    refreshListCells(getFeedCache().offset, true);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onGroupRefresh(long groupId) {
        // Removes each cell whose ad id equals the given id and evicts it from the cache. A full
        // redraw follows only when something was removed and the fragment is resumed.
        if (groupId > 0 && getCellRefs() != null && !getCellRefs().isEmpty()) {
            boolean removed = false;
            Iterator<CellRef> it = getCellRefs().iterator();
            while (true) {
                boolean removedSoFar = removed;
                if (it.hasNext()) {
                    CellRef next = it.next();
                    if (next != null && next.getAdId() > 0 && next.getAdId() == groupId) {
                        it.remove();
                        FeedCacheManager.getInstance().removeCellRef(next);
                        removed = true;
                    } else {
                        removed = removedSoFar;
                    }
                } else if (this.adapter != null && removedSoFar && isResumed2()) {
                    refreshListCells(getFeedCache().offset, true);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    protected void setLastRefreshTime(boolean stampNow) {
        // true stamps the current time and starts the 1000 ms load-more throttle. false stores 0,
        // which lifts it.
        this.lastRefreshTime = stampNow ? System.currentTimeMillis() : 0L;
    }

    protected void scrollToPosition2(int i) {
        // Converts a cell index to a list position by adding the header count, then scrolls only
        // when that row is off screen. For example, 2 headers and index 10 give 12, and with rows
        // 3 to 8 visible the list scrolls. Indexes outside the cell list are ignored.
        if (this.adapter != null && i >= 0 && i < getCellRefs().size()) {
            int headerViewsCount = this.pullRefreshView.getHeaderViewsCount() + i;
            int firstVisiblePosition = this.pullRefreshView.getFirstVisiblePosition();
            int lastVisiblePosition = this.pullRefreshView.getLastVisiblePosition();
            if (headerViewsCount < firstVisiblePosition || (headerViewsCount > lastVisiblePosition && headerViewsCount < this.pullRefreshView.getCount())) {
                this.pullRefreshView.scrollToPosition(headerViewsCount);
            }
        }
    }

    private void sendDislikeLog(CellRef cellRef) {
        // Only types that support dislike are recorded. The action carries the selected filter
        // words. For action type 3 it also carries the ad id, a clicked flag (readTimeStamp > 0)
        // and the log extra.
        if (cellRef != null && CellRef.isSupportDislikeType(cellRef.cellType)) {
            long id = cellRef.getId();
            long itemId = 0;
            int aggrType = 0;
            if (cellRef.isArticle()) {
                itemId = cellRef.article.mItemId;
                aggrType = cellRef.article.mAggrType;
            }
            int itemActionV3Type = cellRef.getItemActionV3Type();
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("extra", cellRef.actionExtra);
                JSONArray jSONArray = new JSONArray();
                for (FilterWord filterWord : cellRef.filterWords) {
                    if (filterWord.isSelected) {
                        jSONArray.put(filterWord.id);
                    }
                }
                jSONObject.put("filter_words", jSONArray);
                if (itemActionV3Type == 3) {
                    jSONObject.put("ad_id", cellRef.getAdId());
                    jSONObject.put("clicked", cellRef.readTimeStamp > 0);
                    jSONObject.put("log_extra", cellRef.logExtra);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e("ArticleRecentFragment", "exception in sendDislikeAction : " + e.toString());
            }
            String jSONObject2 = jSONObject.toString();
            this.actionManager.recordAction(new ItemActionV3("dislike", new ItemIdInfo(id, itemId, aggrType), itemActionV3Type, currentTimeMillis, jSONObject2), cellRef.getSpipeItem());
        }
    }

    @Override
    public void onItemStateChanged(long itemId, boolean showToast) {
        if (isViewCreated() && itemId > 0 && getCellRefs() != null && !getCellRefs().isEmpty()) {
            boolean found = false;
            CellRef cellRef = null;
            Iterator<CellRef> it = getCellRefs().iterator();
            while (true) {
                if (it.hasNext()) {
                    CellRef next = it.next();
                    // Only the first live panel with this id is changed: it is marked deleted and
                    // disliked, then removed through dislikeItem.
                    if (next != null && next.isPanel() && !next.dislike && next.panel != null && !next.panel.isDelete && next.panel.id == itemId) {
                        next.panel.isDelete = true;
                        next.dislike = true;
                        cellRef = next;
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (this.adapter != null && found) {
                dislikeItem(cellRef, showToast, null, false);
            }
        }
    }

    @Override
    public void onItemCleared(long itemId) {
        if (isViewCreated() && itemId > 0 && getCellRefs() != null && !getCellRefs().isEmpty()) {
            boolean cleared = false;
            for (CellRef cellRef : getCellRefs()) {
                // Resets lastTimestamp on every live panel with this id, then redraws while
                // resumed.
                if (cellRef != null && cellRef.isPanel() && !cellRef.dislike && cellRef.panel != null && !cellRef.panel.isDelete && cellRef.panel.id == itemId) {
                    cellRef.panel.lastTimestamp = 0L;
                    cleared = true;
                }
            }
            if (this.adapter != null && cleared && isResumed2()) {
                refreshListCells(getFeedCache().offset, true);
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.pullRefreshView;
    }

    @Override
    public void handleMsg(Message msg) {
    }

    protected void initAdapter() {
        // The adapter must be a FeedListAdapter, or this cast throws. An item view cache of 0
        // sends off-screen holders straight to the recycled view pool.
        FeedListAdapter feedListAdapter = (FeedListAdapter) this.adapter;
        this.pullRefreshView.setAdapter(feedListAdapter);
        this.pullRefreshView.setItemViewCacheSize(0);
    }
}
