/*
 * Searches within the user's favorite or history video list, chosen by the
 * mine_content_search_type argument, and shows the matches in a feed list. While neither results
 * nor the empty view are visible, it shows a keyword history instead. Input listeners in the
 * package reach doSearch, which gives a SearchTask a SearchPage of up to 10 cells, tagged with an
 * increasing requestId and the current offset. onSearchResult appends each page to cellRefs, which
 * the FeedAdapter renders. Scroll listeners and the list footer fetch further pages; the loading
 * flag blocks new requests while one runs, and the requestId check drops replies to superseded
 * ones. History words arrive separately through messageCallback into handleMsg, and
 * onActivityCreated configures the views that onCreateView found.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.reflect.Reflect;
import com.bytedance.module.container.ModuleContainer;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListRecyclerView;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.search.SSAutoCompleteTextView;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.utils.BrowserUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.app.SlideActivity;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.ss.android.module.danmaku.DanmakuListView;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.detail.VideoHost;
import com.ss.android.module.feed.FeedAdapter;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.FeedModule;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.helper.ListFooter;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineContentSearchFragment extends BaseFragment implements WeakHandler.IHandler,
        com.handmark.pulltorefresh.library.IPullToRefresh.OnStartPullListener, com.handmark.pulltorefresh.library.ScrollCallbacks.OnViewScrollListener,
        SearchCallback, FeedView {

    private Context context;
    private AppData mAppData;

    private String categoryTag;
    private String anchorKey;
    private int listType;
    private String searchType;
    /**
     * Holds hasMore, which doSearch requires to be true, plus the offset and list that openDetail
     * stores in FeedCacheManager; onActivityCreated and resetResults reset it and clear
     * canLoadMore.
     */
    private final FeedListState listState = new FeedListState();
    /**
     * Live result list shared by reference: getCellRefs returns it, the adapter receives it
     * through setCellRefs, and ScrollLoadListener reads it directly. Being final, it is only
     * cleared and refilled, never replaced.
     */
    final List<CellRef> cellRefs = new ArrayList<>();

    private ActionDispatcher actionDispatcher;

    SSAutoCompleteTextView searchInput;
    ViewGroup emptyView;
    ImageView cancelButton;

    PullToRefreshListRecyclerView refreshView;
    ExtendRecyclerView recyclerView;

    /**
     * Null until handleMsg or a first-page result sets it; onSearchResult moves each new keyword
     * to the front, and HistoryItemClickListener removes entries from it.
     */
    ArrayList<String> historyWords;
    MineContentSearchHistoryView historyView;
    private FeedAdapter feedAdapter;

    private ImageView backButton;
    private LoadingFlashView loadingView;

    private LoadMoreHolder loadMoreHolder;

    private View statusBarView;
    private InputMethodManager inputMethodManager;

    private ImageView emptyImage;
    private TextView emptyFirstText;
    private TextView emptySecondText;

    private View rootView;

    /**
     * Passed to every SearchTask that doSearch starts.
     */
    private final SearchHandler searchHandler = new SearchHandler(this);
    /**
     * Receives the history fetch result; handleMsg only applies messages whose what is 10.
     */
    final WeakHandler messageCallback = new WeakHandler(
            this);
    String pendingQuery = null;

    /**
     * Starts at -1 so the first request carries 0; each doSearch increments it, and onSearchResult
     * ignores any page whose id is not the latest.
     */
    private int requestId = -1;
    /**
     * True from doSearch until onSearchResult accepts a reply; it blocks doSearch and loadMore,
     * and it keeps handleMsg from showing history over a pending search.
     */
    private boolean loading = false;
    /**
     * Start of the next page. Zero makes the next doSearch a first page, which uses the
     * full-screen loader instead of the footer spinner and replaces the list when the reply
     * arrives.
     */
    private int offset = 0;

    boolean hasHistoryMessage = false;
    /**
     * Set just before the history fetch starts and cleared by handleMsg on any message, whatever
     * its what value.
     */
    boolean historyRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every lookup below depends on this layout, and onActivityCreated later configures the
        // views found here.
        rootView = inflater.inflate(R.layout.fragment_mine_content_search, container, false);

        // Find views.
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        searchInput = (SSAutoCompleteTextView) rootView.findViewById(R.id.search_input);
        cancelButton = (ImageView) rootView.findViewById(R.id.cancel_search);

        historyView = (MineContentSearchHistoryView) rootView.findViewById(R.id.search_history);
        // HistoryItemClickListener works directly on this fragment's historyWords and historyView.
        historyView.setItemListener(new HistoryItemClickListener(this));
        historyView.setDeleteListener(new SearchHistoryItemListener(this));

        refreshView = (PullToRefreshListRecyclerView) rootView
                .findViewById(R.id.recycler_view);
        refreshView.setOnStartPullEventListener(this);
        recyclerView = (ExtendRecyclerView) refreshView.getRefreshableView();

        // The footer is inflated against recyclerView without attaching and is then added as a
        // footer view; its inner content backs LoadMoreHolder, which stays hidden until a page
        // loads or the list ends.
        View footer = inflater.inflate(R.layout.list_footer, recyclerView, false);
        View footerContent = footer.findViewById(R.id.ss_footer_content);
        recyclerView.addFooterView(footer, null, false);
        loadMoreHolder = new LoadMoreHolder(footerContent);
        loadMoreHolder.hide();

        loadingView = (LoadingFlashView) rootView.findViewById(R.id.empty_loading_view);

        emptyView = (ViewGroup) rootView.findViewById(R.id.empty_view);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        emptyFirstText = (TextView) rootView.findViewById(R.id.empty_first_text);
        emptySecondText = (TextView) rootView.findViewById(R.id.empty_second_text);

        // Keep the suggestion drop-down visible.
        try {
            // Called by reflection with a boxed Boolean argument; any Throwable is swallowed, so a
            // failed lookup or call leaves the drop-down with its default behaviour.
            Reflect.on(searchInput)
                    .call("setDropDownAlwaysVisible", new Class[]{Boolean.class},
                            Boolean.TRUE);
        } catch (Throwable t) {
        }

        FragmentActivity activity = getActivity();
        // The status bar spacer is shown and sized to the status bar height only when tinting is
        // enabled; otherwise it keeps its layout visibility.
        if (activity != null && StatusBarUtils.isStatusBarTintEnabled()) {
            statusBarView = rootView.findViewById(R.id.search_status_bar_view);
            UIUtils.setViewVisibility(statusBarView, View.VISIBLE);
            UIUtils.setViewLayout(statusBarView, -3,
                    UIUtils.getStatusBarHeight(activity));

            // From Android M on, the spacer uses the window background and the status bar switches
            // to light mode; older versions get a translucent white spacer instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundResource(R.color.material_default_window_bg);
                StatusBarUtils.setLightStatusBar(activity);
            } else {
                statusBarView.setBackgroundColor(
                        StatusBarUtils.applyAlpha(Color.WHITE, 51));
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        mAppData = AppData.getInstance();

        if (listState != null) {
            listState.reset();
            listState.canLoadMore = false;
        }
        if (cellRefs != null) {
            cellRefs.clear();
        }

        actionDispatcher = new ActionDispatcher(context);
        inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        Resources res = getResources();
        Bundle args = getArguments();
        // Without arguments, searchType stays null, listType keeps 0 and no hint is set;
        // categoryTag still falls back below.
        if (args != null) {
            categoryTag = args.getString("tag");
            searchType = args.getString("mine_content_search_type");
            if (searchType == null) {
                searchType = "videohistory";
            }

            // Only videolike selects list type 7 with the favorite hint; any other value,
            // including the videohistory default, uses list type 6 with the history hint.
            switch (searchType) {
                case "videolike":
                    listType = 7;
                    searchInput.setHint(R.string.mine_favorite_search_hint);
                    break;
                case "videohistory":
                    listType = 6;
                    searchInput.setHint(R.string.mine_history_search_hint);
                    break;
                default:
                    listType = 6;
                    searchInput.setHint(R.string.mine_history_search_hint);
                    break;
            }
        }
        // The tag is forwarded as the tag extra when a detail page opens.
        if (StringUtils.isEmpty(categoryTag)) {
            categoryTag = "news";
        }

        ClickTracker.track(backButton);
        int pad = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        DimenUtils.setPadding(backButton, pad, 0, pad, 0);
        backButton.setOnClickListener(new SearchClearClickListener(this));

        DimenUtils.setCursorDrawable(searchInput, R.drawable.material_search_text_cursor);
        searchInput.setTextSize(17.0F);
        searchInput.setTextColor(res.getColor(R.color.material_black_87));
        // Suggestions may appear after a single typed character.
        searchInput.setThreshold(1);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.setOnClickListener(new SearchTextRefreshListener(this));
        searchInput.setOnShowListener(new SearchDropdownListener(this));

        // The drop-down is pushed down by half the gap between the title bar and input heights,
        // never by a negative amount; e.g. a 144 px bar and a 96 px input give 48 / 2 = 24 px, and
        // an odd gap of 49 truncates to 24.
        int rawPadding = res.getDimensionPixelSize(ColorUtils.resolveDimenResId(R.dimen.title_bar_height))
                - res.getDimensionPixelSize(ColorUtils.resolveDimenResId(R.dimen.search_input_height));
        int padding = rawPadding / 2;
        searchInput.setDropDownVerticalOffset(Math.max(padding, 0));
        // The drop-down spans the full display width.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        searchInput.setDropDownWidth(width);
        searchInput.setDropDownBackgroundResource(R.color.suggestion_bg);

        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();

        searchInput.getViewTreeObserver().addOnPreDrawListener(new SearchPreDrawListener(this));

        ClickTracker.track(cancelButton);
        cancelButton.setOnClickListener(new SearchButtonClickListener(this));

        refreshView.setOnViewScrollListener(this);
        // Pull-to-refresh is disabled, so the list only changes through searches and load-more.
        refreshView.setMode(Mode.DISABLED);
        refreshView.setShowViewWhileRefreshing(false);
        // There are two load-more triggers: ResultsScrollListener checks on every scroll step, and
        // ScrollLoadListener checks when scrolling goes idle.
        recyclerView.addOnScrollListener(new ResultsScrollListener(this));
        recyclerView.setScrollLoadListener(new ScrollLoadListener(this));

        FeedModule feedModule = ModuleContainer.getModule(FeedModule.class);
        // Returning here leaves feedAdapter null, which is why refreshCells, onItemClick and
        // updateHeaderVisibility check it before use; the history fetch below is skipped as well.
        if (!feedModule.isFeedEnabled()) {
            finishActivity();
            return;
        }
        feedAdapter = feedModule.createFeedAdapter(context, this, this, listType,
                actionDispatcher, null, recyclerView);

        addLifecycleListener(feedAdapter);
        recyclerView.setAdapter((RecyclerView.Adapter) feedAdapter);
        // Item views that leave the screen are not kept in the view cache, so scrolling back
        // rebinds them through the adapter.
        recyclerView.setItemViewCacheSize(0);
        // In empty state 0 this line shows the retry text, and tapping it goes to
        // SearchSubmitClickListener.
        emptySecondText.setOnClickListener(new SearchSubmitClickListener(this));

        // The slide callback is registered only when the host is a SlideActivity that has a slide
        // helper.
        if (context instanceof SlideActivity
                && ((SlideActivity) context).getSlideHelper() != null) {
            ((SlideActivity) context)
                    .getSlideHelper()
                    .addSlideCallback(resolve(new SearchDrawerSlideListener(this)));

        }
        // load history at start, tags as historyRequested
        SearchHistoryFetchTask task = new SearchHistoryFetchTask(messageCallback);
        // Marks the history fetch as outstanding until handleMsg clears the flag.
        historyRequested = true;
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Prunes cells that were deleted, disliked or expired since the last refresh, then
        // refreshes the adapter; it rebinds the whole list only when something was removed or the
        // counts differ.
        refreshCells(-1, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchInput != null) {
            searchInput.clearFocus();
        }
    }

    /**
     * Requests focus, re-sets the current text and keeps the selection start, then asks the input
     * method to show the keyboard for searchInput; it does nothing before the view exists.
     */
    final void showSoftInput() {
        if (!isViewCreated()) {
            return;
        }
        if (searchInput != null) {
            searchInput.requestFocus();
            searchInput.setText(searchInput.getText());
            int pos = searchInput.getSelectionStart();
            if (pos >= 0) {
                searchInput.setSelection(pos);
            }
        }
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchInput, 0);
        }
    }

    /**
     * Dismisses the suggestion drop-down as well as the keyboard, using searchInput's window
     * token.
     */
    final void hideSoftInput() {
        if (!isViewCreated()) {
            return;
        }
        if (searchInput != null) {
            searchInput.dismissDropDown();
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    final void closeSearch() {
        hideSoftInput();
        finishActivity();
    }

    /**
     * resetResults empties the list and sets offset to 0 and loading to false, so the following
     * doSearch asks for a first page, provided listState.hasMore is true after the reset.
     */
    final void restartSearch() {
        resetResults();
        doSearch();
    }

    final void clearInput() {
        searchInput.setText("");
        showSoftInput();
    }

    /**
     * Starts one page request for the trimmed input. It returns silently while a request is
     * loading, when listState reports no more results, or when the query is empty or only
     * whitespace.
     */
    final void doSearch() {
        if (loading || !listState.hasMore) {
            return;
        }

        String query = searchInput.getText().toString().trim();
        if (StringUtils.isEmpty(query)) {
            return;
        }

        hideSoftInput();

        UIUtils.setViewVisibility(emptyView, View.GONE);
        UIUtils.setViewVisibility(historyView, View.GONE);
        // Incrementing before the request makes any reply to an earlier request stale in
        // onSearchResult.
        ++requestId;
        loading = true;
        // A later page keeps the current list visible and shows the footer spinner; a first page
        // hides the list behind the full-screen loader.
        if (offset != 0) {
            loadMoreHolder.showLoading();
        } else {
            UIUtils.setViewVisibility(refreshView, View.GONE);
            loadingView.show();
        }

        // Each page holds up to 10 cells starting at offset, and searchType is passed along with
        // the query.
        SearchPage searchPage = new SearchPage(requestId, query, 10, offset, searchType);
        new SearchTask(context, searchHandler, searchPage).execute();
    }

    private int refreshList() {
        return refreshCells(-1, true);
    }

    /**
     * Prunes cellRefs in place and pushes the result to the adapter, returning where the cell that
     * was at position now sits; a position of -1 tracks no cell and -1 is returned.
     */
    private int refreshCells(int position, boolean doNotify) {
        if (cellRefs != null) {
            // Only a refresh that is not forced first tags the current item views as reused.
            if (!doNotify) {
                markReusedViews();
            }
            CellRef cell;
            // An out-of-range position tracks no cell, and that position is returned unchanged.
            if (position >= 0 && position < cellRefs.size()) {
                cell = cellRefs.get(position);
            } else {
                cell = null;
            }
            boolean cleaned = false;
            boolean match = false;
            boolean result = false;
            // Removal goes through the iterator so the list can shrink while it is walked.
            Iterator<CellRef> cit = cellRefs.iterator();
            while (cit.hasNext()) {
                CellRef cellRef = cit.next();
                if (cellRef != null) {
                    // cleaned applies to the current cell only, while match carries over to the
                    // next surviving cell.
                    cleaned = false;
                    // Type 0 articles go when deleted or disliked; type -3 goes only when
                    // mUgcFromLocal and mDeleted are both set; type 10 goes when disliked or when
                    // its app ad reports it should hide; type 25 goes when disliked or when its
                    // panel is deleted.
                    if (cellRef.cellType == 0) {
                        if (cellRef.isArticle() && cellRef.article != null) {
                            if (cellRef.article.mDeleted || cellRef.article.mUserDislike) {
                                cit.remove();
                                cleaned = true;
                            }
                        }
                    } else if (cellRef.cellType == -3) {
                        if (cellRef.article != null) {
                            if (cellRef.article.mUgcFromLocal && cellRef.article.mDeleted) {
                                cit.remove();
                                cleaned = true;
                            }
                        }
                    } else if (cellRef.cellType == 10) {
                        if (cellRef.dislike) {
                            cit.remove();
                            cleaned = true;
                        } else {
                            AppAdv18 adv18 = cellRef.appAdv18;
                            if (adv18 != null) {
                                if (adv18.checkHide(context)) {
                                    cit.remove();
                                    cleaned = true;
                                }
                            }
                        }
                    } else if (cellRef.cellType == 25) {
                        boolean needDelete = false;
                        if (cellRef.dislike) {
                            needDelete = true;
                        } else if (cellRef.isPanel()) {
                            if (cellRef.panel.isDelete) {
                                needDelete = true;
                            }
                        }
                        if (needDelete) {
                            cit.remove();
                            cleaned = true;
                        }
                    }
                    // Any cell, whatever its type, is also dropped once its ad has expired, and it
                    // is then evicted from FeedCacheManager too.
                    cellRef.ensureAdExpire();
                    if (cellRef.ad_has_expire) {
                        // The cell may already have been removed above.
                        if (!cleaned) {
                            // A second remove through the same iterator step would throw
                            // IllegalStateException.
                            cit.remove();
                        }
                        FeedCacheManager.getInstance().removeCellRef(cellRef);
                        cleaned = true;
                    }
                    if (!result && cleaned) {
                        result = true;
                    }
                    // When the anchor cell was removed, the anchor moves to the next cell that
                    // survives; e.g. removing anchor B from A, B, C makes C the anchor.
                    if (!cleaned && match) {
                        match = false;
                        anchorKey = cellRef.key;
                    }
                    if (cleaned && !StringUtils.isEmpty(cellRef.key)
                            && cellRef.key.equals(anchorKey)) {
                        anchorKey = null;
                        match = true;
                    }
                }
            }
            // Any removal forces a full rebind and looks up the tracked cell again; e.g. position
            // 3 with the cell at index 1 removed returns 2, while a tracked cell that was itself
            // removed keeps the old position.
            if (result) {
                if (cell != null) {
                    int index = getCellRefs().indexOf(cell);
                    if (index >= 0) {
                        position = index;
                    }
                }
                doNotify = true;
            }
            if (feedAdapter != null) {
                List<CellRef> list = getCellRefs();
                // Without removals, a count mismatch between the adapter and the list still forces
                // setCellRefs; matching counts only notify a data change.
                if (!doNotify && list != null) {
                    doNotify = feedAdapter.getItemCount() == list.size() ? false : true;
                }
                if (doNotify) {
                    feedAdapter.setCellRefs(getCellRefs());
                } else {
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
        return position;
    }

    /**
     * Tags every currently attached item view with item_reuse_tag set to true; nothing here clears
     * the tag again.
     */
    private void markReusedViews() {
        if (recyclerView != null) {
            int newCount = recyclerView.getChildCount();
            for (int idx = 0; idx < newCount; ++idx) {
                View view = recyclerView.getChildAt(idx);
                view.setTag(R.id.item_reuse_tag, true);
            }
        }
    }

    /**
     * The header is visible only while the list is settling; any other scroll state hides it.
     */
    void updateHeaderVisibility(int state) {
        if (feedAdapter != null) {
            feedAdapter.setHeaderVisible(state == RecyclerView.SCROLL_STATE_SETTLING);
        }
    }

    /**
     * Loads more once the last visible row is within five of the end; e.g. a first position of 10,
     * 6 visible rows and a total of 20 give 10 + 6 + 5 = 21 ≥ 20. A total of 0 or 1 never
     * triggers.
     */
    void checkLoadMore(int first, int count, int total) {
        if (total > 1 && total <= first + count + 5) {
            loadMore();
        }
    }

    /**
     * Shared entry for scroll-driven paging. It skips while loading or with no results, hides the
     * footer when offline, and otherwise either fetches the next page or shows the no-more-content
     * text.
     */
    protected void loadMore() {
        if (loading) {
            return;
        }

        if (cellRefs.isEmpty()) {
            return;
        }

        if (!LoginHelper.isConnected()) {
            loadMoreHolder.hide();
            return;
        }

        if (listState.hasMore) {
            doSearch();
        } else {
            loadMoreHolder.showText(R.string.no_more_content);
        }
    }

    @Override
    public void onStartPull() {
    }

    /**
     * Its load-more action calls doSearch directly, so it skips loadMore's empty-list and
     * connectivity checks, while doSearch's own guards still apply.
     */
    private class LoadMoreHolder extends ListFooter {

        public LoadMoreHolder(View view) {
            super(view);
        }

        @Override
        protected void onLoadMore() {
            doSearch();
        }
    }

    /**
     * Routes a tapped result. Button ads on article cells that are not playable videos open the ad
     * page. Article cells and type -3 cells try a web view first, then their open_url, and finally
     * the detail page.
     */
    @Override
    public void onItemClick(int position, View view, FeedViewOptions options) {
        // Ignored when ClickUtils rejects the click or the adapter was never created.
        if (!ClickUtils.isValidClick() || feedAdapter == null) {
            return;
        }

        // A null options object is replaced by one built from false, false and null, because
        // openDetail reads its fields.
        if (options == null) {
            options = new FeedViewOptions(false, false, null);
        }
        boolean openComment = options.isVisible;

        Object item = feedAdapter.getItemAt(position);
        if (item instanceof CellRef) {
            CellRef cell = (CellRef) item;
            cell.disableAdExprie();
            // A playable video article never takes the button-ad route or the open_url route.
            boolean playableVideo = CellRefUtils.isPlayableVideo(cell.article);
            // button ad on an article cell
            if ((cell.cellType == 0) && (cell.article.mBaseBtnAd != null) && (cell.article.mBaseBtnAd instanceof ButtonAd)) {
                ButtonAd ad = (ButtonAd) cell.article.mBaseBtnAd;
                if (!playableVideo) {
                    openAdWebPage(context, ad);
                    return;
                }
            }
            if (cell.isArticle() || (cell.cellType == -3)) {
                Article article = cell.article;
                if (article != null) {
                    // Ad cells with a positive id report the click to their click-tracking URL
                    // before any route is taken.
                    if (cell.adId > 0) {
                        DownloadUtils.sendAdTrackUrl(cell.adClickTrackUrl, context, true);
                    }
                    // open with webview
                    if (article.shouldOpenWithWebView()) {
                        // On any exception the failure is logged, and the open_url and detail
                        // routes are tried next.
                        try {
                            Intent intent = new Intent(context, BrowserActivity.class);
                            intent.putExtra("use_swipe", true);
                            intent.putExtra("use_anim", true);
                            intent.putExtra("show_toolbar", true);
                            intent.putExtra("ad_id", cell.adId);
                            intent.setData(Uri.parse(article.mArticleUrl));
                            if (!StringUtils.isEmpty(article.mSource)) {
                                intent.putExtra("title", article.mSource);
                            }
                            startActivity(intent);
                            return;
                        } catch (Exception e) {
                            Logger.w("MineContentSearchFragment", "open article for natant_level=4 exception: " + e);
                        }
                    }
                    // open with schema
                    if ((!StringUtils.isEmpty(article.mOpenUrl)) && !playableVideo) {
                        // The snssdk scheme is resolved first; if openUrlDefault returns false or
                        // throws, the detail page opens instead.
                        String url = SchemeUtils.resolveSnssdkScheme(article.mOpenUrl);
                        try {
                            String forumUrl = null;
                            if (!StringUtils
                                    .isEmpty(forumUrl)) {
                                url = BrowserUtils.appendForumParams(url, forumUrl, null);
                            }
                            if (DownloadUtils.openUrlDefault(getActivity(), url)) {
                                return;
                            }
                        } catch (Exception e) {
                            Logger.w("MineContentSearchFragment",
                                    "open article with open_url " + article.mOpenUrl + " " + e);
                        }
                    }
                    if (article.getDisplayType() != 0) {
                    }
                    // Reached when neither the web view route nor the open_url route opened
                    // anything.
                    openDetail(position, cell, view, options);
                }
            }
        }
    }

    /**
     * Stores the list state for listType in FeedCacheManager, then opens the detail page through
     * DetailRouter, using the video controller's view as the shared element when one exists.
     */
    private void openDetail(int position, CellRef cellRef, View view, FeedViewOptions options) {
        if (cellRefs == null || cellRefs.isEmpty()) {
            return;
        }

        final FragmentActivity activity = getActivity();
        // A detached fragment or a position outside cellRefs aborts without saving state.
        if (activity == null || cellRef == null || position < 0 || position >= cellRefs.size()) {
            return;
        }
        boolean openComment = options.isVisible;
        boolean showInputView = options.isPaused;
        View sharedElement = null;

        // The clicked position and the live cellRefs list are stored under listType before the
        // transition starts.
        listState.offset = position;
        listState.cellRefs = cellRefs;
        FeedCacheManager.getInstance().saveState(listState, listType, null);

        Intent intent = new Intent();

        intent.putExtra("tag", categoryTag);
        intent.putExtra("list_type", listType);
        intent.putExtra("view_comments", openComment);
        intent.putExtra("show_write_comment_dialog", showInputView);

        AvatarOpener.openWithTransition(activity,
                ModuleContainer.getModule(DetailRouter.class).createDetailIntent(activity, intent.getExtras()),
                options.videoController != null ? ObjectUtils.<View>getReferent(options.videoController.viewRef) : sharedElement,
                "video_detail_cover",
                "fresco_url_placeholder",
                110);
    }

    @Override
    public void onItemAction(int position, View view, int type, DislikeDialog.DislikeListener listener) {
    }

    @Override
    public void onCellRemoved(CellRef cellRef) {
    }

    @Override
    public boolean isVisibleToUser() {
        return true;
    }

    @Override
    public VideoHost.CellCallback getPullRefreshHelper() {
        return null;
    }

    @Override
    public void refreshFeed() {
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    /**
     * Returns the live list, not a copy; the adapter and refreshCells work on the same list.
     */
    @Override
    public List<CellRef> getCellRefs() {
        return cellRefs;
    }

    @Override
    public AutoPlayCoordinator getVideoController() {
        return null;
    }

    @Override
    public DanmakuListView getDanmakuController() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onItemRangeChanged(int position, int count) {
    }

    /**
     * Applies a finished page. Null or stale replies are dropped by requestId; notify false is
     * handled as a failed request, and anything else merges the page into the list.
     */
    @Override
    public void onSearchResult(boolean notify, SearchPage searchPage) {
        if (!isViewCreated()) {
            return;
        }

        if ((searchPage == null) || (searchPage.requestId != requestId)) {
            return;
        }

        loadingView.hide();
        loading = false;
        boolean reset = (searchPage.offset == 0);
        List<CellRef> cellRefList = null, unique = null;
        // On failure the current results stay; only an empty list shows empty state 0 with the
        // retry text.
        if (!notify) {
            loadMoreHolder.hide();
            if (cellRefs.isEmpty()) {
                showEmptyState(0);
                UIUtils.setViewVisibility(emptyView, View.VISIBLE);
            }
            refreshList();
        } else {
            // offset advances by the page's total even when merging adds nothing new; e.g. a total
            // of 10 on each page moves it from 0 to 10 to 20.
            listState.hasMore = searchPage.hasMore;
            offset += searchPage.total;
            cellRefList = searchPage.cells;

            unique = new ArrayList<>();

            // A first page clears the previous results and records its keyword in the history.
            if (reset) {
                listState.lastLoadTime = 0;
                cellRefs.clear();
                unique = CellRefUtils.mergeCellRefs(cellRefs, cellRefList);
                if (historyWords == null) {
                    historyWords = new ArrayList<>();
                }
                // Removing before inserting keeps a single copy, now at the front; e.g. searching
                // c in [a, b, c] gives [c, a, b].
                historyWords.remove(searchPage.keyword);
                historyWords.add(0, searchPage.keyword);
            } else {
                unique = CellRefUtils.mergeCellRefs(cellRefs, cellRefList);
            }
            // A page that adds nothing new ends paging, even if the reply reported more.
            if (!unique.isEmpty()) {
                cellRefs.addAll(unique);
            } else {
                listState.hasMore = false;
            }
            if (listState.hasMore) {
                loadMoreHolder.hide();
            } else {
                loadMoreHolder.showText(R.string.no_more_content);
            }
            refreshList();
            // With results, the list is shown and a first page scrolls to the top; with none, the
            // list is hidden and empty state 1 appears.
            if (!cellRefs.isEmpty()) {
                UIUtils.setViewVisibility(refreshView, View.VISIBLE);
                if (reset) {
                    recyclerView.scrollToPosition(0);
                }
            } else {
                // No results
                UIUtils.setViewVisibility(refreshView, View.GONE);
                showEmptyState(1);
                UIUtils.setViewVisibility(emptyView, View.VISIBLE);
                loadMoreHolder.hide();
            }
        }
    }

    @Override
    public void onExtraResult(SearchPage searchPage) {
    }

    @Override
    public void onViewScrollChanged(int position, int count, int pos, int result) {
    }

    /**
     * Fills the empty view: 0 shows the network tip with a clickable retry line, 1 shows the
     * no-result text with the second line invisible, and other values change nothing. Callers make
     * emptyView visible themselves.
     */
    private void showEmptyState(int bit) {
        switch (bit) {
            case 0: {
                emptyImage.setImageResource(R.drawable.blank_2);
                emptyFirstText.setText(R.string.not_network_tip);
                emptySecondText.setText(R.string.click_to_retry);
                UIUtils.setViewVisibility(emptySecondText, View.VISIBLE);
            }
            break;
            case 1: {
                emptyImage.setImageResource(R.drawable.blank_1);
                emptyFirstText.setText(R.string.no_result_first_line);
                // INVISIBLE rather than GONE keeps this line's space in the layout.
                UIUtils.setViewVisibility(emptySecondText, View.INVISIBLE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCellAction(int position, CellRef cellRef, FeedViewOptions viewOptions) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies fetched history words only when the message's what is 10 and the view still exists.
     */
    @Override
    public void handleMsg(Message msg) {
        historyRequested = false;
        if (isViewCreated() && msg != null && 10 == msg.what) {
            hasHistoryMessage = true;
            historyWords = (ArrayList<String>) msg.obj;
            // History is shown only while no search is loading and both the results list and the
            // empty view are gone, so a late reply never covers results; a null or empty list
            // hides the history view.
            if (!loading) {
                // show history only while neither results nor the empty view are shown
                if ((View.GONE == emptyView.getVisibility())
                        && (View.GONE == refreshView.getVisibility())) {
                    historyView.bindHistory(historyWords);
                    if (historyWords != null && historyWords.size() > 0) {
                        UIUtils.setViewVisibility(historyView, View.VISIBLE);
                    } else {
                        UIUtils.setViewVisibility(historyView, View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Opens the ad's web URL in BrowserActivity only when TtUtils.isHttpUrl accepts it; a null
     * context, a null ad or any other URL does nothing.
     */
    private void openAdWebPage(Context context, ActionAd adData) {
        if (context == null) {
            return;
        }

        if (null != adData && TtUtils.isHttpUrl(adData.mWebUrl)) {
            final Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(adData.mWebUrl)); //open the target website
            if (!StringUtils.isEmpty(adData.mWebTitle)) {
                intent.putExtra("title", adData.mWebTitle);
            }

            // With pre-download enabled, the ad's download URL, app name, package, id and log
            // extra are added as extras.
            if (AppData.getInstance().isPreDownloadEnabled()) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_url", adData.mDownloadUrl);
                intent.putExtra("bundle_download_app_name", adData.mAppName);
                intent.putExtra("bundle_download_app_extra", String.valueOf(adData.mId));
                intent.putExtra("bundle_download_app_log_extra", adData.mLogExtra);
                intent.putExtra("package_name", adData.mPackage);
                intent.putExtra("bundle_app_package_name", adData.mPackage);
                intent.putExtra("ad_id", adData.mId);
            }
            intent.putExtra("use_swipe", true);

            context.startActivity(intent);
        }
    }

    /**
     * Returns to the pre-search state: the list and paging state are cleared, loading is off and
     * offset is 0. refreshList then pushes the empty list to the adapter, and both loaders are
     * hidden.
     */
    final void resetResults() {
        cellRefs.clear();
        listState.reset();
        listState.canLoadMore = false;
        loading = false;
        offset = 0;
        refreshList();
        loadMoreHolder.hide();
        loadingView.hide();
    }

}
