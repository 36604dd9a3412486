/*
 * Shows one user's videos in a pull-to-refresh list with a stats header, a load-more footer and a
 * loading or empty view. loadData raises pageIndex and sends an ArticleQueryObj through
 * ArticleQueryThread, which answers through queryHandler into onQueryResult. That callback merges
 * the returned cells into the shared cells list, advances the paging cursor in feedState and
 * cleans invalid cells. The same list backs the MultiTypeAdapter and is saved with feedState when
 * a video detail opens. The setup order matters: onCreateView reads the arguments, onViewCreated
 * builds the list and footer, and onActivityCreated creates the adapter, header and account state
 * that loading and clicks rely on.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.monitor.PageLaunchMonitor;
import com.bytedance.article.common.network.NetworkUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListRecyclerView;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionHandler;
import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.command.ArticleCommandHandler;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.utils.BrowserUtils;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StyledTextBuilder;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.datawork.ArticleQueryCallback;
import com.ss.android.module.feed.datawork.ArticleQueryHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.datawork.ArticleQueryThread;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.ui.LoadStatusTracer;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.helper.ListFooter;
import com.ss.android.newmedia.util.ArrayUtils;
import com.ss.android.newmedia.util.CollectionUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets query results as an ArticleQueryCallback through queryHandler, and item remove and update
 * notices as an ArticleCommandHandler listener; that listener is added in onActivityCreated and
 * removed in onDestroy.
 */
public class UgcVideoFragment extends BaseFragment implements com.handmark.pulltorefresh.library.ScrollCallbacks.OnViewScrollListener,
    ArticleCommandHandler.Listener,
    ItemClickListener, ArticleQueryCallback
{
    protected ViewGroup viewContainer;
    protected PullToRefreshListRecyclerView pullToRefreshList;


    protected ExtendRecyclerView recyclerView;

    protected MultiTypeAdapter adapter;
    protected LoadMoreFooter loadMoreFooter;
    protected TextView footerText;
    protected TextView footerMoreText;
    /**
     * Key of the cell being traced; when cleanCellsAt removes that cell, the key moves to the next
     * cell that survives.
     */
    protected String lastCellKey;
    private ArticleCommandHandler feedNotifier;
    Activity activity;
    /**
     * Last method passed to reportCategoryRefresh; onQueryResult adds it to load status events as
     * refresh_type.
     */
    private String refreshMethod;
    private AppData dataManager;
    protected boolean loggedIn = false;
    /**
     * Read from the arguments only while still non-positive, so an id that is already set is kept.
     */
    private long userId = 0L;
    private boolean isSelf = false;

    private TextView pgcDescriptionText;
    private View pgcHeaderDivider;
    private ImageView pgcDescriptionImg;
    private View pgcDescriptionLayout;
    public boolean hasClicked;
    /**
     * Ad info taken from the most recent successful refresh result.
     */
    protected AdAction extraInfo;
    /**
     * Raised before each request and passed as the first ArticleQueryObj argument; onQueryResult
     * drops any result whose channelType differs from it, so only the answer to the latest request
     * is applied.
     */
    protected int pageIndex;
    /**
     * Set to 1 while a detail page opened from this list is showing; onResume then skips its
     * reload and resets the value to 0.
     */
    private int detailOpened;
    protected final ArticleQueryHandler queryHandler;
    /**
     * True from the moment loadData sends a request until onQueryResult handles it; it blocks
     * checkLoadMore and the reload in onResume.
     */
    boolean loading;
    protected boolean dirty;
    private LayoutInflater layoutInflater;
    /**
     * The adapter reads this same list, and it is stored in feedState.cellRefs when a detail
     * opens, so any change must be followed by a notify, which cleanCellsAt performs.
     */
    protected final List<CellRef> cells;
    /**
     * Holds the paging flags hasMore and canLoadMore, the time cursor lastLoadTime and the offset
     * of the opened item.
     */
    protected final FeedListState feedState;
    /**
     * When non-empty, these cells are moved to the front of the list after every successful load.
     */
    private List<CellRef> stickyCells;
    private CommonLoadingView loadingView;
    protected Context context;
    protected ActionHandler actionManager;
    protected SpipeData accountManager;
    protected NoDataView noDataView;
    /**
     * True means the next request replaces the list and starts from behotTime 0; false means it
     * appends older items.
     */
    protected boolean refreshing = true;
    protected boolean firstLoad = true;
    /**
     * Last AppData active time seen; onResume reloads when the current value differs from it.
     */
    protected long lastRefreshTime = -1L;
    /**
     * Time target for scrollToUserRepin; each query result resets it to -1, so it is used at most
     * once.
     */
    private long repinAnchorTime = -1L;
    protected int position;
    /**
     * Wall-clock time of the last handled result; checkLoadMore waits at least 1000 ms after it
     * before loading again.
     */
    protected long lastLoadTime;

    /**
     * Decides what the footer shows and whether to fetch the next page. Example: hasMore is true,
     * the network is up, the fragment is resumed and the last result came 1500 ms ago, so loadData
     * runs; at 400 ms nothing is fetched.
     */
    protected void checkLoadMore() {
        // Clears any earlier failure state on the footer before this pass decides what to show.
        loadMoreFooter.setLoadFailed(false);
        if (loading || cells.isEmpty()) {
            return;
        }
        // With both flags false there is nothing more to fetch, so the footer stays hidden.
        if (!feedState.hasMore && !feedState.canLoadMore) {
            loadMoreFooter.hide();
            return;
        }
        if (NetworkUtils.isNetworkAvailable()) {
            if (feedState.hasMore) {
                loadMoreFooter.hide();
                long now = System.currentTimeMillis();
                if (isResumed2() && now - lastLoadTime > 1000L) {
                    loadData();
                }
            } else {
                // Reached when canLoadMore is true but hasMore is false; the footer shows a text
                // and no request is made.
                loadMoreFooter.showText(R.string.no_more_content);
            }
        } else {
            loadMoreFooter.hide();
        }
    }

    public UgcVideoFragment() {
        position = 0;
        // The handler gets this fragment as its callback, so each finished ArticleQueryThread ends
        // in onQueryResult.
        queryHandler = new ArticleQueryHandler(this);
        loading = false;
        dirty = false;
        lastLoadTime = 0L;
        cells = new ArrayList();
        feedState = new FeedListState();
    }

    /**
     * Stores the id and the self flag as arguments; loadArguments reads them back during
     * onCreateView.
     */
    public static UgcVideoFragment newInstance(long userId, boolean isSelf) {
        UgcVideoFragment fragment = new UgcVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        bundle.putBoolean("is_self", isSelf);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataManager = AppData.getInstance();
        rootView = inflater.inflate(getLayoutResId(), container, false);
        layoutInflater = inflater;
        // Arguments are read here so that isSelf and userId are known before onActivityCreated
        // picks the list type.
        loadArguments();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        viewContainer = (ViewGroup) rootView.findViewById(R.id.view_container_pgc);

        pullToRefreshList = (PullToRefreshListRecyclerView) rootView.findViewById(R.id.recycler_view);

        pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
        recyclerView = (ExtendRecyclerView) pullToRefreshList.getRefreshableView();
        recyclerView.addOnScrollListener(new UgcScrollListener(this));
        recyclerView.setOnLayoutChangeListener(new UgcLoadMoreListener(this));
        pullToRefreshList.setOnViewScrollListener(this);
        // The footer is inflated against the recycler view but not attached; it is added as a
        // footer view below.
        View feedFooter = layoutInflater.inflate(R.layout.list_footer, recyclerView, false);
        footerText = (TextView) feedFooter.findViewById(R.id.ss_text);
        footerMoreText = (TextView) feedFooter.findViewById(R.id.ss_more);
        View footerContent = feedFooter.findViewById(R.id.ss_footer_content);
        loadMoreFooter = new LoadMoreFooter(footerContent);
        recyclerView.addFooterView(feedFooter, null, false);
        // The load-more footer starts hidden and is only shown by loadData or checkLoadMore.
        loadMoreFooter.hide();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the page-launch measurement; onQueryResult marks the page fully drawn after a
        // successful load.
        PageLaunchMonitor.getInstance().markStart("ugc_list");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loading = false;
        context = getActivity();
        // cells and feedState belong to the fragment instance, not to the view, so they are
        // emptied here so that a recreated view starts with an empty list and reset paging.
        if (getCells() != null) {
            getCells().clear();
        }

        if (getFeedState() != null) {
            getFeedState().reset();
        }

        actionManager = new ActionHandler(context);
        accountManager = SpipeData.getInstance();
        feedNotifier = ArticleCommandHandler.getInstance(context);
        feedNotifier.addListener(this);
        pullToRefreshList.setMode(Mode.DISABLED);
        pullToRefreshList.setShowViewWhileRefreshing(false);

        // The same pair of values is used again in openVideoDetail for the cache and the detail
        // intent, so the two places must stay in step.
        int listType = isSelf ? 10 : 8;
        FeedArticleAdapter adapter = new FeedArticleAdapter(getContext(), this, listType);
        List definitionList = new ArrayList();
        definitionList.add(adapter);
        // The adapter wraps the cells field itself rather than a copy, so later edits to cells are
        // what the list shows.
        this.adapter = new MultiTypeAdapter(definitionList, cells);
        DimenUtils.setPaddingDp(recyclerView, 48);

        // Inflated without a parent and added as a header, so every list position is shifted by
        // the header count.
        View header = layoutInflater.inflate(R.layout.new_pgc_header, null);
        pgcDescriptionText = (TextView) header.findViewById(R.id.pgc_description_text);
        pgcDescriptionLayout = header.findViewById(R.id.pgc_description_layout);
        UIUtils.setViewVisibility(header, View.VISIBLE);
        pgcHeaderDivider = header.findViewById(R.id.pgc_header_divider);
        pgcDescriptionImg = (ImageView) header.findViewById(R.id.header_pgc_description_img);
        recyclerView.addHeaderView(header);
        setupAdapter();

        loading = false;
        loggedIn = accountManager.isLoggedIn();

        this.viewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new UgcLayoutListener(this));
    }

    /**
     * Makes the container fill the screen from its current top down to the bottom. Example: screen
     * height 1920 with the container's top at 600 gives a height of 1320.
     */
    void adjustContainerHeight() {
        int[] location = new int[2];
        this.viewContainer.getLocationOnScreen(location);
        ViewGroup.LayoutParams layoutParams = this.viewContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = UIUtils.getScreenHeight(this.context) - location[1];
            this.viewContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * isSelf is always taken from the arguments, while userId is only replaced when not already
     * positive.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (userId <= 0L) {
                userId = arguments.getLong("user_id");
            }

            isSelf = arguments.getBoolean("is_self");
        }

    }

    /**
     * Shows total plays and shares only when plays are at least 9999 and shares at least 99; total
     * favourites are appended only when they are at least 99. Example: 12000 plays, 150 shares and
     * 50 favourites show two colored parts; 5000 plays hide the layout.
     */
    public void showStats(long playCount, long favoriteCount, long shareCount) {
        if (getContext() == null || pgcDescriptionText == null || pgcDescriptionLayout == null) {
            return;
        }
        if (playCount >= 9999L && shareCount >= 99L) {
            UIUtils.setViewVisibility(pgcDescriptionLayout, View.VISIBLE);
            int color = ContextCompat.getColor(getContext(), R.color.pgc_like_count_color);
            StyledTextBuilder builder = new StyledTextBuilder("总播放量 ");
            // Both halves of each split count get the same color span, so the number and its unit
            // are styled alike.
            Pair countParts = ViewUtils.splitCountParts((int) playCount);
            builder.appendSpan((CharSequence) countParts.first, new ForegroundColorSpan(color))
                .appendSpan((CharSequence) countParts.second, new ForegroundColorSpan(color))
                .append("  |  ");
            countParts = ViewUtils.splitCountParts((int) shareCount);
            builder.append("总分享量 ").appendSpan((CharSequence) countParts.first, new ForegroundColorSpan(color))
                .appendSpan((CharSequence) countParts.second, new ForegroundColorSpan(color));
            if (favoriteCount >= 99L) {
                builder.append("  |  ");
                countParts = ViewUtils.splitCountParts((int) favoriteCount);
                builder.append("总收藏量 ").appendSpan((CharSequence) countParts.first, new ForegroundColorSpan(color))
                    .appendSpan((CharSequence) countParts.second, new ForegroundColorSpan(color));
            }

            pgcDescriptionText.setText(builder);
        } else {
            UIUtils.setViewVisibility(pgcDescriptionLayout, View.GONE);
        }

    }

    /*
      * Scroll so that the first item below the headers is at the top
      */
    void scrollToHeader() {
        if (this.recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        int headerCount = this.recyclerView.getHeaderViewsCount();
        // Only a LinearLayoutManager can scroll with an offset; with any other layout manager
        // nothing happens.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(headerCount, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing keepTracing false first tags the visible rows as reusable, then removes cells
        // deleted or expired while the fragment was paused.
        int lastCleanedPosition = cleanCellsAt(-1, false);
        UIUtils.setViewVisibility(noDataView, View.GONE);
        long refreshTime = dataManager.getLastActiveTime();
        // Reloads only when no request is running, the app's active time or the login state has
        // changed, and the resume does not follow a detail page opened from this list.
        if (!loading && (refreshTime != lastRefreshTime || loggedIn != accountManager.isLoggedIn()) && detailOpened != 1) {
            lastRefreshTime = refreshTime;
            refreshing = true;
            loggedIn = accountManager.isLoggedIn();
            loadData();
        }
        // Cleared after the check so that only the first resume after a detail page skips the
        // reload.
        detailOpened = 0;
        selectedCell = null;
        hasClicked = true;
        scrollToPosition(lastCleanedPosition);
    }

    /**
     * Saves the clicked offset and the whole list in the cache manager under the same list type
     * put into the intent, then opens the detail page with a shared-element cover. Positions
     * outside cells, a null cell or a detached fragment open nothing.
     */
    protected void openVideoDetail(int position, CellRef cellRef, View view) {
        if (cells.isEmpty()) {
            return;
        }

        FragmentActivity activity = getActivity();
        int listType;
        if (activity != null && cellRef != null && position >= 0 && position < cells.size()) {
            feedState.offset = position;
            feedState.cellRefs = cells;
            listType = isSelf ? 10 : 8;
            FeedCacheManager.getInstance().saveState(feedState, listType, null);
            detailOpened = 1;
            selectedCell = cells.get(position);
            hasClicked = true;
            Intent detail = new Intent();
            detail.putExtra("list_type", listType);
            detail.putExtra("category", "pgc");

            DetailRouter router = ModuleContainer.getService(DetailRouter.class);
            // The router builds the final intent from the extras, so only list_type and category
            // are passed along.
            detail = router.createDetailIntent(activity, detail.getExtras());
            AvatarOpener.open(activity, detail, null, "video_detail_cover", "fresco_url_placeholder");
        }
    }

    protected int getLayoutResId() {
        return R.layout.ugc_video_fragment;
    }

    /**
     * In refresh mode the request starts from behotTime 0; in load-more mode it uses the last
     * cell's behotTime, or feedState.lastLoadTime when that is positive and either smaller or the
     * cell time is not positive. Example: last cell 5000 with lastLoadTime 4800 gives 4800; with
     * lastLoadTime 0 it gives 5000.
     */
    protected void loadData() {
        if (cells.isEmpty()) {
            refreshing = true;
            if (firstLoad) {
                firstLoad = false;
            }
        }

        // Without a network it shows the no-data view and returns before loading is set, so a
        // later call can retry.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (loadingView != null) {
                loadingView.showNoData();
            }
            return;
        }

        boolean noMoreListCache;
        // Taken together with the next line, a request is made when refreshing, hasMore or
        // canLoadMore is true.
        noMoreListCache = !refreshing && !feedState.hasMore;
        if (refreshing || !noMoreListCache || feedState.canLoadMore) {
            long behotTime = 0L;
            if (!refreshing) {
                if (!cells.isEmpty()) {
                    behotTime = cells.get(cells.size() - 1).behotTime;
                    if (feedState.lastLoadTime > 0L && (feedState.lastLoadTime < behotTime || behotTime <= 0L)) {
                        behotTime = feedState.lastLoadTime;
                    }
                }
                // A cursor that is still not positive means there is no older page, so both paging
                // flags are cleared and no request is sent.
                if (behotTime <= 0L) {
                    feedState.hasMore = false;
                    feedState.canLoadMore = false;
                    return;
                }
                reportCategoryRefresh("load_more");
            }
            // Raised before the request is built, so its result must carry the same value to be
            // accepted.
            pageIndex++;
            loading = true;
            // The footer spinner appears only when appending to a list that already has items;
            // refreshes use the pull-to-refresh indicator instead.
            if (cells.isEmpty() || refreshing) {
                loadMoreFooter.hide();
            } else {
                loadMoreFooter.showLoading();
            }
            if (refreshing) {
                pullToRefreshList.setRefreshing();
            }

            ArticleQueryObj queryObj;
            if (isSelf) {
                // The two branches differ only in the last flag, which depends on whether the
                // profile is the viewer's own.
                queryObj = new ArticleQueryObj(pageIndex, behotTime, 20, 0L, "video", userId, false);
            } else {
                queryObj = new ArticleQueryObj(pageIndex, behotTime, 20, 0L, "video", userId, true);
            }
            // Runs the query off the UI thread; the result comes back through queryHandler into
            // onQueryResult.
            new ArticleQueryThread(context, queryHandler, queryObj).execute();
        } else {
            // Nothing left to fetch, so any refresh indicator is closed.
            pullToRefreshList.onRefreshComplete();
        }
    }

    @Override
    public void onQueryResult(boolean success, ArticleQueryObj queryObj) {
        // Results that arrive after the view is gone, or that come from an older request whose
        // channelType no longer equals pageIndex, are ignored.
        if (!isViewCreated() || getContext() == null || queryObj == null || queryObj.channelType != pageIndex) {
            return;
        }
        loadMoreFooter.hide();
        loading = false;
        lastLoadTime = System.currentTimeMillis();
        // Recorded before refreshing is changed below, so the event names still tell a refresh
        // from a load-more.
        String type = refreshing ? "refresh" : "load_more";
        JSONObject eventJson = EventParamsBuilder.addParams(
            LoadStatusTracer.buildLoadStatus(context, queryObj),
            new String[]{
                "category_id", getCategoryName()
            });
        if (!TextUtils.isEmpty(refreshMethod)) {
            eventJson = EventParamsBuilder.addParams(eventJson, new String[]{"refresh_type", refreshMethod});
        }
        if (success) {
            // Success events are only tracked for load-more results.
            if (!refreshing) {
                EventTracker.trackEvent(getActivity(), "load_status", (new StringBuilder()).append("category_").append(type).append("_done").toString(), 0L, 0L, eventJson);
            }
            List<CellRef> refreshCells = queryObj.cellRefs;
            boolean doRefresh = false;
            // whether a fresh reload has to follow this result
            boolean needReload;
            List<CellRef> newCells;
            // A refresh clears the list and the time cursor, then merges the result against the
            // now empty list.
            if (refreshing) {
                feedState.lastLoadTime = 0L;
                cells.clear();
                newCells = CellRefUtils.mergeCellRefs(cells, refreshCells);
                doRefresh = true;
                refreshing = false;
                if (!queryObj.isFromNetwork) {
                    // hasMore is only taken from the result when the data did not come from the
                    // network.
                    feedState.hasMore = queryObj.isLoadingMore;
                }
                if (newCells.isEmpty()) {
                    feedState.canLoadMore = false;
                }
                // A non-network pre-request result is shown first, and a network refresh is then
                // started at the end of this method.
                needReload = !queryObj.isFromNetwork && queryObj.isPrerequest && queryObj.isPgcPrerequest;
                extraInfo = queryObj.adInfo;
                pullToRefreshList.onRefreshComplete();
            } else {
                if (!queryObj.isFromNetwork) {
                    feedState.hasMore = queryObj.isLoadingMore;
                }
                newCells = CellRefUtils.mergeCellRefs(cells, refreshCells);
                // An empty network page stops further loading, a non-empty page allows it, and an
                // empty non-network page leaves canLoadMore unchanged.
                if (newCells.isEmpty()) {
                    if (queryObj.isFromNetwork) {
                        feedState.canLoadMore = false;
                    }
                } else {
                    feedState.canLoadMore = true;
                }
                needReload = false;
            }
            if (!newCells.isEmpty()) {
                cells.addAll(newCells);
            }
            // Moves the time cursor to the smaller positive show time. Example: a cursor of 0 with
            // lastShowTime 3000 becomes 3000; a cursor of 2000 with 3000 falls to the else branch
            // and becomes 1999; 0 with 0 stays 0.
            if (queryObj.lastShowTime > 0L && (feedState.lastLoadTime <= 0L || feedState.lastLoadTime > queryObj.lastShowTime)) {
                feedState.lastLoadTime = queryObj.lastShowTime;
            } else {
                feedState.lastLoadTime = Math.max(0L, feedState.lastLoadTime - 1L);
            }

            // Any existing copies of the sticky cells are removed, the sticky cells are added
            // again at the top, and the whole list is then deduplicated by upload task.
            if (stickyCells != null && stickyCells.size() > 0) {
                cells.removeAll(stickyCells);
                removeDuplicateUploads(stickyCells, true);
                cells.addAll(0, stickyCells);
                removeDuplicateUploads(cells, true);
            }

            // Passing false removes invalid cells and shows either the list or the empty message,
            // not the network error.
            updateEmptyState(false);
            if (!cells.isEmpty()) {
                if (scrollToUserRepin()) {
                    // 已经滚到指定位置，不需要再滚到第一条
                    doRefresh = false;
                }
                if (doRefresh) {
                    // After a refresh the list returns to the first row unless a repin anchor
                    // already moved it.
                    recyclerView.scrollToPosition(0);
                }
            }
            repinAnchorTime = -1;

            // The follow-up request runs as a refresh only if the network is available.
            if (needReload && NetworkUtils.isNetworkAvailable()) {
                refreshing = true;
                loadData();
            }

            PageLaunchMonitor.getInstance().onPageFullDrawn("ugc_list");
        } else {
            // The refresh flag is cleared here, so the check on tracking below holds for every
            // failure and each one is tracked under the type recorded earlier.
            if (refreshing) {
                pullToRefreshList.onRefreshComplete();
                refreshing = false;
            }
            // Passing true makes refreshNoDataView show the no-network view with a retry button
            // when the list is empty.
            updateEmptyState(true);
            if (!cells.isEmpty()) {
                scrollToUserRepin();
            }
            repinAnchorTime = -1;
            String action;
            // Maps retryCount to an event suffix; 18 and any value not listed become
            // unknown_error.
            switch (queryObj.retryCount) {
                case 12:
                    action = "no_connection";
                    break;
                case 13:
                    action = "connect_timeout";
                    break;
                case 14:
                    action = "network_timeout";
                    break;
                case 15:
                    action = "network_error";
                    break;
                case 16:
                    action = "server_error";
                    break;
                case 17:
                    action = "api_error";
                    break;
                case 18:
                default:
                    action = "unknown_error";
                    break;
                case 19:
                    action = "service_unavailable";
                    break;
            }
            if (!refreshing) {
                EventTracker.trackEvent(getActivity(), "load_status", (new StringBuilder()).append("category_").append(type).append("_").append(action).toString(), queryObj.errorCode, 0L, eventJson);
                return;
            }
        }
    }

    // Drops finished uploads (when requested) and duplicate upload cells of the same task.
    private void removeDuplicateUploads(List<CellRef> list, boolean removeFinished) {
        // Only cells of type -3 that carry an upload event are examined, and the first cell seen
        // for each task id is kept. Example with removeFinished: task1 status 2, task1 status 1,
        // task2 status 0 leaves only the first cell.
        if (list != null && list.size() != 0) {
            Set taskIds = new HashSet<>();
            Iterator<CellRef> iterator = list.iterator();
            while (iterator.hasNext()) {
                CellRef cell = iterator.next();
                if (cell != null && cell.article.mVideoUploadEvent != null && cell.cellType == -3) {
                    boolean removed = false;
                    if (removeFinished && cell.article.mVideoUploadEvent.status == 0) {
                        iterator.remove();
                        removed = true;
                    }
                    // A cell removed for its status still records its task id, so later cells of
                    // the same task are removed too.
                    if (taskIds.contains(cell.article.mVideoUploadEvent.model.taskId)) {
                        // Skips the second remove because calling iterator.remove twice for one
                        // element would throw IllegalStateException.
                        if (!removed) {
                            iterator.remove();
                        }
                        continue;
                    }
                    taskIds.add(cell.article.mVideoUploadEvent.model.taskId);
                }
            }
        }
    }

    /**
     * Cleans the list first, so the empty check sees only the cells that will actually be shown.
     */
    public void updateEmptyState(boolean failed) {
        cleanInvalidCells();
        refreshNoDataView(!cells.isEmpty(), !failed);
    }

    /**
     * Scrolls to the cell whose repin time is closest to the anchor. Example: anchor 1000 with
     * repin times 1200, 950 and 700 gives gaps of 200, 50 and 300, so index 1 plus the header
     * count. Returns false only when no anchor is set.
     */
    private boolean scrollToUserRepin() {
        if (repinAnchorTime <= 0L) {
            return false;
        }
        long minTimeValue = Long.MAX_VALUE;
        int position = -1;

        CellRef cell;
        for (int i = 0; i < cells.size(); i++) {
            cell = cells.get(i);
            if (cell == null || cell.article == null) {
                continue;
            }
            long timeValue = Math.abs(repinAnchorTime - cell.article.mUserRepinTime);
            if (minTimeValue > timeValue) {
                minTimeValue = timeValue;
                position = i;
            }
        }
        int headerCount = this.recyclerView.getHeaderViewsCount();
        this.recyclerView.scrollToPosition(headerCount + position);
        return true;
    }

    /**
     * Starts a load check once the last visible row is within five rows of the end. Example: first
     * 10, visible 6 and total 20 checks because 20 <= 21; a total of 30 does not, and a total of 0
     * or 1 never does.
     */
    public void checkPreload(int firstVisible, int visibleCount, int totalCount) {
        if (totalCount > 1 && totalCount <= firstVisible + visibleCount + 5) {
            checkLoadMore();
        }

    }

    @Override
    public void onViewScrollChanged(int firstVisible, int visibleCount, int totalCount, int scrollState) {
    }

    @Override
    public void onQueryDone(ArticleQueryObj queryObj) {
    }

    /**
     * The loading view's retry and the no-network retry button both use this same listener.
     */
    private View.OnClickListener retryListener = new UgcActionClickListener(UgcVideoFragment.this);

    /**
     * Adds a full-size white loading view over the container; refreshNoDataView and the no-network
     * path in loadData only act once this view exists.
     */
    final void showLoading() {
        if (viewContainer == null) {
            return;
        }
        loadingView = new CommonLoadingView(getContext());
        loadingView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        android.view.ViewGroup.LayoutParams layoutParam = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewContainer.addView(loadingView, layoutParam);
        loadingView.setOnRetryClickListener(retryListener);
    }

    final void hideLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.hide();
    }

    /**
     * Three outcomes: with data the loading view hides and the description image shows; empty
     * after success shows an empty message chosen by isSelf; empty after failure shows the
     * no-network message with a retry button. Both empty cases hide the stats layout.
     */
    private void refreshNoDataView(boolean hasData, boolean success) {
        if (loadingView == null) {
            return;
        }
        if (!hasData) {
            if (success) {
                if (!CollectionUtils.isCollectionEmpty(cells)) {
                    loadingView.hide();
                    return;
                }
                // 无数据

                NoDataViewFactory.ImgOption noDataImgOptions = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_HISTORY, 0);

                String text = getString(isSelf ? R.string.video_no_data_tips : R.string.no_video);
                NoDataViewFactory.TextOption noDataTextOptions = NoDataViewFactory.TextOption.build(text);
                loadingView.setNoDataConfig(null, noDataImgOptions, noDataTextOptions);
                loadingView.showNoData();
            } else {
                // 无网络
                NoDataViewFactory.ImgOption imgViewOptions = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
                String noDataTextTip = getString(R.string.not_network_tip);
                NoDataViewFactory.TextOption textOption = NoDataViewFactory.TextOption.build(noDataTextTip);
                NoDataViewFactory.ButtonAction buttonOptions = new NoDataViewFactory.ButtonAction(getString(R.string.click_to_retry), retryListener);
                NoDataViewFactory.ButtonOption option = NoDataViewFactory.ButtonOption.build(buttonOptions);
                loadingView.setNoDataConfig(option, imgViewOptions, textOption);
                loadingView.showNoData();
            }
            UIUtils.setViewVisibility(pgcDescriptionLayout, View.GONE);
        } else {
            loadingView.hide();
            UIUtils.setViewVisibility(pgcDescriptionImg, View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (feedNotifier != null) {
            feedNotifier.removeListener(this);
        }

        // Drops any pending messages on queryHandler so no query result is handled after the
        // fragment is destroyed.
        queryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Stores the method for later load status events; the optional extra params are added to the
     * event as key and value pairs.
     */
    protected void reportCategoryRefresh(String method, String... extraParams) {
        refreshMethod = method;
        JSONObject params = EventParamsBuilder.build(new String[]{
            "category_name", "pgc", "refresh_method", method
        });
        if (!ArrayUtils.isArrayEmpty(extraParams)) {
            EventParamsBuilder.addParams(params, extraParams);
        }

        AppLogger2.onEvent("category_refresh", params);
    }

    private String getCategoryName() {
        // Gives an empty name while detached, otherwise a name chosen by whether the profile is
        // the viewer's own.
        return getActivity() == null ? "" : (isSelf ? "personal_homepage" : "pgc");
    }

    @Override
    public void onItemRemove(SpipeItem item) {
        // Marks every matching plain article cell (type 0) as deleted. The list is only cleaned
        // right away when the fragment is resumed; otherwise the flag waits for the next cleaning,
        // for example in onResume.
        if (item != null && item.mGroupId > 0L && getCells() != null && !getCells().isEmpty()) {
            boolean changed = false;
            Iterator<CellRef> iterator = getCells().iterator();

            while (iterator.hasNext()) {
                CellRef cell = iterator.next();
                if (cell != null && cell.cellType == 0) {
                    Article article = cell.article;
                    if (article != null && !article.mDeleted && article.mGroupId == item.mGroupId) {
                        article.mDeleted = true;
                        changed = true;
                    }
                }
            }

            if (this.adapter != null && changed && this.isResumed2()) {
                this.cleanCellsAt(this.getFeedState().offset, true);
            }

        }
    }

    /**
     * Copies the new fields into the first cell with the same group id. The loop stops at that
     * match, so deleted flags are only noticed on cells before it.
     */
    @Override
    public void onItemUpdate(SpipeItem item) {
        if (item != null && item instanceof Article) {
            Article article = (Article) item;
            long groupId = article.mGroupId;
            if (groupId > 0L && getCells() != null && !getCells().isEmpty()) {
                boolean found = false;
                boolean hasDeleted = false;

                for (int i = 0; i < getCells().size(); ++i) {
                    CellRef cell = getCells().get(i);
                    if (cell != null && cell.cellType == 0 && cell.article != null) {
                        if (cell.article.mGroupId == groupId) {
                            found = true;
                            if (cell.article != article) {
                                cell.article.updateItemFields(article);
                            }
                            break;
                        }

                        if (cell.article.mDeleted) {
                            hasDeleted = true;
                        }
                    }
                }

                // Returns unless a match or a deleted cell was found, and always when not resumed;
                // otherwise it cleans, anchored on the stored offset.
                if (!found && !hasDeleted || !this.isResumed2()) {
                    return;
                }

                // When no deletion was seen, keepTracing is false, so visible rows are tagged as
                // reusable before cleaning.
                cleanCellsAt(getFeedState().offset, hasDeleted);
            }

        }
    }

    @Override
    public void onGroupRefresh(long groupId) {
    }

    public List<CellRef> getCells() {
        return this.cells;
    }

    public FeedListState getFeedState() {
        return this.feedState;
    }

    protected void setupAdapter() {
        recyclerView.setAdapter(adapter);
        // A cache size of 0 means off-screen rows are not held back and are rebound when they
        // return.
        recyclerView.setItemViewCacheSize(0);
    }


    /**
     * No anchor and tracing kept, so the returned position is -1 and only the list contents
     * change.
     */
    protected final int cleanInvalidCells() {
        return this.cleanCellsAt(-1, true);
    }

    // Removes deleted, disliked, hidden and expired cells and returns the anchor cell's new position.
    protected final int cleanCellsAt(int anchorPosition, boolean keepTracing) {
        if (this.getCells() == null) {
            return anchorPosition;
        }

        CellRef anchorCell = null;
        // When tracing is not kept, the visible rows are tagged as reusable before any cell is
        // removed.
        if (!keepTracing) {
            this.markItemsReusable();
        }

        // The anchor cell is taken before removal so its new index can be found afterwards.
        // Example: anchor 5 with two earlier cells removed returns 3; if the anchor itself is
        // removed, indexOf gives -1 and 5 is returned.
        if (anchorPosition >= 0 && anchorPosition < this.getCells().size()) {
            anchorCell = this.getCells().get(anchorPosition);
        }

        boolean anyRemoved = false;
        boolean continueTracing = false;
        Iterator<CellRef> iterator = this.getCells().iterator();
        while (iterator.hasNext()) {
            CellRef cell = iterator.next();
            if (cell == null) continue;

            boolean shouldRemove = false;
            // Removal rules by type: type 0 articles that are deleted or disliked, type -3 local
            // uploads that are deleted, type 10 cells that are disliked or whose app ad asks to
            // hide, and type 25 cells that are disliked or whose panel is deleted. Other types are
            // kept unless their ad has expired.
            if (cell.cellType == 0) {
                if (cell.isArticle() && cell.article != null && (cell.article.mDeleted || cell.article.mUserDislike)) {
                    shouldRemove = true;
                } else {
                    shouldRemove = false;
                }
            } else if (cell.cellType == -3) {
                if (cell.article != null && cell.article.mUgcFromLocal && cell.article.mDeleted) {
                    shouldRemove = true;
                } else {
                    shouldRemove = false;
                }
            } else if (cell.cellType == 10) {
                if (cell.dislike) {
                    shouldRemove = true;
                } else {
                    AppAdv18 appAdv18 = cell.appAdv18;
                    if (appAdv18 != null && appAdv18.checkHide(this.context)) {
                        shouldRemove = true;
                    } else {
                        shouldRemove = false;
                    }
                }
            } else if (cell.cellType == 25) {
                if (cell.dislike || cell.isPanel() && cell.panel.isDelete) {
                    shouldRemove = true;
                } else {
                    shouldRemove = false;
                }
            }
            // Any cell whose ad has expired is removed from both the list and the feed cache,
            // whatever its type.
            cell.ensureAdExpire();
            if (cell.ad_has_expire) {
                shouldRemove = true;
                FeedCacheManager.getInstance().removeCellRef(cell);
            }

            if (!anyRemoved && shouldRemove) {
                anyRemoved = true;
            }

            // The first cell kept after the traced cell's removal becomes the new traced cell.
            if (!shouldRemove && continueTracing) {
                continueTracing = false;
                lastCellKey = cell.key;
            }

            if (shouldRemove && !StringUtils.isEmpty(cell.key) && cell.key.equals(lastCellKey)) {
                continueTracing = true;
                lastCellKey = null;
            }

            if (shouldRemove) {
                iterator.remove();
            }
        }

        if (anyRemoved && anchorCell != null) {
            int index = this.getCells().indexOf(anchorCell);
            if (index >= 0) {
                anchorPosition = index;
            }
        }

        // Notifies the whole list on every call, even when nothing was removed, and clears the
        // dirty flag.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        this.dirty = false;
        return anchorPosition;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Ignores clicks that ClickUtils rejects. The first part only logs ad events; navigation
        // happens afterwards for articles and for upload cells (type -3).
        if (ClickUtils.isValidClick() && adapter != null) {
            Object obj = adapter.getItem(position);
            if (obj instanceof CellRef) {
                CellRef cellRef = (CellRef) obj;
                cellRef.disableAdExprie();
                boolean isPlayableVideo = CellRefUtils.isPlayableVideo(cellRef.article);
                // An action ad (adType 3) logs its show events only when its action type is 1.
                if (cellRef.cellType == 0 && cellRef.adType == 3) {
                    ActionAd ad = cellRef.actionAd;
                    if (ad != null && ad.isValid()) {
                        JSONObject json = new JSONObject();

                        try {
                            json.put("log_extra", TextUtils.isEmpty(ad.mLogExtra) ? "" : ad.mLogExtra);
                        } catch (Exception ex) {
                            //nothing
                        }
                        if (cellRef.actionAd.mActionType == 1) {
                            EventTracker.trackEvent(context, "feed_call", "detail_show", ad.mId, ad.mActionType, json);
                            EventTracker.trackEvent(context, "embeded_ad", "show_over", ad.mId, ad.mActionType, json);
                        }
                    }
                } else if (cellRef.cellType == 0 && cellRef.article.mBaseBtnAd != null && cellRef.article.mBaseBtnAd instanceof ButtonAd) {
                    ButtonAd buttonAd = (ButtonAd) cellRef.article.mBaseBtnAd;
                    String btnType = buttonAd.mBtnType;
                    if ("action".equals(btnType)) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                            AdLogHelper.appendCommonParams(json);
                            EventTracker.trackEvent(context, "feed_call", "detail_show", buttonAd.mId, buttonAd.mActionType, json);
                        } catch (Exception e) {
                            //nothing
                        }
                    } else if ("app".equals(btnType)) {
                        JSONObject json = new JSONObject();
                        AdLogHelper.appendCommonParams(json);
                        try {
                            json.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                            EventTracker.trackEvent(context, "feed_download_ad", "detail_show", buttonAd.mId, buttonAd.mActionType, json);
                        } catch (Exception e) {
                            //nothing
                        }
                    } else if ("web".equals(btnType)) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
                            AdLogHelper.appendCommonParams(json);
                            EventTracker.trackEvent(context, "embeded_ad", "detail_show", buttonAd.mId, buttonAd.mActionType, json);
                        } catch (Exception e) {
                            //nothing
                        }
                    }
                }

                if (cellRef.isArticle() || cellRef.cellType == -3) {
                    Article article = cellRef.article;
                    if (article == null) {
                        return;
                    }

                    // Cells that carry an ad id send their click tracking URL before any page
                    // opens.
                    if (cellRef.adId > 0L) {
                        DownloadUtils.sendTrackUrl(cellRef.adClickTrackUrl, context, true);
                    }

                    // Articles marked for a web view open in BrowserActivity and return; if
                    // building that intent throws, the click falls through to the open URL and
                    // detail steps.
                    if (article.shouldOpenWithWebView()) {
                        try {
                            JSONObject smallEvent = new JSONObject();
                            try {
                                smallEvent.put("item_id", article.mItemId);
                                smallEvent.put("aggr_type", article.mAggrType);
                            } catch (JSONException e1) {
                                // ignore
                            }
                            JSONObject eventJson = new JSONObject();
                            EventParamsBuilder.merge(eventJson, smallEvent);
                            EventParamsBuilder.addParams(eventJson,
                                new String[]{
                                    "enter_from", CategoryUtils.getEnterFrom(null),
                                    "category_name", CategoryUtils.getCategoryName(null),
                                    "group_id", String.valueOf(article.mGroupId),
                                    "author_id", article.mPgcUser == null ? "" : String.valueOf(article.mPgcUser.userId),
                                    "article_type", "video"
                                }
                            );
                            EventParamsBuilder.addParams(eventJson, "log_pb", article.mLogPassBack);
                            AppLogger2.onEvent("go_detail", eventJson);

                            Intent intent = new Intent(context, BrowserActivity.class);
                            intent.putExtra("use_swipe", true);
                            intent.putExtra("use_anim", true);
                            intent.putExtra("show_toolbar", true);
                            intent.putExtra("ad_id", cellRef.adId);
                            intent.setData(Uri.parse(article.mArticleUrl));
                            if (!StringUtils.isEmpty(article.mSource)) {
                                intent.putExtra("title", article.mSource);
                            }
                            this.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            Logger.w("UgcVideoFragment", "open article for natant_level=4 exception: " + e);
                        }
                    }
                    // The open URL is only tried for cells that are not playable videos; success
                    // logs open_url_success and returns, while failure logs open_url_fail and
                    // still opens the detail page.
                    if (!StringUtils.isEmpty(article.mOpenUrl) && !isPlayableVideo) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("log_extra", TextUtils.isEmpty(cellRef.logExtra) ? "" : cellRef.logExtra);
                        } catch (Exception e) {
                            //nothing
                        }
                        AdLogHelper.appendCommonParams(json);

                        String openUrl = SchemeUtils.resolveSnssdkScheme(article.mOpenUrl);
                        try {

                            if (!StringUtils.isEmpty(null)) {
                                String formatString = null;
                                openUrl = BrowserUtils.appendForumParams(openUrl, formatString, null);
                            }

                            if (DownloadUtils.tryOpenUrl(getActivity(), openUrl)) {
                                EventTracker.trackEvent(context, "embeded_ad", "open_url_success", cellRef.adId, 1L, json);
                                return;
                            }
                        } catch (Exception ex) {
                            Logger.w("UgcVideoFragment", "open article with open_url " + article.mOpenUrl + " " + ex);
                        }
                        EventTracker.trackEvent(context, "embeded_ad", "open_url_fail", cellRef.adId, 1L, json);
                    }
                    openVideoDetail(position, cellRef, view);
                }
            }
        }
    }

    /**
     * Turns a cell index into a list position by adding the header count, and scrolls only when
     * that row is off screen. Example: one header and cell 4 give row 5; with rows 0 to 3 visible
     * it scrolls, with rows 2 to 8 visible it does not.
     */
    protected void scrollToPosition(int position) {
        if (adapter == null) return;
        if (position >= 0 && position < getCells().size()) {
            position += recyclerView.getHeaderViewsCount();
            int fv = recyclerView.getFirstVisiblePosition();
            int lv = recyclerView.getLastVisiblePosition();
            if (position < fv || (position > lv && position < recyclerView.getCount())) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Tags each attached row with item_reuse_tag set to true.
     */
    void markItemsReusable() {
        if (recyclerView != null) {
            int childrenCount = recyclerView.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View child = recyclerView.getChildAt(i);
                child.setTag(R.id.item_reuse_tag, true);
            }
        }
    }


    public ExtendRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * A footer whose load-more action sends the next page request through loadData.
     */
    public class LoadMoreFooter extends ListFooter {

        public LoadMoreFooter(View view) {
            super(view);
        }

        @Override
        protected void onLoadMore() {
            loadData();
        }
    }

    /**
     * The cell whose detail page was opened; onResume clears it.
     */
    public CellRef selectedCell;
}
