/*
 * Abstract fragment that loads and shows a paged list of article cells. Subclasses supply the
 * header template, the query, click handling and a hook for data changes. requestData bumps
 * pageIndex, shows a loading state and starts an ArticleQueryThread. onQueryResult then merges the
 * returned cells into cellRefs and calls updateListView, which prunes deleted articles, refreshes
 * the adapter and chooses between the list, a no-network view and an empty view. Listeners set up
 * in initListeners send scrolls, refreshes and retries back into loadMoreIfNeeded or requestData,
 * gated by isLoading, the queryState flags and lastLoadTime.
 */
package com.alvabex.feature.mine.mytab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DividerItemTemplate;
import com.ss.android.article.base.ui.FeedItemDecoration;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.utils.DateHeaderUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.ui.view.recyclerview.ItemTemplate;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.datawork.ArticleQueryCallback;
import com.ss.android.module.feed.datawork.ArticleQueryHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.datawork.ArticleQueryThread;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MineTabListFragment extends BaseFragment implements ArticleQueryCallback {

    public Context context;
    public MineTabRecyclerView listView;
    protected MultiTypeAdapter adapter;

    /**
     * Rows shown below the header. The adapter is given this list in initAdapter, and
     * onQueryResult and updateListView edit it in place.
     */
    public final List<CellRef> cellRefs = new ArrayList<>();

    /**
     * In loadMoreIfNeeded, hasMore and canLoadMore decide whether another page may be fetched.
     * lastLoadTime here carries the result's lastShowTime from one page to the next.
     */
    protected final FeedListState queryState = new FeedListState();
    protected final ArticleQueryHandler dataWorker = new ArticleQueryHandler(this);

    /**
     * Incremented by each requestData call; onQueryResult ignores any result whose channelType
     * differs from it.
     */
    protected int pageIndex;
    /**
     * isLoading runs from requestData until a matching result arrives and blocks loadMoreIfNeeded
     * and pull refresh. isFirstPage marks that the next result starts the list over. lastLoadTime
     * is a millisecond timestamp used for a 1-second paging throttle.
     */
    protected boolean isLoading = false;
    protected boolean isFirstPage = true;
    protected long lastLoadTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.base_list_layout, container, false);
        // The layout root must be a MineTabRecyclerView, or this cast throws ClassCastException.
        listView = (MineTabRecyclerView) view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapter uses listView without a null check, so onCreateView must already have set
        // it.
        prepareState();
        initListeners();
        initAdapter();
    }

    private void prepareState() {
        context = getActivity();
        isLoading = false;
    }

    private void initListeners() {

        if (listView != null) {
            listView.addScrollCallback(new ScrollLoadListener(this));

            listView.setOnLoadMoreListener(new LoadMoreListener(this));
            listView.addOnScrollListener(new PreloadScrollListener(this));
            listView.setOnRefreshListener(new PullRefreshListener(this));
            listView.addItemDecoration(new HeaderSpacingDecoration(this, 0, 0, 0, 0));
            listView.setNoDataClickListener(new NoDataRetryListener(this));
        }
    }

    private void initAdapter() {
        List headerItems = new ArrayList<>();
        headerItems.add(createHeaderItem());

        adapter = new MultiTypeAdapter(headerItems, cellRefs);

        // The same divider template instance registered with the adapter supplies the view type
        // given to FeedItemDecoration, so the two agree on it.
        final ItemTemplate controller = new DividerItemTemplate();
        adapter.addTemplate(controller);
        listView.setAdapter(adapter);
        adapter.setItemLongClickCallback(new ItemClickListener(this));

        final FeedItemDecoration.Builder dataItemConverter = new FeedItemDecoration.Builder(controller.getViewType());
        listView.addItemDecoration(dataItemConverter.build());
    }

    protected abstract ItemTemplate createHeaderItem();

    protected abstract ArticleQueryObj buildQuery();

    protected abstract void onItemClick(int position);

    protected abstract void onDataChanged();

    /**
     * Starts one page load. An empty list forces first-page mode. The header spinner appears only
     * for a first load into an empty list, and the footer spinner only when appending to existing
     * rows, so a refresh over visible rows shows neither. isLoading is not checked here;
     * loadMoreIfNeeded and PullRefreshListener check it before calling.
     */
    public final void requestData() {
        if (cellRefs.isEmpty()) {
            isFirstPage = true;
        }
        pageIndex++;
        isLoading = true;
        listView.hideNoData();

        if (isFirstPage && cellRefs.isEmpty()) {
            listView.getHeaderEmptyWrapper().showLoading();
        }

        if (!cellRefs.isEmpty() && !isFirstPage) {
            listView.showFooterLoading();
        } else {
            listView.hideFooter();
        }

        // buildQuery runs after pageIndex was bumped, so a subclass sees the new value.
        final ArticleQueryObj obj = buildQuery();
        final ArticleQueryThread queryThread = new ArticleQueryThread(getContext(), dataWorker, obj);

        queryThread.startQuery();
    }

    @Override
    public void onQueryResult(final boolean hasError, final ArticleQueryObj result) {

        if (!isViewCreated() || result == null) {
            return;
        }

        // Stale responses are dropped here, before any state changes.
        if (result.channelType != pageIndex) {
            return;
        }

        listView.hideFooter();
        isLoading = false;
        // A successful first page resets the view state and leaves first-page mode. A successful
        // later page stamps lastLoadTime, which holds back loadMoreIfNeeded for 1 second.
        if (isFirstPage && !hasError) {
            listView.resetState();
            isFirstPage = false;
        } else if (!hasError){
            setLastLoadTime(true);
        }

        boolean succ = !hasError;
        if (succ) {
            // This first refresh prunes deleted articles before mergeCellRefs compares against
            // cellRefs.
            updateListView();
        }

        //查询出来的数据
        List<CellRef> tmpList = result.cellRefs;
        List<CellRef> insertCellRefList = new ArrayList<>();
        // set when this result replaced the first page, so the list scrolls back to the top
        boolean loadedFirstPage = false;

        // Appending: the cells that mergeCellRefs returns are added below. hasMore follows the
        // result except on a refresh, and any new cells re-enable canLoadMore.
        if (!isFirstPage) {
            // 非第一页
            if (!result.refresh) {// 非下拉刷新
                queryState.hasMore = result.isLoadingMore;
            }
            insertCellRefList = CellRefUtils.mergeCellRefs(this.cellRefs, tmpList);
            if (!insertCellRefList.isEmpty()) {
                queryState.canLoadMore = true;
            }
        } else {
            // Starting over: cellRefs and lastLoadTime are cleared first, so the merge runs
            // against an empty list. An empty merge disables canLoadMore.
            queryState.lastLoadTime = 0;

            this.cellRefs.clear();
            insertCellRefList = CellRefUtils.mergeCellRefs(this.cellRefs, tmpList);
            isFirstPage = false;
            if (!result.refresh) {// 非下拉刷新
                queryState.hasMore = result.isLoadingMore;
            }

            if (insertCellRefList.isEmpty()) {
                queryState.canLoadMore = false;
            }

            listView.resetState();
            loadedFirstPage = true;
        }

        if (!insertCellRefList.isEmpty()) {
            cellRefs.addAll(insertCellRefList);
        } else if (!isFirstPage){
            setLastLoadTime(true);
        }

        DateHeaderUtils.insertDateHeaders(cellRefs);

        // The smaller positive time is kept. State 0 and result 500 gives 500; state 800 and
        // result 500 gives 500; state 400 and result 500 gives 399; result 0 and state 0 stays 0.
        if (result.lastShowTime > 0
                && (queryState.lastLoadTime <= 0 || queryState.lastLoadTime > result.lastShowTime)) {
            queryState.lastLoadTime = result.lastShowTime;
        } else {
            queryState.lastLoadTime = Math.max(0, queryState.lastLoadTime - 1);
        }

        updateListView();

        if (!cellRefs.isEmpty() && loadedFirstPage) {
            listView.scrollToPosition(0);
        }
    }

    @Override
    public void onQueryDone(final ArticleQueryObj result) {
    }

    /**
     * Runs only when idle, the list is non-empty and the network is up. A page is fetched when
     * hasMore is set, the fragment is resumed and more than 1000 ms have passed since
     * lastLoadTime: with lastLoadTime 10000, now 10800 skips and now 11200 loads. With canLoadMore
     * alone, the no-more-content footer is shown instead.
     */
    void loadMoreIfNeeded() {
        if (isLoading || cellRefs.isEmpty()) {
            return;
        }

        if (queryState.hasMore || queryState.canLoadMore) {
            if (LoginHelper.isNetworkAvailable()) {
                if (queryState.hasMore) {
                    listView.hideFooter();
                    final long curTime = System.currentTimeMillis();
                    long lastTime = lastLoadTime;
                    if (isResumed2() && curTime - lastTime > 1000) {
                        requestData();
                    }
                } else {
                    listView.showFooterMessage(getString(R.string.no_more_content));
                }
            } else {
                listView.hideFooter();
            }
        } else {
            listView.hideFooter();
        }
    }

    /**
     * Removes article cells of cellType 0 whose article is marked deleted, calls onDataChanged,
     * refreshes the adapter and hides the header spinner. If the list is then empty, it shows a
     * no-network view with a retry button when offline, or showNoData(2) when online.
     */
    public final void updateListView() {
        // delete cellRefs of articles which are deleted
        List<CellRef> cellRefs = this.getCellRefs();
        Iterator<CellRef> iterator = cellRefs.iterator();
        CellRef cellRef;
        while (iterator.hasNext()) {
            cellRef = iterator.next();
            if (cellRef != null && cellRef.cellType == 0 && cellRef
                    .isArticle() && cellRef.article != null) {
                if (cellRef.article.mDeleted) {
                    iterator.remove();
                }
            }
        }

        onDataChanged();

        if (this.adapter != null) {
            adapter.notifyDataSetChanged();
        }

        listView.getHeaderEmptyWrapper().hideLoading();

        if (CollectionUtils.isEmpty(getCellRefs()) && !LoginHelper.isNetworkAvailable()) {
            NoDataViewFactory.ButtonOption btnOption = NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonAction(getString(R.string.click_to_retry), retryListener));
            NoDataViewFactory.ImgOption imgOption = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
            NoDataViewFactory.TextOption textOption = NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip));
            NoDataView noDataView = new NoDataView(context);
            noDataView.setOptions(btnOption, imgOption, textOption);
            listView.setNoDataView(noDataView);
        } else if(CollectionUtils.isEmpty(getCellRefs()) && LoginHelper.isNetworkAvailable()) {
            listView.showNoData(2);
        } else {
            listView.hideNoData();
        }
    }

    protected void setLastLoadTime(boolean set) {
        // false resets the stamp to 0, so the next loadMoreIfNeeded passes the 1-second check at
        // once.
        lastLoadTime = set ? System.currentTimeMillis() : 0;
    }

    public List<CellRef> getCellRefs() {
        return cellRefs;
    }

    /**
     * Retry action for the no-network view built in updateListView.
     */
    private View.OnClickListener retryListener =new RetryClickListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
