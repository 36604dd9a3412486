/*
 * Shows one video list of a follow sub-tab as a pull-to-refresh RecyclerView. The list is fed by a
 * FeedDataProvider that is cached in FeedCacheManager under the category key, so the cells and
 * paging state live in the provider rather than in the fragment. onUnionResume,
 * onSetAsPrimaryPage, the pull and load-more listeners and scroll near the end all start queries
 * through queryData, and onLoaded receives each result, logs it and redraws. mRefreshFrom carries
 * the cause of a refresh from its trigger to queryData and onLoaded. updateList prunes deleted,
 * disliked and expired cells, keeps mLastReadKey on a surviving cell and pushes the list into the
 * FeedAdapter; refreshList and the item-change callbacks all go through it. Item clicks branch
 * between ad logging, web or open-url pages and goDetail, which saves the list state so a return
 * from the detail page can restore or extend it.
 */
package com.ss.android.article.base.feature.concern.feed;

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

import com.bytedance.article.common.monitor.FpsMonitor;
import com.bytedance.article.common.monitor.LaunchMonitor;
import com.bytedance.article.common.monitor.MemoryReporter;
import com.bytedance.article.common.network.NetworkMonitor;
import com.bytedance.article.common.util.UrlUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.ActionHandler;
import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.page.PageResultListener;
import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.command.ArticleCommandHandler;
import com.ss.android.article.base.feature.concern.feed.decoration.DividerDecorationBuilder;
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
import com.ss.android.article.base.feature.model.Panel;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.ui.pullrefresh.PullRefreshController;
import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;
import com.ss.android.article.base.utils.ViewDepthUtils;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.article.base.utils.OpenUrlUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLogEvents;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.HeaderSizeChangeListener;
import com.ss.android.common.ui.view.recyclerview.SectionProvider;
import com.ss.android.common.ui.view.recyclerview.SectionProviderHolder;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.danmaku.DanmakuListView;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.detail.VideoHost;
import com.ss.android.module.feed.ArticleFeedActionHandler;
import com.ss.android.module.feed.FeedAdapter;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.FeedModule;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.provider.CategoryParams;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.provider.FeedDataProvider;
import com.ss.android.module.feed.provider.QueryParams;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.module.feed.ui.LoadStatusTracer;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.module.video.api.VideoPageHost;
import com.ss.android.newmedia.NewMediaEvents;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.ArrayUtils;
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

/**
 * 关注子Tab的视频列表
 */
public class TabFollowBottomFragment extends BaseFragment implements WeakHandler.MessageCallback,
        com.handmark.pulltorefresh.library.ScrollCallbacks.OnViewScrollListener, AppData.AppDataListener, ArticleCommandHandler.Listener,
        UriSelectionHolder, PullRefreshRecyclerView.OnStartPullListener, FeedDataProvider.FeedDataListener,
        FeedView {
    /**
     * Last method passed to logRefreshEvent; logLoadStatus reports it as refresh_method, and only
     * when it is empty and the load came from cause 0 does it fall back to refresh_auto.
     */
    protected String mRefreshMethod;
    /**
     * Read from the tab_type argument (default 0); passed to the provider config as position, and
     * pullToRefresh from the tab maps it to the tab names video_click (1), subv_click (2) or
     * follow (3).
     */
    protected int mTabType;
    /**
     * Found in onViewCreated; most list methods use it without a null check, so they rely on the
     * view having been created first.
     */
    PullRefreshRecyclerView mListview;
    private ArticleCommandHandler mCommandHandler;
    private String mOriginCategory;
    private OrientationEventListener mOrientationListener;
    private long mResumeTime;
    private long mStayTime;
    /**
     * Used as the key into FeedCacheManager for both the provider and the saved list state, and as
     * the suffix of category events.
     */
    private String mCategoryId;
    private long mHashtagId;
    private long mHashtagType;
    /**
     * Built lazily by getVideoController and reused afterwards.
     */
    private AutoPlayCoordinator mAutoPlayCoordinator;
    /**
     * Owns the cell list and paging state; getCellRefs, getListState, isLoading and isPullRefresh
     * all read through it and return fresh empty objects or false when it is null, so changes made
     * while it is null are lost.
     */
    private FeedDataProvider mDataProvider;
    /**
     * Taken from the followCategoryNewStyle setting in onCreate; when false a section divider
     * decoration is added to the list.
     */
    private boolean mCardStyle;
    /**
     * Previous hidden state, so a stay report is sent only when the page goes from visible to
     * hidden, not on repeated hide calls.
     */
    private boolean mHidden;
    private DanmakuListView mDanmakuProvider;
    protected View mRootView;
    protected FeedAdapter mFeedAdapter;
    protected AppData mAppData;
    protected Context mContext;
    protected ActionDispatcher mActionDispatcher;
    protected ActionDispatcher mFeedActionHandler;
    protected SpipeData mSpipe;
    protected PullRefreshController mPullRefreshController;
    protected boolean mInMainActivity;
    /**
     * Key of the cell that marks where reading stopped; updateList moves it to the next surviving
     * cell when its own cell is removed.
     */
    protected String mLastReadKey;
    protected boolean mHasLastReadCell;
    /**
     * Whether the subscribe manager has an update for getSubscribeKey(); onLoaded refreshes it
     * from pull results and reloads the manager while it is set.
     */
    protected boolean mHasSubscribeUpdate;
    protected SubscribeManager mSubscribeManager;
    protected ActionDispatcher mActionHandler;
    protected HeaderSizeChangeListener mHeaderSizeListener;
    protected String mCategory;
    protected String mExtra;
    protected String mOriginExtra;
    protected boolean mFromForumVideo;
    private final int mRemoveAnimDuration;
    /**
     * Set by showDislikeToast to the last cell whose dislike produced a toast.
     */
    protected CellRef mLastDislikedRef;
    /**
     * Time of the last failed or pending load-more, or 0; checkLoadMore waits more than 1000 ms
     * after it before querying again, e.g. a failure at 5000 ms blocks automatic load-more until
     * 6001 ms.
     */
    protected long mLastLoadTime;
    protected final List<CellRef> mCells;
    protected boolean mFirstResume;
    /**
     * When false, each successful load resets mPreloadThreshold to half the batch; when true the
     * threshold is kept and auto play is stopped after each successful load.
     */
    protected boolean mKeepPreloadThreshold;
    /**
     * Main-looper WeakHandler whose message callback is this fragment; it is used to post
     * runnables and is emptied of all callbacks in onDestroy.
     */
    protected WeakHandler mHandler;
    protected int mScrollState;
    /**
     * How many rows from the end trigger a load-more check in onListScroll; starts at 4 and
     * becomes half of each successful batch, e.g. 20 loaded cells give 10.
     */
    private int mPreloadThreshold;
    protected boolean mBackFromDetail;
    /**
     * True until the first onUnionResume; it also makes queryData skip resetDataProvider for
     * subv_user_follow on queries made before that resume.
     */
    private boolean mFirstShow;
    /**
     * Cause of the current refresh as set in this class: -1 none, 0 initial or chained query, 1
     * pull from pullToRefresh, 2 automatic. queryData sends 2 with the method auto, and onLoaded
     * reads it and resets it to -1.
     */
    int mRefreshFrom;
    /**
     * Set to 1 by loadMoreManually and cleared by queryData each time it runs.
     */
    private int mManualLoadMore;
    /**
     * User id seen at the last check, or -1 when logged out; checkUserChanged compares the current
     * user against it.
     */
    private long mLastUserId;
    private boolean mHasAutoRefreshed;
    /**
     * Mode passed by syncBottomBarMode to the main activity's setOrientation and to the video
     * controller's tab position; starts at 1.
     */
    int mBottomBarMode;
    /**
     * Last configuration orientation seen; 1 is Configuration.ORIENTATION_PORTRAIT, so checks
     * against 1 mean portrait.
     */
    private int mOrientation;
    protected Runnable mHideTipRunnable;
    protected View.OnClickListener mNoDataClickListener;
    protected AnimationHelper.AnimationFinishedCallback mDislikeAnimCallback;
    private View.OnClickListener mGoFollowClickListener;

    /**
     * Fields get their starting values here; the runnables and listeners built here each receive
     * this fragment, so they exist before any view or activity is attached.
     */
    public TabFollowBottomFragment() {
        mRemoveAnimDuration = 200;
        mLastDislikedRef = null;
        mLastLoadTime = 0L;
        mCells = new ArrayList<>();
        mFirstResume = false;
        mKeepPreloadThreshold = false;
        // Bound to the main looper, so posted runnables always run on the UI thread.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        mScrollState = 0;
        mPreloadThreshold = 4;
        mBackFromDetail = false;
        mFirstShow = true;
        mRefreshFrom = -1;
        mManualLoadMore = 0;
        mLastUserId = -1L;
        mHasAutoRefreshed = false;
        mBottomBarMode = 1;
        mOrientation = 1;
        mHideTipRunnable = new FragmentLoadRunnable(this);
        mNoDataClickListener = new LoginGuardClickListener(this);
        mDislikeAnimCallback = new AnimationEndListener(this);
        mGoFollowClickListener = new RecommendClickListener(this);
    }

    /**
     * Reads the category, tab and hashtag arguments before any view exists; initDataProvider later
     * uses these values as cache key and query config, so they must be set before
     * onActivityCreated. Without arguments the fields keep their Java defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCategory = arguments.getString("category");
            mOriginCategory = mCategory;
            mCategoryId = arguments.getString("category_id");
            mCardStyle = AppSettings.getInstance().followCategoryNewStyle.isEnabled();
            mTabType = arguments.getInt("tab_type", 0);
            // Only the hashtag category takes hashtag arguments; any other category gets -1 and 0,
            // so stale hashtag values never reach the query config.
            if ("subv_hashtag".equals(mCategory)) {
                mHashtagId = arguments.getLong("hashtag_id", -1L);
                mHashtagType = arguments.getInt("hashtag_type", 0);
            } else {
                mHashtagId = -1L;
                mHashtagType = 0L;
            }
        }
        LaunchMonitor.inst().onPageStart("feed_channel");
        // Marks the category as allowed to auto-refresh; onUnionPause clears the flag and
        // onSetAsPrimaryPage sets it again.
        VideoCategoryManager.getInstance().setTriggerAutoRefresh(mCategory, true);
    }

    /**
     * Binds the recycler view, the pull controller and two scroll listeners; the adapter itself is
     * attached later in onActivityCreated, once the activity is known.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRootView = view;
        mHeaderSizeListener = new TabFollowHeaderListener(this);
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        mListview = (PullRefreshRecyclerView) mRootView.findViewById(R.id.recycler_view_block);
        mPullRefreshController = new PullRefreshController(mRootView.getContext(), mHeaderSizeListener);
        mListview.addOnScrollListener(new FragmentScrollListener(this));
        mListview.addOnScrollListener(new PreloadScrollListener(this));
        mListview.setOnStartPullEventListener(this);
        mListview.setHeaderSizeChangeListener(mHeaderSizeListener);
        // Recycling children on detach returns their views to the pool when the list leaves the
        // window, and sharing the main activity's view pool lets other lists in that activity
        // reuse those views.
        if (mListview != null && mListview.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mListview.getLayoutManager()).setRecycleChildrenOnDetach(true);
            if (mListview.getContext() instanceof ArticleMainActivity) {
                mListview.setRecycledViewPool(((ArticleMainActivity) mListview.getContext()).getRecycledViewPool());
            }
        }
    }

    public void startRefreshing() {
        if (mListview != null) {
            mListview.setRefreshing(true);
        }
    }

    /**
     * Key used for the subscribe update flag, e.g. category subv_user_follow gives
     * subv_user_follow_video.
     */
    protected String getSubscribeKey() {
        return mCategory + "_video";
    }

    /**
     * Runs after the view exists, so mListview is usable here; it wires the adapter, listeners and
     * provider and decides nothing about loading yet.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFirstResume = false;
        mKeepPreloadThreshold = false;
        mContext = getActivity();
        // If mDataProvider is already set because the view was rebuilt, its items and paging state
        // are emptied here; on first creation these calls only touch fresh empty objects.
        if (getCellRefs() != null) {
            getCellRefs().clear();
        }
        if (getListState() != null) {
            getListState().reset();
        }
        mFeedActionHandler = new ArticleFeedActionHandler(mContext);
        mActionDispatcher = new ActionDispatcher(mContext);
        mSpipe = SpipeData.getInstance();
        mCommandHandler = ArticleCommandHandler.getInstance(mContext);
        mCommandHandler.addListener(this);
        // mAppData is assigned in onCreateView, which runs before this method.
        mAppData.addSettingsListener(this);
        mSubscribeManager = ModuleContainer.find(SubscribeManager.class);
        // Baseline for checkUserChanged, so the first check after creation reports no change for
        // the same user.
        mLastUserId = mSpipe.getUserId();
        mFirstShow = true;
        // The first query counts as cause 0, which logLoadStatus reports as refresh_auto when no
        // other method was logged.
        mRefreshFrom = 0;
        FragmentActivity activity = getActivity();
        mInMainActivity = activity instanceof ArticleMainActivity;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mExtra = arguments.getString("extra");
            mOriginExtra = mExtra;
            mFromForumVideo = arguments.getBoolean("from_forum_video", false);
        }
        if (mSubscribeManager != null) {
            mHasSubscribeUpdate = mSubscribeManager.hasUpdate(getSubscribeKey());
        }
        String category = mCategory;
        mActionHandler = new ActionDispatcher(mContext);
        FeedModule feedModule = ModuleContainer.find(FeedModule.class);
        // Without a FeedModule no adapter exists, so only the no-data view is shown and neither
        // the pull listeners nor the provider are set up; mDataProvider then stays null.
        if (feedModule == null) {
            Logger.d("TabFollowBottomFragment", "The FeedService is not implemented");
            showNoData();
        } else {
            mFeedAdapter = feedModule.createFeedAdapter(activity, this, this, 1, mActionHandler, mCategory, mListview);
            // Registering the adapter as a lifecycle listener lets it follow this fragment's
            // lifecycle calls.
            addLifecycleListener(mFeedAdapter);
            bindAdapter();
            mListview.setOnRefreshListener(new PullRefreshListener(this));
            mListview.setOnLoadMoreListener(new PullLoadListener(this));
            com.handmark.pulltorefresh.library.ILoadingLayout headerLoadingLayout = mListview.getHeaderLoadingLayout();
            headerLoadingLayout.setRefreshingLabel(getString(R.string.loading_article_label));
            headerLoadingLayout.setPullLabel(getString(R.string.label_pull_to_refresh_pull));
            headerLoadingLayout.setReleaseLabel(getString(R.string.label_pull_to_refresh_release));
            // The orientation listener is created only when the accelerometerRotation setting is
            // on; onUnionResume and onUnionPause enable and disable it.
            if (AppSettings.getInstance().accelerometerRotation.isEnabled()) {
                mOrientationListener = new OrientationChangeListener(this, getActivity(), 2);
            }
            // From here on getCellRefs and getListState read the provider's live data instead of
            // empty throwaway objects.
            initDataProvider();
            SectionProvider sectionProvider = new TabFollowSectionProvider(mCardStyle);
            if (mFeedAdapter instanceof SectionProviderHolder) {
                ((SectionProviderHolder) mFeedAdapter).setSectionProvider(sectionProvider);
            }
            // Card style draws no dividers; otherwise dividers come from the section provider's
            // filter, including before the first and after the last row.
            if (!mCardStyle) {
                mListview.addItemDecoration(new DividerDecorationBuilder(sectionProvider.getDividerFilter())
                        .drawable(R.drawable.item_section_divider).showFirst(true).showLast(true).build());
            }
        }
    }

    /**
     * Removes this fragment as listener of the old provider before looking a provider up again;
     * initDataProvider may return the same cached instance, in which case this only re-applies
     * config and listener.
     */
    private void resetDataProvider() {
        if (mDataProvider != null) {
            mDataProvider.setListener((FeedDataProvider.FeedDataListener) null);
        }
        initDataProvider();
    }

    /**
     * Reuses the provider cached under the category so its items outlive this fragment, otherwise
     * makes one; either way the config is rebuilt from the current fields and the provider is
     * stored back under the same key.
     */
    private void initDataProvider() {
        mDataProvider = (FeedDataProvider) FeedCacheManager.getInstance().getCategory(mCategory);
        if (mDataProvider == null) {
            mDataProvider = new FeedDataProvider(mCategory);
        }
        // Mapping used: the category key as sub key, mExtra as category, hashtag id and type as
        // start and end time, mTabType as position and the forum flag as recent.
        CategoryParams params = new CategoryParams(mCategory).setSubKey(mCategory).setCategory(mExtra)
                .setStartTime(mHashtagId).setEndTime(mHashtagType).setPosition(mTabType)
                .setRecent(mFromForumVideo);
        mDataProvider.setConfig(params);
        mDataProvider.setListener(this);
        FeedCacheManager.getInstance().putCategory(mCategory, mDataProvider);
    }

    /**
     * doRefresh only resets mRefreshFrom when a load is already running; mHasAutoRefreshed is set
     * either way.
     */
    public void refreshData() {
        doRefresh();
        if (!mHasAutoRefreshed) {
            mHasAutoRefreshed = true;
        }
    }

    /**
     * The activity's orientation is set from mBottomBarMode every time, but the video controller
     * gets the mode only while the activity window has focus.
     */
    void syncBottomBarMode() {
        if (getActivity() instanceof ArticleMainActivity) {
            ArticleMainActivity activity = (ArticleMainActivity) getActivity();
            activity.setOrientation(mBottomBarMode);
            if (activity.isWindowFocused()) {
                IXGVideoController controller = activity.getVideoController();
                if (controller != null) {
                    controller.setTabPosition(mBottomBarMode);
                }
            }
        }
    }

    /**
     * A restored view can come back in refresh state with no load behind it; resetState returns
     * the header to idle.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mListview.isInRefreshState()) {
            mListview.resetState();
        }
    }

    /**
     * Stay time is reported only on the visible-to-hidden change, and showing the page again
     * restarts the enter time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (!mHidden && getActivity() instanceof ArticleMainActivity) {
                ((ArticleMainActivity) getActivity()).reportCategoryStay(mCategory);
            }
        } else if (getActivity() instanceof ArticleMainActivity) {
            ((ArticleMainActivity) getActivity()).setCategoryEnterTime(System.currentTimeMillis());
        }
        mHidden = hidden;
    }

    /**
     * Stops the timing and sensors started in onUnionResume and turns off auto refresh for the
     * category until it is set as primary page again.
     */
    @Override
    public void onUnionPause() {
        super.onUnionPause();
        if (getActivity() instanceof ArticleMainActivity) {
            ((ArticleMainActivity) getActivity()).reportCategoryStay(mCategory);
        }
        // Accumulates stay time, e.g. resumed at 10000 ms and paused at 25000 ms adds 15000 ms to
        // mStayTime.
        mStayTime += System.currentTimeMillis() - mResumeTime;
        mResumeTime = 0L;
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (ActivityUtils.isFpsMonitorEnabled()) {
            FpsMonitor.getInstance().stop("feed");
        }
        VideoCategoryManager.getInstance().setTriggerAutoRefresh(mCategory, false);
        if (mListview != null) {
            mListview.resetState();
        }
    }

    /**
     * Decides on resume whether to auto-refresh, restore the list from a detail page, re-query
     * after a user change or just redraw; listUpdated records whether the list was already redrawn
     * so the last step does not redraw again, and position carries a scroll target to the end (-1
     * for none).
     */
    @Override
    public void onUnionResume() {
        super.onUnionResume();
        if (getActivity() instanceof ArticleMainActivity) {
            ((ArticleMainActivity) getActivity()).setCategoryEnterTime(System.currentTimeMillis());
        }
        mResumeTime = System.currentTimeMillis();
        if (mSubscribeManager != null) {
            mSubscribeManager.refresh();
        }
        // An IllegalStateException from enabling is passed to Logger.throwException instead of
        // ending the resume.
        if (mOrientationListener != null) {
            try {
                mOrientationListener.enable();
            } catch (IllegalStateException e) {
                Logger.throwException(e);
            }
        }
        // An auto refresh is wanted when the category was not refreshed recently, or, if it was,
        // when it is among the selected categories of VideoCategoryManager.
        boolean needAutoRefresh;
        if (!VideoCategoryManager.getInstance().isCategoryRecentlyRefreshed(mCategory)) {
            needAutoRefresh = true;
        } else {
            needAutoRefresh = false;
        }
        if (!needAutoRefresh) {
            needAutoRefresh = VideoCategoryManager.getInstance().getSelectedCategories().containsKey(mCategory);
        }
        IXGVideoController controller = getVideoController4();
        // A full-screen, list-paused or playing video cancels the auto refresh, so the cells under
        // the player are not replaced.
        if (controller != null && (controller.isFullScreen() || controller.isPauseFromList() || controller.isVideoPlaying())) {
            needAutoRefresh = false;
        }
        int listUpdated;
        // On the first resume a pending load-more flagged on the provider is cleared and a
        // runnable built with this fragment is posted to run after this pass.
        if (mFirstShow) {
            if (mDataProvider != null && mDataProvider.hasPendingMore()) {
                mDataProvider.setPendingMore(false);
                mHandler.post(new FragmentStopRunnable(this));
            }
            mFirstShow = false;
            notifyHostActive();
            // With cached cells, no load running and no auto refresh coming, the cached list is
            // drawn at once.
            if (getCellRefs() != null && !getCellRefs().isEmpty() && !isLoading() && !needAutoRefresh) {
                refreshList();
                listUpdated = 1;
            } else {
                listUpdated = 0;
            }
        } else {
            listUpdated = 0;
        }
        // The auto refresh needs no load running, a TabFragmentHost activity, the network on and
        // needAutoRefresh; the provider is marked as refreshing so isPullRefresh reports true for
        // this load.
        if (!isLoading() && getActivity() instanceof TabFragmentHost && NetworkMonitor.isNetworkOn() && needAutoRefresh) {
            mRefreshFrom = 2;
            if (mDataProvider != null) {
                mDataProvider.setRefreshing(true);
            }
            // Existing cells are cleared and the list redrawn empty before the query, so old cells
            // are not shown under the new results.
            List<CellRef> list = getCellRefs();
            if (!CollectionUtils.isEmpty(list)) {
                list.clear();
                getListState().reset();
                refreshList();
                listUpdated = 1;
            }
            queryData();
        }
        int position;
        // Applies only when onActivityResult saw request 110 with RESULT_OK and no load is
        // running.
        if (mBackFromDetail && !isLoading()) {
            // 从详情页返回时，用详情页中加载的更多数据替换列表
            FeedListState state = FeedCacheManager.getInstance().loadState(1, mCategory);
            // The saved state is used only if it has at least as many cells as the list; its
            // offset becomes the scroll target, and its cells replace the list only when there are
            // strictly more and needsRefresh agrees. Example: 20 cells here and 30 saved replaces
            // the list; 20 and 20 only scrolls to the saved offset.
            if (state != null && state.cellRefs != null && state.cellRefs.size() >= getCellRefs().size()) {
                position = state.offset;
                if (state.cellRefs.size() > getCellRefs().size() && state.needsRefresh(state.cellRefs, mSpipe)) {
                    getListState().copyFrom(state);
                    getCellRefs().clear();
                    getCellRefs().addAll(state.cellRefs);
                    if (mFeedAdapter != null) {
                        position = refreshListKeepPosition(position);
                        listUpdated = 1;
                    }
                }
            } else {
                position = -1;
            }
            // Saved states are cleared whether or not they were used, so a later resume cannot
            // apply them again.
            FeedCacheManager.getInstance().clearStates();
        } else {
            position = -1;
        }
        // An empty idle list queries when the page is the primary one; the subv_user_follow
        // category queries even when it is not.
        if (getCellRefs() != null && getCellRefs().isEmpty() && !isLoading() && (isVisibleToUser() || "subv_user_follow".equals(mCategory))) {
            queryData();
        }
        // isVisibleToUser() is tested first. A page that is not primary therefore never calls
        // checkUserChanged() and does not use up the user change.
        if (isVisibleToUser() && checkUserChanged() && !isLoading() && !getCellRefs().isEmpty() && NetworkMonitor.isNetworkOn()) {
            getCellRefs().clear();
            getListState().reset();
            refreshList();
            if (mSpipe.isLoggedIn()) {
                getListState().refreshState = 0;
            } else {
                getListState().refreshState = 1;
            }
            queryData();
            position = -1;
            listUpdated = 1;
        }
        mBackFromDetail = false;
        // When nothing has redrawn the list yet and no load runs, updateList(position, false)
        // redraws with rows marked for reuse and returns the possibly shifted target; otherwise
        // position is used as it is.
        scrollToPositionIfNeeded(listUpdated == 0 && !isLoading() ? updateList(position, false) : position);
        if (ViewDepthUtils.DEBUG) {
            ViewDepthUtils.dumpViewTreeDelayed(getActivity(), false);
        }
        if (mFeedAdapter != null) {
            mFeedAdapter.setLoadingMore(true);
        }
    }

    /**
     * The provider stays in FeedCacheManager after this fragment dies, so its query is cancelled
     * and its listener cleared to stop callbacks into the destroyed fragment; the command listener
     * and handler callbacks are removed before super.
     */
    @Override
    public void onDestroy() {
        if (mCommandHandler != null) {
            mCommandHandler.removeListener(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mPullRefreshController != null) {
            mPullRefreshController.release();
        }
        super.onDestroy();
        mFeedAdapter = null;
        if (mDataProvider != null) {
            mDataProvider.cancelQuery();
            mDataProvider.setListener((FeedDataProvider.FeedDataListener) null);
        }
    }

    /**
     * Hiding the page stops feed auto play; becoming visible starts nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            AutoPlayCoordinator coordinator = getVideoController();
            if (coordinator != null) {
                coordinator.stopAutoPlay();
            }
        }
    }

    /**
     * Only a real orientation change counts; returning to portrait (1) while this page is primary
     * rechecks the visible rows with both flags set.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration != null && configuration.orientation != mOrientation) {
            mOrientation = configuration.orientation;
            if (mOrientation == 1 && isVisibleToUser()) {
                checkVisibleItems(true, true);
            }
        }
    }

    /**
     * Returns true once per change and stores the new id, so a second call right after returns
     * false and each caller that tests it uses up the change. Examples: logged in as 42 after 7
     * gives true and stores 42; logged out after 42 gives true and stores -1; logged out with -1
     * gives false.
     */
    boolean checkUserChanged() {
        boolean changed = true;
        if (mSpipe != null && mSpipe.isLoggedIn()) {
            if (mLastUserId != mSpipe.getUserId()) {
                mLastUserId = mSpipe.getUserId();
                return changed;
            }
        } else if (mLastUserId > 0L) {
            mLastUserId = -1L;
            return changed;
        }
        return false;
    }

    /**
     * Outside a TabFragmentHost the page always counts as visible.
     */
    @Override
    public boolean isVisibleToUser() {
        FragmentActivity activity = getActivity();
        return activity instanceof TabFragmentHost ? ((TabFragmentHost) activity).isPrimaryFragment(this) : true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 110 is the one used for detail pages. Only a RESULT_OK return marks the
        // next onPageShow as a return from detail.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK && mAppData != null) {
                mBackFromDetail = true;
            }
        } else if (requestCode == 111) {
            if (getActivity() instanceof ArticleMainActivity) {
                ((ArticleMainActivity) getActivity()).reportCategoryStay(mCategory);
                ((ArticleMainActivity) getActivity()).setCategoryEnterTime(System.currentTimeMillis());
                ((ArticleMainActivity) getActivity()).setCurrentCategory(mOriginCategory);
            }
            if (isViewValid()) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (isViewValid()) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * False when no provider exists.
     */
    public boolean isLoading() {
        return mDataProvider != null && mDataProvider.isLoading();
    }

    public boolean isPullRefreshing() {
        return isLoading() && isPullRefresh();
    }

    /** For the tab host: a page that is loading reports it here (see UriSelectionHolder). */
    @Override
    public boolean canClose() {
        return isLoading();
    }

    /** For the tab host: loading by a pull refresh. */
    @Override
    public boolean isSelected() {
        return isPullRefreshing();
    }

    protected void notifyHostActive() {
        FragmentActivity activity = getActivity();
        if (activity instanceof TabFragmentHost) {
            ((TabFragmentHost) activity).onFragmentActive(this);
        }
    }

    /**
     * Ignored while loading or without a view. The trigger is logged first (1 click, 0 tab with a
     * tab name from mTabType, 3 back key; other values log nothing), then the header refresh
     * starts.
     */
    public void pullToRefresh(int from) {
        if (isViewValid() && !isLoading()) {
            if (from == 1) {
                logRefreshEvent("refresh_click_name", new String[0]);
            } else if (from == 0) {
                String tabName = null;
                switch (mTabType) {
                    case 1:
                        tabName = "video_click";
                        break;
                    case 2:
                        tabName = "subv_click";
                        break;
                    case 3:
                        tabName = "follow";
                        break;
                    default:
                        break;
                }
                // tabName stays null for tab types other than 1 to 3, so the tab refresh is logged
                // without a tab name.
                if (!TextUtils.isEmpty(tabName)) {
                    logRefreshEvent("tab_refresh", new String[]{"tab_name", tabName});
                } else {
                    logRefreshEvent("tab_refresh", new String[0]);
                }
            } else if (from == 3) {
                logRefreshEvent("back_key", new String[0]);
            }
            // Cause 1 marks the refresh as a user pull for queryData and onLoaded.
            mRefreshFrom = 1;
            mListview.setRefreshing(true);
        }
    }

    /**
     * Called when this page becomes the visible tab; from 1 also forces the user visible hint on.
     * Without a view or provider it only re-enables auto refresh for the category.
     */
    public void onSetAsPrimaryPage(int from) {
        VideoCategoryManager.getInstance().setTriggerAutoRefresh(mCategory, true);
        if (from == 1 && !getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        if (!isViewValid()) {
            Logger.v("TabFollowBottomFragment", "onSetAsPrimaryPage !viewValid " + mCategory);
        } else if (mDataProvider != null) {
            Logger.v("TabFollowBottomFragment", "onSetAsPrimaryPage " + mCategory + " " + isLoading());
            VideoCategoryManager.getInstance().onCategoryTabSelected(mCategory);
            notifyHostActive();
            // Called before the loading test, so the stored user id is updated even when no query
            // follows.
            boolean userChanged = checkUserChanged();
            if (!isLoading()) {
                // After a user change a non-empty list is emptied and re-queried; refreshState
                // becomes 0 when logged in and 1 when logged out.
                if (userChanged && !getCellRefs().isEmpty() && NetworkMonitor.isNetworkOn()) {
                    getCellRefs().clear();
                    getListState().reset();
                    refreshList();
                    if (mSpipe.isLoggedIn()) {
                        getListState().refreshState = 0;
                    } else {
                        getListState().refreshState = 1;
                    }
                    queryData();
                } else {
                    int needRefresh;
                    // An empty list always refreshes; mRefreshFrom becomes 2 only when the
                    // category was not refreshed recently and the network is on.
                    if (getCellRefs().isEmpty()) {
                        if (!VideoCategoryManager.getInstance().isCategoryRecentlyRefreshed(mCategory) && NetworkMonitor.isNetworkOn()) {
                            mRefreshFrom = 2;
                            needRefresh = 1;
                        } else {
                            needRefresh = 1;
                        }
                    } else if (!StringUtils.isEmpty(mCategory)) {
                        if (!VideoCategoryManager.getInstance().isCategoryRecentlyRefreshed(mCategory)) {
                            needRefresh = 1;
                        } else {
                            needRefresh = 0;
                        }
                        if (needRefresh != 0 && NetworkMonitor.isNetworkOn()) {
                            mRefreshFrom = 2;
                        } else {
                            needRefresh = 0;
                        }
                    } else {
                        // Without a category a non-empty list is never refreshed here.
                        needRefresh = 0;
                    }
                    if (needRefresh != 0) {
                        refreshData();
                    }
                }
                if (mFeedAdapter != null) {
                    mFeedAdapter.setLoadingMore(true);
                }
            }
        }
    }

    /**
     * from 1 also turns the user visible hint off; the adapter's loading-more state is switched
     * off.
     */
    public void onUnsetAsPrimaryPage(int from) {
        if (from == 1 && getUserVisibleHint()) {
            setUserVisibleHint(false);
        }
        if (mFeedAdapter != null) {
            mFeedAdapter.setLoadingMore(false);
        }
    }

    /**
     * Image URIs of the visible rows, as collected by FeedImageUtils from the list.
     */
    @Override
    public Set<Uri> getSelectedUris() {
        return FeedImageUtils.getVisibleImageUris(mListview);
    }

    /**
     * While loading, only mRefreshFrom is reset to -1 and no query starts. Otherwise the provider
     * is marked refreshing so isPullRefresh reports true, mLastLoadTime is cleared, the list is
     * reset after a user change, the query starts and the inline video is released.
     */
    public void doRefresh() {
        if (isLoading()) {
            mRefreshFrom = -1;
        } else {
            if (mDataProvider != null) {
                mDataProvider.setRefreshing(true);
            }
            updateLastLoadTime(false);
            // Unlike onSetAsPrimaryPage, a user change here does not need the network to be on
            // before the list is cleared.
            if (checkUserChanged() && !getCellRefs().isEmpty()) {
                getCellRefs().clear();
                getListState().reset();
                refreshList();
                if (mSpipe.isLoggedIn()) {
                    getListState().refreshState = 0;
                } else {
                    getListState().refreshState = 1;
                }
            }
            queryData();
            releaseVideo();
        }
    }

    /**
     * Releases the inline player unless the host's floating player is currently floating, so a
     * floating video keeps playing through a refresh.
     */
    private void releaseVideo() {
        IXGVideoController controller = getVideoController4();
        if (controller != null) {
            FloatingVideoPresenter presenter;
            int shouldRelease;
            if (mContext instanceof FloatingHost
                    && (presenter = ((FloatingHost) mContext).getFloatingPresenter()) != null && presenter.isFloating()) {
                shouldRelease = 0;
            } else {
                shouldRelease = 1;
            }
            if (shouldRelease != 0) {
                controller.releaseMedia();
            }
        }
    }

    /**
     * e.g. category abc gives click_abc; null without a category.
     */
    protected String getClickLabel() {
        return !StringUtils.isEmpty(mCategory) ? "click_" + mCategory : null;
    }

    /**
     * getListType returns 1 here, so the result is the category or an empty string; the search
     * branch applies only when a subclass returns 3.
     */
    public String getOpenUrlCategory() {
        int listType = getListType();
        String category = mCategory;
        if (listType == 1) {
            if (!StringUtils.isEmpty(category)) {
                return category;
            }
        } else if (listType == 3) {
            return "search";
        }
        return "";
    }

    /**
     * Opens the detail page for a cell at a valid position. It first stores the list and position
     * in FeedCacheManager under list type 1, which onUnionResume reads after request 110. The
     * options are read as: isVisible for viewing comments, isPaused for the write-comment dialog,
     * isRecycled for the small-window style, and dwellTime as the comment to jump to.
     */
    protected void goDetail(int position, CellRef ref, View view, FeedView.FeedViewOptions info) {
        FragmentActivity activity = getActivity();
        if (activity != null && ref != null && info != null && mDataProvider != null && position >= 0
                && position < getCellRefs().size()) {
            boolean viewComments = info.isVisible;
            boolean showWriteDialog = info.isPaused;
            boolean littleWindow = info.isRecycled;
            Article article = ref.article;
            String label = getClickLabel();
            // The list-comment click is logged only when jumping to comments in general (dwellTime
            // 0) on an article with a group id; the comment id falls back to 0.
            if (viewComments && article != null && article.mGroupId > 0L && info.dwellTime == 0L) {
                long commentId = article.mComment != null ? article.mComment.mId : 0L;
                JSONObject extra = new JSONObject();
                try {
                    extra.put("item_id", article.mItemId);
                    extra.put("aggr_type", article.mAggrType);
                } catch (JSONException e) {}
                EventTracker.onEventWithExtra(getActivity(), "click_list_comment", label, article.mGroupId, commentId, extra);
            }
            logCategoryEvent("detail_click");
            // The offset and cell list are saved with the state so a return from detail can scroll
            // back or take over more cells loaded there.
            getListState().offset = position;
            getListState().cellRefs = getCellRefs();
            FeedCacheManager.getInstance().saveState(getListState(), 1, mCategory);
            Intent intent = new Intent();
            intent.putExtra("list_type", 1);
            intent.putExtra("category", mCategory);
            intent.putExtra("view_comments", viewComments);
            intent.putExtra("is_jump_comment", viewComments);
            intent.putExtra("jump_special_comment", viewComments ? info.dwellTime : 0L);
            intent.putExtra("show_write_comment_dialog", showWriteDialog);
            // Bit 0x80 of cellFlag selects the UGC style, e.g. a flag of 0x81 gives true and 0x01
            // gives false.
            intent.putExtra("is_ugc_style", (ref.cellFlag & 0x80) > 0);
            intent.putExtra("little_window_style", littleWindow);
            boolean isVideo = (article != null && article.hasVideo());
            boolean inDetailHost = activity instanceof PageResultListener;
            Intent detailIntent;
            if (isVideo) {
                // With followCategoryNewStyle at 2, a video opens through AvatarOpener with
                // request 110, skipping the player hand-off below.
                if (AppSettings.getInstance().followCategoryNewStyle.getValue().intValue() == 2) {
                    logNewTabEvent("detail");
                    AvatarOpener.openWithTransition(activity,
                            ModuleContainer.find(DetailRouter.class).createDetailIntent(activity, intent.getExtras()),
                            null, "video_detail_cover", "fresco_url_placeholder", 110);
                    return;
                }
                IXGVideoController controller = getVideoController4();
                if (controller != null) {
                    // If the clicked article is the one in the player: inside the main activity, a
                    // positive play position or a global player running in the background passes
                    // video_play_position and detaches the player for the detail page; otherwise
                    // the player is released. A PageResultListener host leaves the player as it
                    // is.
                    if (controller.getCurrentArticle() == article) {
                        long playPosition = controller.getCurrentPlayPosition();
                        IXGVideoController globalController = ModuleContainer.find(VideoControllerProvider.class)
                                .getVideoController();
                        if (playPosition <= 0L && (globalController == null || !globalController.isPlayingInBackground())
                                || !(getActivity() instanceof ArticleMainActivity)) {
                            if (!inDetailHost) {
                                controller.releaseMedia();
                            }
                        } else {
                            intent.putExtra("video_play_position", playPosition);
                            if (!inDetailHost) {
                                controller.detachForDetail();
                            }
                        }
                    } else if (!inDetailHost) {
                        controller.releaseMedia();
                    }
                }
                AutoPlayCoordinator coordinator = getVideoController();
                if (coordinator != null) {
                    coordinator.stopAutoPlay();
                }
                // A PageResultListener host gets the intent and the cell's video controller as a
                // result instead of a new activity.
                if (inDetailHost) {
                    intent.setClass(activity, VideoHost.class);
                    ((PageResultListener) activity).deliverResult(Pair.create(intent, info.videoController));
                    return;
                }
                detailIntent = ModuleContainer.find(DetailRouter.class)
                        .createDetailIntent(activity, intent.getExtras());
            } else {
                detailIntent = ModuleContainer.find(DetailRouter.class)
                        .createIntent(activity, intent.getExtras());
            }
            // Request 110 is the code onActivityResult treats as a return from detail.
            startActivityForResult(detailIntent, 110);
        }
    }

    /**
     * Null unless the activity is a VideoPageHost.
     */
    public IXGVideoController getVideoController4() {
        FragmentActivity activity = getActivity();
        return activity instanceof VideoPageHost
                ? ((VideoPageHost) activity).getVideoController() : null;
    }

    /**
     * Called from onListScroll near the end of the list; does nothing while loading, without a
     * provider or with an empty list.
     */
    protected void checkLoadMore() {
        if (!isLoading() && mDataProvider != null && !getCellRefs().isEmpty()) {
            // With neither hasMore nor canLoadMore the footer is hidden; online with hasMore it
            // queries when active and more than a second has passed since mLastLoadTime; online
            // without hasMore it shows the no-more-content footer; offline it still queries when
            // canLoadMore is set.
            if (!getListState().hasMore && !getListState().canLoadMore) {
                mListview.hideFooter();
            } else if (NetworkMonitor.isNetworkOn()) {
                if (getListState().hasMore) {
                    mListview.hideFooter();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (isActive() && currentTimeMillis - mLastLoadTime > 1000L) {
                        queryData();
                    }
                } else {
                    mListview.showFooterMessage(getString(R.string.no_more_content));
                }
            } else {
                mListview.hideFooter();
                if (getListState().canLoadMore) {
                    queryData();
                }
            }
        }
    }

    /**
     * Starts a load with cause mRefreshFrom; only cause 2 is sent with a method, auto.
     */
    protected void queryData() {
        hideNoDataView();
        // For subv_user_follow each query after the first show binds the provider again with a
        // rebuilt config.
        if (!mFirstShow && StringUtils.equal(mCategory, "subv_user_follow")) {
            resetDataProvider();
        }
        int from = mRefreshFrom;
        int manualLoadMore = mManualLoadMore;
        mManualLoadMore = 0;
        FragmentActivity activity = getActivity();
        if (activity != null && mDataProvider != null) {
            String method = null;
            switch (from) {
                case 2:
                    method = "auto";
                    break;
                default:
                    break;
            }
            // Offline, the footer is hidden and the refresh header reset for a pull refresh when
            // cells exist or when the list is empty and cannot load more; the load is still
            // attempted.
            if (!NetworkMonitor.isNetworkOn()) {
                mListview.hideFooter();
                if (isPullRefresh() && (!getCellRefs().isEmpty() || getCellRefs().isEmpty() && !getListState().canLoadMore)) {
                    mListview.resetState();
                }
            }
            // Logging and footer changes happen only when load returns true. A non-pull load logs
            // load_more, a pull from cause 2 logs refresh_auto, other pulls log nothing here.
            if (mDataProvider == null || mDataProvider.load(new QueryParams().setType(from).setExtra(method))) {
                if (!isPullRefresh()) {
                    logRefreshEvent("load_more", new String[0]);
                } else if (from == 2) {
                    logRefreshEvent("refresh_auto", new String[0]);
                }
                notifyHostActive();
                // The loading footer is shown only for a load-more on a non-empty list.
                if (!getCellRefs().isEmpty() && !isPullRefresh()) {
                    mListview.showFooterLoading();
                } else {
                    mListview.hideFooter();
                }
                if (activity instanceof ArticleMainActivity) {
                    ((ArticleMainActivity) activity).loadHotSearchWords();
                }
            }
        }
    }

    /**
     * The visible height is updated only in portrait (orientation 1), so a landscape call keeps
     * the last portrait height.
     */
    @Override
    public AutoPlayCoordinator getVideoController() {
        if (mAutoPlayCoordinator == null) {
            mAutoPlayCoordinator = new AutoPlayCoordinator(true);
        }
        if (mListview != null && mOrientation == 1) {
            mAutoPlayCoordinator.setVisibleHeight(mListview.getHeight());
        }
        return mAutoPlayCoordinator;
    }

    /**
     * Receives every result of the provider while this fragment is its listener; with no view the
     * result is dropped and mRefreshFrom left as it was.
     */
    @Override
    public void onLoaded(boolean success, ArticleQueryObj obj, boolean dataChanged, boolean isPullRefresh) {
        if (isViewValid()) {
            // The cause is captured and reset to -1 first, so any trigger during this call sets
            // its own cause.
            int from = mRefreshFrom;
            mRefreshFrom = -1;
            // A successful pull result not from network sets the subscribe flag from obj.hasMore
            // and stores it under getSubscribeKey().
            if (isPullRefresh && success && !obj.isFromNetwork) {
                mHasSubscribeUpdate = obj.hasMore;
                if (mSubscribeManager != null) {
                    mSubscribeManager.setHasUpdate(getSubscribeKey(), mHasSubscribeUpdate);
                }
            }
            if (mHasSubscribeUpdate && mSubscribeManager != null && !mSubscribeManager.isLoading()) {
                mSubscribeManager.reload();
            }
            notifyHostActive();
            mListview.hideFooter();
            // For a load-more, a failure records the time so checkLoadMore waits a second; success
            // clears it.
            if (!isPullRefresh) {
                updateLastLoadTime(!success);
            }
            logLoadStatus(success, from, obj);
            // On failure the list is redrawn only if data changed, and the no-data view appears
            // when the adapter has nothing to show.
            if (!success) {
                if (dataChanged) {
                    refreshList();
                }
                if (mFeedAdapter != null && mFeedAdapter.isEmpty()) {
                    showNoData();
                }
            } else {
                // The threshold becomes half the batch with integer division, e.g. 15 cells give
                // 7.
                if (!CollectionUtils.isEmpty(obj.cellRefs) && !mKeepPreloadThreshold) {
                    mPreloadThreshold = obj.cellRefs.size() / 2;
                }
                if (mKeepPreloadThreshold) {
                    AutoPlayCoordinator coordinator = getVideoController();
                    if (coordinator != null) {
                        coordinator.stopAutoPlay();
                    }
                }
                removeDuplicateAds();
                if (dataChanged) {
                    refreshList();
                }
                // With no change the time is recorded only for a load-more that was not a refresh
                // and had isLoadingMore set, and an empty pull result shows the no-data view.
                if (!dataChanged) {
                    updateLastLoadTime(!isPullRefresh && !obj.refresh && obj.isLoadingMore);
                    if (isPullRefresh && CollectionUtils.isEmpty(getCellRefs())) {
                        showNoData();
                    }
                    // An automatic pull refresh that brought nothing new chains a second query
                    // with cause 0.
                    if (isPullRefresh && from == 2) {
                        mRefreshFrom = 0;
                        queryData();
                    }
                    if (!isPullRefresh) {
                        FeedListState state = getListState();
                        if (state != null && state.hasMore) {
                            mListview.showFooterMessage(getString(R.string.label_load_more_article));
                        }
                    }
                } else {
                    // A changed pull result scrolls to the top; a runnable built with this
                    // fragment is posted after the redraw.
                    if (isPullRefresh) {
                        mListview.scrollToPosition(0);
                    }
                    mHandler.post(new FragmentRefreshRunnable(this));
                    if (obj.channelType == 3) {
                        MemoryReporter.reportMemory("feed_query3_memory");
                    }
                    if (success && isPullRefresh) {
                        VideoCategoryManager.getInstance().onCategoryTabSelected(mCategory);
                    }
                }
            }
        }
    }

    /**
     * Keeps the first cell of each ad id and removes later ones, logging each removal; e.g. ad ids
     * 5, 9, 5 leave 5, 9. Only runs when feedDeleteDuplicateItem is on.
     */
    private void removeDuplicateAds() {
        if (AppSettings.getInstance().feedDeleteDuplicateItem.isEnabled()) {
            List<CellRef> list = getCellRefs();
            if (list != null && list.size() >= 0) {
                HashSet<Long> adIds = new HashSet<>();
                Iterator<CellRef> iterator = list.iterator();
                while (iterator.hasNext()) {
                    CellRef ref = iterator.next();
                    // Cells without a positive ad id or without an article are never removed here.
                    if (ref != null && ref.adId > 0L && ref.article != null) {
                        if (adIds.contains(ref.adId)) {
                            AppLogEvents.onEventWithParams("dsp_ad_bug_fix", "filter", "ad_id", "ad_id",
                                    String.valueOf(ref.adId), "group_id", String.valueOf(ref.article.mGroupId),
                                    "item_id", String.valueOf(ref.article.mItemId));
                            iterator.remove();
                            continue;
                        }
                        adIds.add(ref.adId);
                    }
                }
            }
        }
    }

    /**
     * Sends one load_status event per result with the category and, when known, the refresh
     * method.
     */
    private void logLoadStatus(boolean success, int from, ArticleQueryObj obj) {
        JSONObject params = JsonUtils.append(LoadStatusTracer.buildLoadStatus(mContext, obj),
                new String[]{"category_name", mCategory});
        if (!TextUtils.isEmpty(mRefreshMethod)) {
            params = JsonUtils.append(params, new String[]{"refresh_method", mRefreshMethod});
        } else if (from == 0) {
            params = JsonUtils.append(params, new String[]{"refresh_method", "refresh_auto"});
        }
        if (!success) {
            String status;
            // retryCount is matched against the codes 12 to 17 and 19 to name the failure; any
            // other value is reported as unknown_error.
            switch (obj.retryCount) {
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
            AppLogEvents.onEvent("load_status",
                    JsonUtils.append(params, new String[]{"status", status}));
        } else {
            AppLogEvents.onEvent("load_status",
                    JsonUtils.append(params, "net_request_time", String.valueOf(obj.startTime), "total_time",
                    String.valueOf(System.currentTimeMillis() - obj.createTime), "status", "done"));
            // A successful result not from network with cause 0 also counts as an automatic
            // refresh event.
            if (!obj.isFromNetwork && from == 0) {
                logRefreshEvent("refresh_auto", new String[0]);
            }
        }
    }

    @Override
    public void onRefreshStart() {
        if (mListview != null) {
            mListview.resetState();
        }
    }

    @Override
    public void onAdResult(AdAction adAction, boolean success, int type) {}

    @Override
    public void showMessage(String key, boolean state) {}

    @Override
    public void onNoNewItems() {
        EventBus.dispatch(NewMediaEvents.FEED_NO_DATA);
    }

    @Override
    public void onPendingLoad() {
        queryData();
    }

    @Override
    public void onQueryFinish() {
        if (isViewValid()) {
            refreshIfNeeded();
        }
    }

    /**
     * The standard no-data view with mNoDataClickListener is shown when cells exist, the network
     * is off or the user is logged out; only a logged-in user with an empty list online gets the
     * follow prompt with mGoFollowClickListener.
     */
    private void showNoData() {
        if (mContext != null && isViewValid()) {
            if (getCellRefs() != null && (!getCellRefs().isEmpty() || !NetworkMonitor.isNetworkOn() || !mSpipe.isLoggedIn())) {
                if (mListview != null) {
                    mListview.setNoDataClickListener(mNoDataClickListener);
                    // Mode 2 is used online and 1 offline.
                    mListview.showNoData(NetworkMonitor.isNetworkOn() ? 2 : 1);
                }
                EventBus.dispatch(NewMediaEvents.FEED_NO_DATA);
            } else {
                // 登录后没有关注内容，引导去关注
                NoDataView noDataView = new NoDataView(getContext());
                noDataView.setOptions(NoDataViewFactory.ButtonOption.build(
                                new NoDataViewFactory.ButtonAction(mContext.getString(R.string.click_to_follow), mGoFollowClickListener)),
                        NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_HISTORY),
                        NoDataViewFactory.TextOption.build(mContext.getString(R.string.empty_follow_video)));
                mListview.setNoDataView(noDataView);
                // The blank-page show event is sent only for the subv_user_follow category.
                if (StringUtils.equal(mCategory, "subv_user_follow")) {
                    EventTracker.onEvent(mContext, "follow_play_blank", "show");
                }
            }
        }
    }

    protected void logCategoryEvent(String label) {
        sendCategoryEvent(label, true);
    }

    /**
     * e.g. label detail_click with category abc sends detail_click_abc; with appendCategory false
     * or a null category the label is sent unchanged.
     */
    protected void sendCategoryEvent(String label, boolean appendCategory) {
        String event = appendCategory && label != null && mCategory != null ? label + "_" + mCategory : label;
        JsonParamsBuilder builder = new JsonParamsBuilder();
        builder.put("category_id", mCategory);
        builder.put("refer", 1);
        EventTracker.onEventWithExtra(getActivity(), "category", event, 0L, 0L, builder.build());
    }

    protected void logNewTabEvent(String label) {
        EventTracker.onEvent(getActivity(), "new_tab", label);
    }

    @Override
    public void onCellRemoved(CellRef ref) {}

    /**
     * Read by getOpenUrlCategory; 1 here, 3 would mean search.
     */
    protected int getListType() {
        return 1;
    }

    @Override
    public String getCategoryName() {
        return mCategory;
    }

    /**
     * Receives RecyclerView scroll states, where 0 is idle and 2 is settling.
     */
    public void onScrollStateChanged(int state) {
        mScrollState = state;
        if (mFeedAdapter != null) {
            // The adapter header is shown only while the list settles after a fling.
            mFeedAdapter.setHeaderVisible(state == 2);
        }
        if (ActivityUtils.isFpsMonitorEnabled() && AppData.getInstance().isVideoMonitorSwitchFps()) {
            FpsMonitor.getInstance().switchScene(state, "feed");
        }
        // When the list comes to rest, pre_load_more is logged if the last visible row is enabled;
        // any exception from that lookup is swallowed so the auto-play check below still runs.
        if (state == 0 && mListview != null && mFeedAdapter != null && isViewValid()) {
            try {
                if (NetworkMonitor.isNetworkOn()
                        && mFeedAdapter.isItemEnabled(mListview.getLastVisiblePosition() - mListview.getHeaderViewsCount())) {
                    logCategoryEvent("pre_load_more");
                }
            } catch (Exception e) {}
            // The auto-play check receives the visible range and the page's video controller.
            if (getVideoController() != null) {
                getVideoController().checkFeedAutoPlay(mListview, mListview.getFirstVisiblePosition(),
                        mListview.getLastVisiblePosition(), mCategory, getVideoController4());
            }
        }
    }

    /**
     * Example: 30 items, first visible 20, 6 visible and threshold 4 give 30 <= 30, so load-more
     * is checked; with the first row still visible it is never checked.
     */
    public void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 1 && totalItemCount <= firstVisibleItem + visibleItemCount + mPreloadThreshold
                && firstVisibleItem > 0) {
            checkLoadMore();
        }
        // Visible rows are rechecked on every scroll, whether or not load-more was checked.
        checkVisibleItems(false, false);
    }

    @Override
    public void onViewScrollChanged(int left, int top, int oldLeft, int oldTop) {
        checkVisibleItems(false, false);
    }

    /** Same as checkVisibleItems (the follow list's rows are checked again). */
    public void setFeedVisibility(boolean force, boolean orientationChanged) {
        checkVisibleItems(force, orientationChanged);
    }

    /**
     * Passes both flags to the adapter's setEmptyState; nothing happens before the adapter exists.
     */
    public void checkVisibleItems(boolean force, boolean orientationChanged) {
        if (mFeedAdapter != null) {
            mFeedAdapter.setEmptyState(force, orientationChanged);
        }
    }

    public boolean isRefreshing() {
        return mListview == null ? false : mListview.isInRefreshState();
    }

    /**
     * Extras are key and value pairs, e.g. ("tab_refresh", "tab_name", "follow") sends
     * category_name, tab_name and refresh_method; the method is also kept for logLoadStatus.
     */
    protected void logRefreshEvent(String method, String... extras) {
        mRefreshMethod = method;
        JSONObject params = JsonUtils.build("category_name", mCategory);
        if (!ArrayUtils.isArrayEmpty(extras)) {
            JsonUtils.append(params, extras);
        }
        AppLogEvents.onEvent("category_refresh",
                JsonUtils.append(params, new String[]{"refresh_method", method}));
    }

    /**
     * mManualLoadMore is cleared again inside queryData.
     */
    protected void loadMoreManually() {
        mManualLoadMore = 1;
        queryData();
    }

    /**
     * Built once with this fragment and reused.
     */
    @Override
    public DanmakuListView getDanmakuController() {
        if (mDanmakuProvider == null) {
            mDanmakuProvider = new SectionScroller(this);
        }
        return mDanmakuProvider;
    }

    /**
     * Uses mContext, set in onActivityCreated; before that nothing happens.
     */
    @Override
    public void refreshFeed() {
        if (mContext instanceof TabFragmentHost) {
            ((TabFragmentHost) mContext).reset();
        }
    }

    /**
     * Without a provider a new empty list is returned on each call, so additions to it are lost.
     */
    @Override
    public List<CellRef> getCellRefs() {
        return mDataProvider != null ? mDataProvider.getItems() : new ArrayList<>();
    }

    /**
     * Like getCellRefs, a new empty state is returned without a provider.
     */
    public FeedListState getListState() {
        return mDataProvider != null ? mDataProvider.getPagingState() : new FeedListState();
    }

    public boolean isPullRefresh() {
        return mDataProvider != null ? mDataProvider.isRefreshing() : false;
    }

    /**
     * Runs when a query finishes: if a pull-refresh load is running but the view is not in refresh
     * state, a non-empty list from a non-automatic cause calls setRefreshing(false), otherwise the
     * refresh header is shown.
     */
    private void refreshIfNeeded() {
        if (mListview != null && isPullRefreshing() && !mListview.isInRefreshState()) {
            if (!CollectionUtils.isEmpty(getCellRefs()) && isPullRefresh() && mRefreshFrom != 2) {
                mListview.setRefreshing(false);
            } else {
                startRefreshing();
            }
        }
    }

    /**
     * mAppData is set here because onActivityCreated registers a listener on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAppData = AppData.getInstance();
        return inflater.inflate(R.layout.article_list, container, false);
    }

    /**
     * Starting a pull cancels the pending hide runnable and hides the notify bar at once.
     */
    @Override
    public void onStartPull() {
        if (mPullRefreshController != null) {
            mHandler.removeCallbacks(mHideTipRunnable);
            mPullRefreshController.hideNotify(mListview);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order of handling: debounced by ClickUtils, ad click logged, then by cell type. An action ad
     * cell (cellType 0, adType 3) only logs; a button ad logs by button type and, for a non-video
     * article, opens the ad page and stops; article cells then try a web view, then an open_url,
     * and fall back to goDetail.
     */
    @Override
    public void onItemClick(int position, View view, FeedView.FeedViewOptions info) {
        if (ClickUtils.isValidClick() && mFeedAdapter != null) {
            // A null info becomes default options so the code below can read its flags.
            if (info == null) {
                info = new FeedView.FeedViewOptions(false, false, null);
            }
            logAdClick(position, info.isVisible);
            Object item = mFeedAdapter.getItemAt(position);
            if (item instanceof CellRef) {
                CellRef ref = (CellRef) item;
                ref.disableAdExprie();
                boolean isVideo = (ref.article != null && ref.article.hasVideo());
                if (ref.cellType == 0 && ref.adType == 3) {
                    ActionAd actionAd = ref.actionAd;
                    if (actionAd != null && actionAd.isValid()) {
                        JSONObject extra = new JSONObject();
                        try {
                            extra.put("log_extra", TextUtils.isEmpty(actionAd.mLogExtra) ? "" : actionAd.mLogExtra);
                        } catch (Exception e) {}
                        if (ref.actionAd.mActionType == 1) {
                            EventTracker.onEventWithExtra(mContext, "feed_call", "detail_show", actionAd.mId,
                                    actionAd.mActionType, extra);
                            EventTracker.onEventWithExtra(mContext, "embeded_ad", "show_over", actionAd.mId,
                                    actionAd.mActionType, extra);
                        }
                    }
                } else if (ref.cellType == 0 && ref.article.mBaseBtnAd != null
                        && ref.article.mBaseBtnAd instanceof ButtonAd) {
                    // Each button type logs its own detail_show event; any exception while
                    // building the extra skips that event.
                    ButtonAd mBaseBtnAd = (ButtonAd) ref.article.mBaseBtnAd;
                    if ("action".equals(mBaseBtnAd.mBtnType)) {
                        JSONObject extra = new JSONObject();
                        try {
                            extra.put("log_extra", TextUtils.isEmpty(mBaseBtnAd.mLogExtra) ? "" : mBaseBtnAd.mLogExtra);
                            AdLogHelper.appendCommonParams(extra);
                            EventTracker.onEventWithExtra(mContext, "feed_call", "detail_show", mBaseBtnAd.mId,
                                    mBaseBtnAd.mActionType, extra);
                        } catch (Exception e) {}
                    } else if ("app".equals(mBaseBtnAd.mBtnType)) {
                        JSONObject extra = new JSONObject();
                        AdLogHelper.appendCommonParams(extra);
                        try {
                            extra.put("log_extra", TextUtils.isEmpty(mBaseBtnAd.mLogExtra) ? "" : mBaseBtnAd.mLogExtra);
                            EventTracker.onEventWithExtra(mContext, "feed_download_ad", "detail_show", mBaseBtnAd.mId,
                                    mBaseBtnAd.mActionType, extra);
                        } catch (Exception e) {}
                    } else if ("web".equals(mBaseBtnAd.mBtnType)) {
                        JSONObject extra = new JSONObject();
                        try {
                            extra.put("log_extra", TextUtils.isEmpty(mBaseBtnAd.mLogExtra) ? "" : mBaseBtnAd.mLogExtra);
                            AdLogHelper.appendCommonParams(extra);
                            EventTracker.onEventWithExtra(mContext, "embeded_ad", "detail_show", mBaseBtnAd.mId,
                                    mBaseBtnAd.mActionType, extra);
                        } catch (Exception e) {}
                    }
                    // Video articles with a button ad fall through to the detail path instead of
                    // the ad page.
                    if (!isVideo) {
                        openActionAdPage(mContext, mBaseBtnAd);
                        return;
                    }
                }
                // Cell type -3 is handled like an article cell.
                if (ref.isArticle() || ref.cellType == -3) {
                    Article article = ref.article;
                    if (article != null) {
                        // Ad cells send their click track URLs before any page opens.
                        if (ref.adId > 0L) {
                            DownloadUtils.sendTrackUrls(ref.adClickTrackUrl, mContext, true);
                        }
                        // Articles that should open in a web view log go_detail and open the
                        // browser; an exception falls through to the open_url and detail paths.
                        if (article.shouldOpenWithWebView()) {
                            try {
                                JSONObject itemInfo = new JSONObject();
                                try {
                                    itemInfo.put("item_id", article.mItemId);
                                    itemInfo.put("aggr_type", article.mAggrType);
                                } catch (JSONException e) {}
                                String label = getClickLabel();
                                JSONObject params = new JSONObject();
                                JsonUtils.merge(params, itemInfo);
                                JsonUtils.append(params, "enter_from",
                                        CategoryUtils.getEnterFrom(label), "category_name",
                                        CategoryUtils.getCategoryName(label), "group_id",
                                        String.valueOf(article.mGroupId), "author_id",
                                        article.mPgcUser == null ? "" : String.valueOf(article.mPgcUser.userId),
                                        "article_type", "video");
                                JsonUtils.put(params, "log_pb", article.mLogPassBack);
                                AppLogEvents.onEvent("go_detail", params);
                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                intent.putExtra("use_swipe", true);
                                intent.putExtra("use_anim", true);
                                intent.putExtra("show_toolbar", true);
                                intent.putExtra("ad_id", ref.adId);
                                intent.setData(Uri.parse(article.mArticleUrl));
                                if (!StringUtils.isEmpty(article.mSource)) {
                                    intent.putExtra("title", article.mSource);
                                }
                                startActivity(intent);
                                return;
                            } catch (Exception e) {
                                Logger.w("TabFollowBottomFragment", "open article for natant_level=4 exception: " + e);
                            }
                        }
                        // Non-video articles with an open_url try it first; only a successful open
                        // returns.
                        if (!StringUtils.isEmpty(article.mOpenUrl) && !isVideo) {
                            JSONObject extra = new JSONObject();
                            try {
                                extra.put("log_extra", TextUtils.isEmpty(ref.logExtra) ? "" : ref.logExtra);
                            } catch (Exception e) {}
                            AdLogHelper.appendCommonParams(extra);
                            String openUrl = SchemeUtils.resolveSnssdkScheme(article.mOpenUrl);
                            try {
                                String category = getOpenUrlCategory();
                                // The category is appended only when getOpenUrlCategory gives a
                                // non-empty value.
                                String url = !StringUtils.isEmpty(category)
                                        ? OpenUrlUtils.appendCategory(openUrl, category, null) : openUrl;
                                if (DownloadUtils.tryOpenUrl(getActivity(), url)) {
                                    EventTracker.onEventWithExtra(mContext, "embeded_ad", "open_url_success", ref.adId, 1L,
                                            extra);
                                    return;
                                }
                            } catch (Exception e) {
                                Logger.w("TabFollowBottomFragment",
                                        "open article with open_url " + article.mOpenUrl + " " + e);
                            }
                            // A failed or throwing open logs open_url_fail and continues to
                            // goDetail.
                            EventTracker.onEventWithExtra(mContext, "embeded_ad", "open_url_fail", ref.adId, 1L, extra);
                        }
                        goDetail(position, ref, view, info);
                    }
                }
            }
        }
    }

    /**
     * Opens only http URLs; a null context or ad, or any other URL, does nothing.
     */
    private void openActionAdPage(Context context, ActionAd actionAd) {
        if (context != null && actionAd != null && UrlUtils.isHttpUrl(actionAd.mWebUrl)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(actionAd.mWebUrl));
            if (!StringUtils.isEmpty(actionAd.mWebTitle)) {
                intent.putExtra("title", actionAd.mWebTitle);
            }
            // The download extras are added only when the inside download manager is off.
            if (!AppData.getInstance().isInsideDownloadManagerEnabled()) {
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

    /**
     * Logs only for article cells with a group id and a positive ad id; if building the extra
     * throws, the event is sent with a null extra.
     */
    private void logAdClick(int position, boolean viewComments) {
        if (getActivity() != null && mFeedAdapter != null) {
            Object item = mFeedAdapter.getItemAt(position);
            if (item instanceof CellRef) {
                CellRef ref = (CellRef) item;
                if (ref.article != null && ref.isArticle() && ref.article.mGroupId > 0L && ref.adId > 0L) {
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("log_extra", TextUtils.isEmpty(ref.logExtra) ? "" : ref.logExtra);
                        AdLogHelper.appendCommonParams(extra);
                    } catch (Exception e) {
                        extra = null;
                    }
                    // Button ads log click_landingpage, other ad cells log click.
                    if (ref.cellType == 0 && ref.article.mBaseBtnAd != null
                            && ref.article.mBaseBtnAd instanceof ButtonAd) {
                        EventTracker.onEventWithExtra(mContext, "embeded_ad", "click_landingpage", ref.adId, 0L, extra);
                    } else {
                        EventTracker.onEventWithExtra(mContext, "embeded_ad", "click", ref.adId, 0L, extra);
                    }
                }
            }
        }
    }

    /**
     * Handles the dislike menu of a row. Type 0 needs an article or action ad, type 10 needs an ad
     * id; other types pass.
     */
    @Override
    public void onItemAction(int position, View view, int type, DislikeDialog.DislikeListener callback) {
        if (mFeedAdapter != null) {
            Object item = mFeedAdapter.getItemAt(position);
            CellRef ref;
            if (item instanceof CellRef) {
                ref = (CellRef) item;
            } else {
                ref = null;
            }
            if (ref != null) {
                CellRef realDisplayRef = CellRef.getRealDisplayRef(ref);
                switch (type) {
                    case 0:
                        if (ref.article == null && ref.actionAd == null) {
                            return;
                        }
                        break;
                    case 10:
                        if (ref.adId <= 0L) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // The group id is 0 when the cell has no article.
                JSONObject extra = JsonUtils.build("position", "list", "section", "list_more");
                Long groupId = ref.article != null ? ref.article.mGroupId : 0L;
                // Without filter words the dislike is applied at once with a toast; otherwise a
                // dialog lets the user pick reasons and reports back through
                // ActionCallbackWrapper.
                if (ref.filterWords.size() == 0) {
                    EventTracker.onEventWithExtra(mContext, "dislike", "menu_no_reason", groupId.longValue(), 0L, extra);
                    handleDislike(realDisplayRef, true, null, false);
                } else {
                    EventTracker.onEventWithExtra(mContext, "dislike", "menu_with_reason", groupId.longValue(), 0L, extra);
                    DislikeDialog dialog = new DislikeDialog(getActivity(), ref);
                    dialog.setListener(new ActionCallbackWrapper(this, callback, realDisplayRef));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Same cell checks as onItemAction, but the dislike is applied silently, with no toast,
     * logging or dislike action.
     */
    @Override
    public void onItemRangeChanged(int position, int type) {
        if (mFeedAdapter != null) {
            Object item = mFeedAdapter.getItemAt(position);
            CellRef ref;
            if (item instanceof CellRef) {
                ref = (CellRef) item;
            } else {
                ref = null;
            }
            if (ref != null) {
                CellRef realDisplayRef = CellRef.getRealDisplayRef(ref);
                switch (type) {
                    case 0:
                        if (ref.article == null && ref.actionAd == null) {
                            return;
                        }
                        break;
                    case 10:
                        if (ref.adId <= 0L) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
                handleDislike(realDisplayRef, false, "", true);
            }
        }
    }

    /**
     * A new DelayedCellListener is built on every call.
     */
    @Override
    public VideoHost.CellCallback getPullRefreshHelper() {
        return new DelayedCellListener(this);
    }

    /**
     * Toggles the dislike of a cell, so a second call undoes it. It releases a playing video, logs
     * unless silent, removes or redraws the row, and persists the change.
     */
    protected void handleDislike(CellRef ref, boolean showToast, String section, boolean silent) {
        if (ref != null) {
            // A playing video is released and the auto-play pending position cleared before the
            // row can disappear.
            if (getVideoController4() != null) {
                IXGVideoController controller = getVideoController4();
                if (controller.isVideoPlaying()) {
                    controller.releaseMedia();
                }
                AutoPlayCoordinator coordinator = getVideoController();
                if (coordinator != null) {
                    coordinator.clearPendingPosition();
                }
            }
            int cellType = ref.cellType;
            boolean disliked = false;
            if (cellType == 0) {
                SpipeItem article = ref.article;
                if (article == null) {
                    return;
                }
                // A cell of type 0 without an article returns before any logging, removal or
                // persistence.
                article.mUserDislike = !article.mUserDislike;
                disliked = article.mUserDislike;
                if (!silent) {
                    JSONObject extra = new JSONObject();
                    String label = "confirm_no_reason";
                    try {
                        // An empty section means the dislike came from the list; otherwise it came
                        // from detail with that section.
                        if (TextUtils.isEmpty(section)) {
                            extra.put("position", "list");
                        } else {
                            extra.put("position", "detail");
                            extra.put("section", section);
                        }
                        // confirm_with_reason is used only when at least one filter word is
                        // selected, and the selected ids are sent as dislike_reason.
                        if (ref.filterWords.size() > 0) {
                            JSONArray array = new JSONArray();
                            int hasSelected = 0;
                            for (FilterWord word : ref.filterWords) {
                                if (word.isSelected) {
                                    hasSelected = 1;
                                    array.put(word.id);
                                }
                            }
                            if (hasSelected != 0) {
                                label = "confirm_with_reason";
                                extra.put("dislike_reason", array);
                            } else {
                                label = "confirm_no_reason";
                            }
                        } else {
                            label = "confirm_no_reason";
                        }
                    } catch (JSONException e) {}
                    EventTracker.onEventWithExtra(mContext, "dislike", label, article.mGroupId, 0L, extra);
                }
            } else if (cellType == 10) {
                // Ad cells toggle the cell's own flag and always log confirm_with_reason, plus a
                // download-ad dislike.
                ref.dislike = !ref.dislike;
                disliked = ref.dislike;
                if (!silent) {
                    long adId = ref.adId;
                    sendCategoryEvent("dislike_menu", false);
                    JSONObject extra = new JSONObject();
                    AdLogHelper.appendCommonParams(extra);
                    try {
                        extra.put("log_extra", TextUtils.isEmpty(ref.logExtra) ? "" : ref.logExtra);
                    } catch (JSONException e) {}
                    EventTracker.onEventWithExtra(mContext, "dislike", "confirm_with_reason", adId, 0L, extra);
                    EventTracker.onEventWithExtra(mContext, "feed_download_ad", "dislike", adId, 0L, extra);
                }
            } else if (cellType == 25) {
                disliked = true;
                ref.dislike = true;
            }
            // sendDislikeAction runs for every non-silent call, undo included.
            if (!silent) {
                sendDislikeAction(ref);
            }
            int handled = 0;
            // Only a cell that is now disliked is removed; an undo only redraws through
            // notifyDataSetChanged.
            if (disliked && mFeedAdapter != null) {
                if (showToast) {
                    showDislikeToast(ref);
                }
                // 可见的条目先做收起动画，不可见的直接从列表移除
                int removeDirectly = 1;
                int index = mFeedAdapter.getCellPosition(ref);
                int headerViewsCount = mListview.getHeaderViewsCount();
                // Adapter positions are converted to cell indexes by removing headers, e.g. 1
                // header, first visible 5 and last 12 give 4 to 11, so cell 6 animates child 2.
                int firstVisible = mListview.getFirstVisiblePosition() - headerViewsCount;
                int lastVisible = mListview.getLastVisiblePosition() - headerViewsCount;
                if (index >= 0 && index >= firstVisible && index <= lastVisible) {
                    int childIndex = index - firstVisible;
                    if (childIndex >= 0 && childIndex < mListview.getChildCount()) {
                        View childAt = mListview.getChildAt(childIndex);
                        // The row shrinks from its height to 1 px over 200 ms; the cell stays in
                        // the list here and the end callback mDislikeAnimCallback is built with
                        // this fragment.
                        ValueAnimator animator = ValueAnimator.ofInt(childAt.getHeight(), 1).setDuration(200L);
                        animator.addListener(new AnimationHelper.AnimationEndListener(childAt, mDislikeAnimCallback));
                        animator.addUpdateListener(new AnimationHelper.HeightUpdateListener(childAt, mHeaderSizeListener));
                        animator.start();
                        mFeedAdapter.animateView(childAt, animator);
                        handled = 1;
                        removeDirectly = 0;
                    }
                }
                // Rows off screen are removed from the list at once and the list redrawn.
                if (removeDirectly != 0) {
                    mHasLastReadCell = hasLastReadCell();
                    getCellRefs().remove(ref);
                    refreshList();
                    handled = 1;
                }
            }
            // Cells that were not removed, such as an undo, still get their row redrawn.
            if (handled == 0 && mFeedAdapter != null) {
                mFeedAdapter.notifyDataSetChanged();
            }
            // With the lite database the cell is updated; otherwise persistent cell types are
            // deleted by key and category.
            if (AppSettings.getInstance().liteDatabaseEnable.isEnabled()) {
                ArticleDataManager.getInstance(mContext).updateCellRef(ref);
            } else {
                ArticleDataManager dataManager = ArticleDataManager.getInstance(mContext);
                if (dataManager != null && CellRef.isOtherPersistentType(cellType)) {
                    dataManager.deleteCell(cellType, ref.key, ref.category);
                }
            }
        }
    }

    /**
     * True when any non-null cell has cellType -1; false for an empty list.
     */
    protected boolean hasLastReadCell() {
        if (getCellRefs() != null && getCellRefs().size() > 0) {
            Iterator<CellRef> iterator = getCellRefs().iterator();
            CellRef ref;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                ref = iterator.next();
            } while (ref == null || ref.cellType != -1);
            return true;
        }
        return false;
    }

    /**
     * Logged-in users get one message and anonymous users another.
     */
    protected void showDislikeToast(CellRef ref) {
        if (isViewValid() && ref != null) {
            mLastDislikedRef = ref;
            int anonymousToast = R.string.toast_dislike_success_anonymous;
            int toast = mSpipe != null && mSpipe.isLoggedIn() ? R.string.toast_dislike_success : anonymousToast;
            ToastUtils.showToast(getActivity(), toast);
        }
    }

    /**
     * Subclasses can return false to keep disliked articles in the list; here updateList always
     * removes them.
     */
    protected boolean shouldRemoveDisliked() {
        return true;
    }

    /**
     * forceSet true makes updateList hand the full list to the adapter.
     */
    protected final int refreshList() {
        return updateList(-1, true);
    }

    /**
     * Keeps position as the anchor cell and returns its index after pruning.
     */
    protected final int refreshListKeepPosition(int position) {
        return updateList(position, true);
    }

    /**
     * Tags each visible child with item_reuse_tag so the adapter can tell rows that are only
     * redrawn.
     */
    public void markChildrenReuse() {
        if (mListview != null) {
            int childCount = mListview.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mListview.getChildAt(i).setTag(R.id.item_reuse_tag, Boolean.TRUE);
            }
        }
    }

    /**
     * Prunes cells, pushes the list to the adapter and returns the scroll target: the anchor
     * cell's new index when cells were removed, else the input position.
     */
    protected final int updateList(int position, boolean forceSet) {
        if (getCellRefs() != null) {
            // Rows are marked for reuse only on a soft redraw.
            if (!forceSet) {
                markChildrenReuse();
            }
            CellRef anchor;
            // The anchor is the cell at position, so the target can follow it when cells before it
            // are removed.
            if (position >= 0 && position < getCellRefs().size()) {
                anchor = getCellRefs().get(position);
            } else {
                anchor = null;
            }
            boolean removeDisliked = shouldRemoveDisliked();
            // 移除已删除、不感兴趣或已过期的条目，同时维护上次阅读位置
            Iterator<CellRef> iterator = getCellRefs().iterator();
            int lastReadRemoved = 0;
            int anyRemoved = 0;
            while (iterator.hasNext()) {
                CellRef cell = iterator.next();
                if (cell != null) {
                    int removed;
                    // Articles go when deleted or disliked (while shouldRemoveDisliked holds).
                    if (cell.cellType == 0) {
                        if (cell.isArticle() && cell.article != null
                                && (cell.article.mDeleted || removeDisliked && cell.article.mUserDislike)) {
                            iterator.remove();
                            removed = 1;
                        } else {
                            removed = 0;
                        }
                    } else if (cell.cellType == -3) {
                        // Type -3 goes only when it came from local UGC and is deleted; type 10
                        // goes when disliked or when checkHide says so; type 25 goes when disliked
                        // or when it is a deleted panel.
                        if (cell.article != null && cell.article.mUgcFromLocal && cell.article.mDeleted) {
                            iterator.remove();
                            removed = 1;
                        } else {
                            removed = 0;
                        }
                    } else if (cell.cellType == 10) {
                        if (cell.dislike) {
                            iterator.remove();
                            removed = 1;
                        } else {
                            AppAdv18 appAdv18 = cell.appAdv18;
                            if (appAdv18 != null && appAdv18.checkHide(mContext)) {
                                iterator.remove();
                                removed = 1;
                            } else {
                                removed = 0;
                            }
                        }
                    } else if (cell.cellType == 25 && (cell.dislike || cell.isPanel() && cell.panel.isDelete)) {
                        iterator.remove();
                        removed = 1;
                    } else {
                        removed = 0;
                    }
                    // Expired ad cells are removed from the list, once, and also from the cache,
                    // whatever their type.
                    cell.ensureAdExpire();
                    if (cell.ad_has_expire) {
                        if (removed == 0) {
                            iterator.remove();
                        }
                        FeedCacheManager.getInstance().removeCellRef(cell);
                        removed = 1;
                    }
                    if (anyRemoved == 0 && removed != 0) {
                        anyRemoved = 1;
                    }
                    // When the last-read cell is removed its key is cleared and passed to the next
                    // surviving cell, e.g. cells A, B (last read, disliked), C leave mLastReadKey
                    // as C.
                    if (removed == 0 && lastReadRemoved != 0) {
                        mLastReadKey = cell.key;
                        lastReadRemoved = 0;
                    }
                    if (removed != 0 && !StringUtils.isEmpty(cell.key) && cell.key.equals(mLastReadKey)) {
                        mLastReadKey = null;
                        lastReadRemoved = 1;
                    }
                }
            }
            // Any removal forces a full setCellRefs; if the anchor survived, position becomes its
            // new index, e.g. anchor at 8 with two cells removed before it returns 6.
            if (anyRemoved != 0) {
                if (anchor != null) {
                    int indexOf = getCellRefs().indexOf(anchor);
                    if (indexOf >= 0) {
                        forceSet = true;
                        position = indexOf;
                    } else {
                        forceSet = true;
                    }
                } else {
                    forceSet = true;
                }
            }
            if (mFeedAdapter != null) {
                List<CellRef> list = getCellRefs();
                // With forceSet the full list is set; without it the list is set only when the
                // adapter count differs from the list size, otherwise the adapter is just
                // notified.
                if (!forceSet && list != null ? mFeedAdapter.getItemCount() != list.size() : forceSet) {
                    mFeedAdapter.setCellRefs(getCellRefs());
                } else {
                    mFeedAdapter.notifyDataSetChanged();
                }
            }
            // Every redraw clears mHasLastReadCell and resets the refresh state.
            mHasLastReadCell = false;
            mListview.resetState();
            // The no-data view is shown only for an empty list while offline; otherwise it is
            // hidden.
            if (getCellRefs().isEmpty() && !NetworkMonitor.isNetworkOn()) {
                showNoData();
            } else {
                hideNoDataView();
            }
        }
        return position;
    }

    /**
     * The pending hide runnable is removed first so it cannot hide the notify bar shown here.
     */
    protected void showNotify() {
        if (isViewValid()) {
            mHandler.removeCallbacks(mHideTipRunnable);
            mPullRefreshController.showNotify(mListview);
        }
    }

    void refreshListIfValid() {
        if (isViewValid()) {
            refreshList();
        }
    }

    /**
     * Finds the first type-0 cell with the same group id and copies the item's fields into it
     * unless it is the same object.
     */
    @Override
    public void onItemUpdate(SpipeItem item) {
        int found = 1;
        if (item != null && item instanceof Article) {
            Article article = (Article) item;
            long mGroupId = article.mGroupId;
            if (mGroupId > 0L && getCellRefs() != null && !getCellRefs().isEmpty()) {
                int index = 0;
                boolean hasDeleted = false;
                while (true) {
                    if (index >= getCellRefs().size()) {
                        found = 0;
                        break;
                    }
                    CellRef ref = getCellRefs().get(index);
                    if (ref != null && ref.cellType == 0) {
                        Article cellArticle = ref.article;
                        if (cellArticle != null) {
                            if (cellArticle.mGroupId == mGroupId) {
                                if (cellArticle != article) {
                                    cellArticle.updateItemFields(article);
                                }
                                break;
                            }
                            if (cellArticle.mDeleted) {
                                hasDeleted = true;
                            }
                        }
                    }
                    index++;
                }
                // The list is redrawn only when active and either a match was found or a deleted
                // article was passed before it; hasDeleted then forces a full setCellRefs.
                if (found == 0 && !hasDeleted || !isActive()) {
                    return;
                }
                // The saved offset is used as anchor so the list keeps its place.
                updateList(getListState().offset, hasDeleted);
            }
        }
    }

    /**
     * Marks every matching, not yet deleted article as deleted; the following updateList removes
     * them.
     */
    @Override
    public void onItemRemove(SpipeItem item) {
        if (item != null && item.mGroupId > 0L && getCellRefs() != null && !getCellRefs().isEmpty()) {
            int changed = 0;
            for (CellRef ref : getCellRefs()) {
                if (ref != null && ref.cellType == 0) {
                    Article article = ref.article;
                    if (article != null && !article.mDeleted && article.mGroupId == item.mGroupId) {
                        article.mDeleted = true;
                        changed = 1;
                    }
                }
            }
            // The redraw waits while the page is not active; the cells stay marked.
            if (mFeedAdapter != null && changed != 0 && isActive()) {
                updateList(getListState().offset, true);
            }
        }
    }

    /**
     * Removes every cell with that ad id from both the list and the cache.
     */
    @Override
    public void onGroupRefresh(long adId) {
        if (adId > 0L && getCellRefs() != null && !getCellRefs().isEmpty()) {
            Iterator<CellRef> iterator = getCellRefs().iterator();
            int changed = 0;
            while (iterator.hasNext()) {
                CellRef ref = iterator.next();
                if (ref != null && ref.getAdId() > 0L && ref.getAdId() == adId) {
                    iterator.remove();
                    FeedCacheManager.getInstance().removeCellRef(ref);
                    changed = 1;
                }
            }
            if (mFeedAdapter != null && changed != 0 && isActive()) {
                updateList(getListState().offset, true);
            }
        }
    }

    /**
     * true records the current time, false clears it to 0 so checkLoadMore does not wait.
     */
    protected void updateLastLoadTime(boolean record) {
        mLastLoadTime = record ? System.currentTimeMillis() : 0L;
    }

    /**
     * Scrolls only when the target row is off screen.
     */
    protected void scrollToPositionIfNeeded(int position) {
        if (mFeedAdapter != null && position >= 0 && position < getCellRefs().size()) {
            int target = mListview.getHeaderViewsCount() + position;
            int firstVisiblePosition = mListview.getFirstVisiblePosition();
            int lastVisiblePosition = mListview.getLastVisiblePosition();
            // Example: 1 header and position 9 give row 10; with rows 3 to 8 visible the list
            // scrolls, with 3 to 12 visible it does not.
            if (target < firstVisiblePosition || target > lastVisiblePosition && target < mListview.getCount()) {
                mListview.scrollToPosition(target);
            }
        }
    }

    /**
     * Sends a dislike ItemActionV3 for supported cell types with the selected filter words; a
     * JSONException leaves the extra partly built and it is still sent.
     */
    private void sendDislikeAction(CellRef ref) {
        if (ref != null && CellRef.isSupportDislikeType(ref.cellType)) {
            long id = ref.getId();
            long itemId = 0L;
            int aggrType = 0;
            if (ref.isArticle()) {
                itemId = ref.article.mItemId;
                aggrType = ref.article.mAggrType;
            }
            int itemActionV3Type = ref.getItemActionV3Type();
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject extra = new JSONObject();
            try {
                extra.put("extra", ref.actionExtra);
                JSONArray array = new JSONArray();
                for (FilterWord word : ref.filterWords) {
                    if (word.isSelected) {
                        array.put(word.id);
                    }
                }
                extra.put("filter_words", array);
                // Ad id, click state and log extra are added only for action type 3; clicked is
                // true when the cell has a read time stamp.
                if (itemActionV3Type == 3) {
                    extra.put("ad_id", ref.getAdId());
                    extra.put("clicked", ref.readTimeStamp > 0L);
                    extra.put("log_extra", ref.logExtra);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e("TabFollowBottomFragment", "exception in sendDislikeAction : " + e.toString());
            }
            String extraJson = extra.toString();
            ItemActionV3 action = new ItemActionV3("dislike", new ItemIdInfo(id, itemId, aggrType),
                    itemActionV3Type, currentTimeMillis, extraJson);
            // The action is dispatched with the cell's SpipeItem.
            mActionDispatcher.sendItemAction(action, ref.getSpipeItem());
        }
    }

    /**
     * Finds the first panel cell with this id that is not yet disliked or deleted, marks both
     * flags and passes it to handleDislike with the given toast flag; no match does nothing.
     */
    @Override
    public void onItemStateChanged(long panelId, boolean showToast) {
        if (isViewValid() && panelId > 0L && getCellRefs() != null && !getCellRefs().isEmpty()) {
            Iterator<CellRef> iterator = getCellRefs().iterator();
            CellRef ref;
            int found;
            while (true) {
                if (!iterator.hasNext()) {
                    found = 0;
                    ref = null;
                    break;
                }
                ref = iterator.next();
                if (ref == null || !ref.isPanel() || ref.dislike) {
                    continue;
                }
                Panel panel = ref.panel;
                // Panels already marked deleted are skipped, so a repeated call finds nothing.
                if (panel != null && !panel.isDelete && panel.id == panelId) {
                    panel.isDelete = true;
                    ref.dislike = true;
                    found = 1;
                    break;
                }
            }
            // handleDislike also runs with the view gone check already passed above.
            if (mFeedAdapter != null && found != 0) {
                handleDislike(ref, showToast, null, false);
            }
        }
    }

    /**
     * Resets lastTimestamp to 0 on each matching panel that is not disliked or deleted, then
     * redraws when active.
     */
    @Override
    public void onItemCleared(long panelId) {
        if (isViewValid() && panelId > 0L && getCellRefs() != null && !getCellRefs().isEmpty()) {
            int changed = 0;
            for (CellRef ref : getCellRefs()) {
                if (ref != null && ref.isPanel() && !ref.dislike) {
                    Panel panel = ref.panel;
                    if (panel != null && !panel.isDelete && panel.id == panelId) {
                        // Unlike onItemStateChanged, all matching panels are changed, not only the
                        // first.
                        panel.lastTimestamp = 0L;
                        changed = 1;
                    }
                }
            }
            if (mFeedAdapter != null && changed != 0 && isActive()) {
                updateList(getListState().offset, true);
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mListview;
    }

    /**
     * Only a FeedAdapter that is also a RecyclerView.Adapter is attached.
     */
    protected void bindAdapter() {
        if (mFeedAdapter instanceof RecyclerView.Adapter) {
            mListview.setAdapter((RecyclerView.Adapter) mFeedAdapter);
            // An item view cache of 0 sends each row that leaves the screen straight to the
            // recycled view pool.
            mListview.setItemViewCacheSize(0);
        }
    }

    /**
     * Messages sent to mHandler do nothing; only posted runnables run.
     */
    @Override
    public void handleMsg(Message message) {}

    public void hideNoDataView() {
        if (mListview != null) {
            mListview.hideNoData();
        }
    }

    /**
     * Opens the detail page with no source view.
     */
    @Override
    public void onCellAction(int position, CellRef ref, FeedView.FeedViewOptions info) {
        goDetail(position, ref, null, info);
    }
}
