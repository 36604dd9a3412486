/*
 * Base fragment for a staggered-grid feed of cells. It wraps the subclass layout in a FrameLayout.
 * In onViewCreated it wires up the pull-to-refresh recycler view, an optional status-bar header
 * and a footer. In onActivityCreated it builds the action helpers and registers with
 * ArticleCommandHandler. Subclasses supply the layout id, loadData and closeDislikeDialog, and
 * must assign rootView and scrollLayout before onViewCreated runs. The shared state is cellList:
 * dislikes, expired ads and group refreshes remove entries from it, and refreshListAt pushes it
 * into the adapter. A main-looper handler carries tip auto-dismissal and deferred refreshes, and
 * onDestroy clears it and unregisters the listener.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridRecyclerView;
import com.alvabex.feature.littlevideo.huoshan.action.ItemActionHelper;
import com.alvabex.feature.littlevideo.huoshan.ui.DislikePopup;
import com.alvabex.feature.littlevideo.huoshan.ui.DislikeStateHolder.State2;
import com.alvabex.feature.littlevideo.huoshan.ui.DislikeStateHolder.StateProvider;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.ActionHandler;
import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.command.ArticleCommandHandler;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.FilterWord;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.RefreshTipsController;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.EventLogger;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.feed.ArticleFeedActionHandler;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.helper.ListFooter;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHuoshanFragment extends BaseFragment implements CallbackHandler.MessageCallback,
        com.handmark.pulltorefresh.library.IPullToRefresh.OnStartPullListener, com.handmark.pulltorefresh.library.ScrollCallbacks.OnViewScrollListener,
        ArticleCommandHandler.Listener, FeedView {
    protected ActionHandler actionSender;
    protected AdAction noticeModel;
    protected AppData appConfig;
    protected Context activity;
    protected SpipeData accountManager;
    protected ActionDispatcher feedActionHandler;
    protected NoDataView noNetworkView;
    protected NoDataView noDataView;
    ViewStub emptyLoadViewStub;
    LoadingFlashView loadingView;
    protected HuoshanFeedAdapter adapter;
    protected View headerView;
    protected ExtendRecyclerView recyclerView;
    protected PullToRefreshStaggeredGridRecyclerView pullRefreshView;
    /**
     * Start of the visible period in epoch milliseconds, or 0 when timing is off; set by
     * setVisibleTime.
     */
    protected long visibleTime = 0;
    protected RefreshTipsController tipView;
    /**
     * Feed contents in display order. The list is edited in place and passed to the adapter by
     * refreshListAt, so a removal here only reaches the screen after a refresh.
     */
    protected final List<CellRef> cellList = new ArrayList();
    protected final FeedListState feedCache = new FeedListState();
    protected boolean isFirstPage;
    protected boolean isRequesting = false;
    private ArticleCommandHandler feedDataManager;
    protected View rootView;
    protected boolean isDataDirty = false;
    protected boolean needsRefresh;
    protected int pageSize = 12;
    /**
     * Bound to the main looper, so delayed tip dismissal and deferred refresh messages run on the
     * UI thread and arrive in handleMsg.
     */
    protected CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), this);
    protected WindowManager windowManager;
    protected int sectionHeight = 0;
    protected boolean isFirstLoad = false;
    protected ItemActionHelper resultHandler;
    protected boolean isPaused;
    protected boolean hasDislike;
    protected int scrollState = 0;
    /**
     * Reset to -1 on every onResume.
     */
    protected int lastPosition = -1;
    /**
     * Cell the current dislike flow acts on. It is set by onCellClick and onDislikeClick and
     * cleared when performDislike completes its full path.
     */
    protected CellRef currentCell = null;
    protected CellRef lastDislikedCell = null;
    /**
     * Optional state source for a dislike started inside a cell; performDislike reads it once and
     * nulls it.
     */
    protected StateProvider dislikeCallback = null;
    protected WeakReference<DislikePopup> dislikePopup;
    protected int currentPosition = 0;
    protected boolean isLoadDisabled = false;
    protected ScrollLayoutForHuoshan scrollLayout;
    /**
     * A single shared instance, so removeCallbacks with it cancels a pending auto-dismiss before a
     * new one is scheduled.
     */
    protected Runnable dismissTipTask = new DismissTipRunnable(this);
    protected View.OnClickListener dislikeClickListener = new DislikeClickListener(this);
    protected TextView footerText;
    protected String restTipText;
    protected TextView footerMoreText;
    protected FooterHolder footerHolder;
    private View overlayView;

    /**
     * Footer row whose load-more action goes to onRetry, which reloads through loadData.
     */
    public class FooterHolder extends ListFooter {
        FooterHolder(View view) {
            super(view);
        }

        @Override
        protected void onLoadMore() {
            BaseHuoshanFragment.this.onRetry();
        }
    }

    protected abstract void loadData();

    protected abstract int getLayoutId();

    public abstract void closeDislikeDialog();

    @Override
    public String getCategoryName() {
        // Null by default; logDislike reads this value for its category_name entry.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // AppData is fetched here, before onActivityCreated hands it to ItemActionHelper.
        appConfig = AppData.getInstance();
        return wrapInFrameLayout(inflater.inflate(getLayoutId(), container, false));
    }

    /**
     * The wrapper takes over the content's original layout params, and the content is reset to
     * fill it, so the wrapper takes the content's place.
     */
    ViewGroup wrapInFrameLayout(View contentView) {
        ViewGroup container = new FrameLayout(contentView.getContext());
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams != null) {
            container.setLayoutParams(layoutParams);
        }
        contentView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(contentView);
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // rootView and scrollLayout are dereferenced without null checks, so the subclass must
        // have assigned both by this point.
        this.emptyLoadViewStub = (ViewStub) this.rootView.findViewById(R.id.empty_load_view_stub);
        this.emptyLoadViewStub.setOnInflateListener(new LoadingViewInflateListener(this));
        // This may find nothing if the stub has not been inflated yet; showLoading handles a null
        // loadingView.
        this.loadingView = (LoadingFlashView) this.scrollLayout.findViewById(R.id.empty_load_view);
        this.pullRefreshView = this.scrollLayout.getRecyclerView();
        this.pullRefreshView.setScrollingWhileRefreshingEnabled(true);
        this.recyclerView = (ExtendRecyclerView) this.pullRefreshView.getRefreshableView();
        // A zero-size item view cache means rows scrolled off screen are not held in that cache.
        this.recyclerView.setItemViewCacheSize(0);
        // In immersive mode a header as tall as the status bar is added at position 0, so the
        // first row is not drawn under the status bar.
        if (StatusBarUtils.isImmersive(getActivity())) {
            this.overlayView = new View(getContext());
            this.overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight(getContext())));
            this.overlayView.setBackgroundResource(R.color.material_black_26);
            this.recyclerView.addHeaderView(this.overlayView, null, true, 0);
            this.recyclerView.addOnScrollListener(new FeedScrollListener2(this));
            StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.material_red2));
        }
        this.tipView = new RefreshTipsController(this.rootView.getContext(), new FeedActionListener(this));
        // Posted to the view's queue rather than run inline, so it runs after this setup has
        // returned.
        this.recyclerView.post(new HeightMeasureRunnable(this));
        this.pullRefreshView.setOnViewScrollListener(this);
        this.pullRefreshView.setOnStartPullEventListener(this);
        // Inflated against the recycler view only to get layout params. addFooterView does the
        // attaching, and the footer starts hidden.
        View macroView = inflater.inflate(R.layout.list_footer, this.recyclerView, false);
        this.footerText = (TextView) macroView.findViewById(R.id.ss_text);
        this.footerMoreText = (TextView) macroView.findViewById(R.id.ss_more);
        this.footerHolder = new FooterHolder(macroView.findViewById(R.id.ss_footer_content));
        this.recyclerView.addFooterView(macroView);
        this.footerHolder.hide();
    }

    // Blends the status bar color according to how far the header overlay has scrolled away
    protected void updateStatusBarColor() {
        // The default strength of 1.0 is kept when the overlay's parent is detached, the list is
        // scrolled past position 0, or the overlay has no height yet.
        float strength = 1.0f;
        if (this.overlayView != null && isViewCreated() && getUserVisibleHint() && StatusBarUtils.isImmersive(getActivity())) {
            View guard = ObjectUtils.castTo(this.overlayView.getParent(), View.class);
            if (!(guard == null || guard.getParent() == null || this.recyclerView.getFirstVisiblePosition() > 0 || this.overlayView.getHeight() <= 0)) {
                // Ratio of how far the overlay's parent has moved to the overlay height. For
                // example, a top of -12 with a height of 24 gives 0.5; clamping holds larger
                // scrolls at 1.0.
                strength = NumberUtils.clamp(Math.abs(((float) guard.getTop()) / ((float) this.overlayView.getHeight())), 0.0f, 1.0f);
            }
            // strength chooses a point between the two fixed colors passed to blendColor.
            StatusBarUtils.setStatusBarColor(getActivity(), DimenUtils.blendColor(strength, -769226, 1107296256));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // noNetworkView is created lazily, so it may not exist yet.
        if (this.noNetworkView != null) {
            this.noNetworkView.onActivityStop();
        }
    }

    public void showLoading() {
        // When no loading view was found in onViewCreated, the stub is inflated here; the inflate
        // listener registered there reacts to that.
        if (this.loadingView == null && this.emptyLoadViewStub != null) {
            this.emptyLoadViewStub.inflate();
        }
        if (this.loadingView != null) {
            this.loadingView.startAnim();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Request and load flags, the cell list and the list state are reset, so a recreated
        // activity starts from an empty feed.
        this.isRequesting = false;
        this.isDataDirty = false;
        this.isFirstLoad = false;
        this.activity = getActivity();
        this.sectionHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.section_height);
        this.cellList.clear();
        this.feedCache.reset();
        this.windowManager = (WindowManager) this.activity.getSystemService("window");
        this.resultHandler = new ItemActionHelper(this.activity, this, this.appConfig, false);
        this.accountManager = SpipeData.getInstance();
        this.actionSender = new ActionHandler(this.activity);
        this.feedDataManager = ArticleCommandHandler.getInstance(this.activity);
        // Registered here and unregistered in onDestroy; keep the two calls paired if either one
        // moves.
        this.feedDataManager.addListener(this);
        this.feedActionHandler = new ArticleFeedActionHandler(this.activity);
    }

    @Override
    public void onResume() {
        this.lastPosition = -1;
        super.onResume();
    }

    @Override
    public boolean isVisibleToUser() {
        return true;
    }

    public void hideNoNetwork() {
        if (this.noNetworkView != null) {
            this.noNetworkView.setVisibility(View.GONE);
        }
    }

    public void showNoNetwork() {
        // Built on first need inside rootView and reused after that.
        if (this.noNetworkView == null) {
            this.noNetworkView = NoDataViewFactory.createView(getActivity(), (ViewGroup) this.rootView,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK),
                    NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip)), null);
        }
        // The loading view is hidden so the two don't overlap.
        if (this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE) {
            this.loadingView.setVisibility(View.GONE);
        }
        this.noNetworkView.setVisibility(View.VISIBLE);
    }

    public void hideNoDataView() {
        UIUtils.setViewVisibility(this.noDataView, View.GONE);
    }

    @Override
    public void onDestroy() {
        this.resultHandler = null;
        if (this.feedDataManager != null) {
            this.feedDataManager.removeListener(this);
        }
        // A null token removes every pending callback and message, including tip dismissals and
        // deferred refreshes, so none of them runs after destruction.
        this.handler.removeCallbacksAndMessages(null);
        if (this.tipView != null) {
            this.tipView.cancelAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ItemActionHelper gets the first chance at the request code, and only results it does not
        // handle reach the superclass. Before the view exists, nothing is forwarded at all.
        if (isViewCreated() && !this.resultHandler.handleMenuAction(requestCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCellState(int position, View view, Bundle data) {
    }

    public void onCellClick(int position, View view, int clickSource) {
        if (this.adapter != null) {
            CellRef cr = null;
            // Adapter items that are not a CellRef are ignored.
            Object item = this.adapter.getCell(position);
            if (item instanceof CellRef) {
                cr = (CellRef) item;
            }
            if (cr != null) {
                this.currentCell = cr;
                this.currentPosition = position;
                // Plain cell clicks always use the non-cell-item path with no state provider, so
                // they end at the filter-word check or the popup.
                onDislikeClick(view, cr, position, false, null);
            }
        }
    }

    public void onDislikeClick(View anchorView, CellRef cell, int position, boolean isCellItem, StateProvider stateProvider) {
        // Stored first so that the popup, its click listener and performDislike all act on this
        // cell.
        this.currentPosition = position;
        this.currentCell = cell;
        this.dislikeCallback = stateProvider;
        if (this.hasDislike) {
            closeDislikeDialog();
        }
        // A dislike started from inside a cell is applied at once, with no toast.
        if (isCellItem) {
            performDislike(false);
        } else if (cell.filterWords.size() != 0) {
            // Cells with filter words only cancel the pending tip dismissal
            this.handler.removeCallbacks(this.dismissTipTask);
        } else {
            showDislikePopup(anchorView);
        }
    }

    private void showDislikePopup(View anchorView) {
        Activity activity = getActivity();
        if (activity != null && anchorView != null) {
            DislikePopup popup = new DislikePopup(activity, true);
            popup.setDislikeClickListener(this.dislikeClickListener);
            if (this.hasDislike) {
                PopupWindow window = popup.getPopupWindow();
                if (window != null) {
                    window.setOnDismissListener(new PopupDismissListener(this));
                }
            }
            // The weak reference lets DislikeClickListener dismiss this popup later without the
            // fragment keeping it alive.
            this.dislikePopup = new WeakReference(popup);
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int horizontalDistance = activity.getResources().getDimensionPixelSize(R.dimen.dislike_dialog_horizontal_distance_to_anchor);
            // The popup sits left of the anchor, centred on the anchor's padded content. For
            // example, an anchor at (500, 800) with 10px padding, height 60, a 300x200 popup and a
            // distance of 20 gives left 500-300+10-20 = 190 and top 800-100+10+(60-10-10)/2 = 730.
            int leftMargin = (location[0] - popup.getContentWidth()) + anchorView.getPaddingLeft();
            int topMargin = (location[1] - (popup.getContentHeight() / 2)) + (anchorView.getPaddingTop() + ((anchorView.getHeight() - anchorView.getPaddingTop()) - anchorView.getPaddingBottom()) / 2);
            int anchorLeft = leftMargin - horizontalDistance;
            // Both offsets are clamped to 0, so the popup never starts past the left or top edge
            // of the screen.
            if (anchorLeft < 0) {
                anchorLeft = 0;
            }
            if (topMargin < 0) {
                topMargin = 0;
            }
            popup.showAt(anchorView, 0, anchorLeft, topMargin);
        }
    }

    /**
     * Applies the dislike to currentCell in one of three ways: state from the cell's provider, a
     * toggle of the article flag for type 0, or a mark on type 49 and 69 cells. Other types leave
     * dislike false. Once past the early returns, the action is sent; only a resulting dislike
     * removes the cell and refreshes the list.
     */
    protected void performDislike(boolean showToast) {
        if (this.currentCell != null) {
            int type = this.currentCell.cellType;
            boolean isCellDislike = false;
            ItemIdInfo itemId = null;
            boolean dislike = false;
            boolean isCellItem = false;
            if (this.dislikeCallback != null) {
                State2 cellState = this.dislikeCallback.getState();
                // The provider is single-use. It is cleared even when the state is disabled and
                // the method returns early, and that return leaves currentCell set.
                this.dislikeCallback = null;
                if (!cellState.enabled) {
                    return;
                }
                dislike = cellState.reported;
                itemId = cellState.itemInfo;
                isCellItem = true;
            } else if (type == 0) {
                Article article = this.currentCell.article;
                itemId = article;
                if (itemId == null) {
                    return;
                }
                // Because this is a toggle, a second dislike on the same article undoes the first.
                // That undo leaves dislike false, so the cell stays in the list.
                article.mUserDislike = !article.mUserDislike;
                dislike = article.mUserDislike;
            } else if (type == 49 || type == 69) {
                this.currentCell.dislike = true;
                dislike = true;
            }
            // Sent before the dislike check, so undos and non-removing cell types are recorded as
            // well.
            sendDislikeAction();
            if (dislike) {
                if (!isCellItem) {
                    logDislike(this.currentCell, itemId);
                }
                if (showToast) {
                    showDislikeToast(this.currentCell);
                }
                this.cellList.remove(this.currentCell);
                // Marks the adapter as already handled: refreshList has pushed the list to it or
                // deferred that push, so the notify below is skipped.
                isCellDislike = true;
                refreshList();
            }
            if (!(isCellDislike || this.adapter == null)) {
                this.adapter.notifyDataSetChanged();
            }
            ArticleDataManager dataManager = ArticleDataManager.getInstance(this.activity);
            // Persistent cell types are also deleted from the local database by key and category,
            // whether or not the dislike was applied.
            if (dataManager != null && CellRef.isOtherPersistentType(type)) {
                dataManager.deleteCell(type, this.currentCell.key, this.currentCell.category);
            }
            // Cleared only on this full path; the early returns above leave it in place.
            this.currentCell = null;
        }
    }

    protected void showDislikeToast(CellRef refItem) {
        if (isViewCreated() && refItem != null) {
            // The disliked cell is remembered here, and users who are not logged in get the
            // anonymous message. The tip shows for 5000 ms.
            this.lastDislikedCell = refItem;
            int nologinToast = R.string.toast_dislike_success_anonymous;
            int string = R.string.toast_dislike_success;
            if (this.accountManager == null || !this.accountManager.isLoggedIn()) {
                string = nologinToast;
            }
            showTipMessage(null, string, true, 5000);
        }
    }

    /**
     * Fills a JSON object with the category, item id, aggregate type, the ids of selected filter
     * words and any log extra. The filter words are read from currentCell, not from item. JSON
     * errors are caught and printed.
     */
    private void logDislike(CellRef item, ItemIdInfo articleStat) {
        if (item != null && articleStat != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("category_name", getCategoryName());
                jsonObj.put("itemId", articleStat.mItemId);
                jsonObj.put("aggrType", articleStat.mAggrType);
                JSONArray jsonArray = new JSONArray();
                for (FilterWord word : this.currentCell.filterWords) {
                    if (word.isSelected) {
                        jsonArray.put(word.id);
                    }
                }
                jsonObj.put("filter_words", jsonArray);
                if (!StringUtils.isEmpty(item.logExtra)) {
                    jsonObj.put("log_extra", item.logExtra);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records an ItemActionV3 dislike only for supported cell types. Item id and aggregate type
     * come from the article when the cell is one; type 49 cells take the item id from
     * ugcVideoEntity. Anything not set stays 0.
     */
    private void sendDislikeAction() {
        if (this.currentCell != null) {
            int type = this.currentCell.cellType;
            if (CellRef.isSupportDislikeType(type)) {
                long id = this.currentCell.getId();
                long itemId = 0;
                int aggrType = 0;
                if (this.currentCell.isArticle()) {
                    itemId = this.currentCell.article.mItemId;
                    aggrType = this.currentCell.article.mAggrType;
                }
                if (type == 49) {
                    itemId = this.currentCell.ugcVideoEntity.id;
                }
                int actionType = this.currentCell.getItemActionV3Type();
                long timestamp = System.currentTimeMillis();
                JSONObject extraData = new JSONObject();
                try {
                    extraData.put("extra", this.currentCell.actionExtra);
                    JSONArray jsonArray = new JSONArray();
                    Iterator it = this.currentCell.filterWords.iterator();
                    while (it.hasNext()) {
                        FilterWord word = (FilterWord) it.next();
                        if (word.isSelected) {
                            jsonArray.put(word.id);
                        }
                    }
                    extraData.put("filter_words", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("ArticleStaggeredFragment", "exception in sendDislikeAction : " + e.toString());
                }
                this.actionSender.recordAction(new ItemActionV3("dislike", new ItemIdInfo(id, itemId, aggrType), actionType, timestamp, extraData.toString()), this.currentCell.getSpipeItem());
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * Whole-list refresh: no anchor cell and a full rebind.
     */
    protected final int refreshList() {
        return refreshListAt(-1, true);
    }

    /**
     * Filters cellList, pushes it into the adapter and returns fromIndex shifted so it still
     * points at the same cell. While the recycler view is computing layout, adapter changes are
     * not allowed. In that case message 1, carrying the index and the flag, goes to the handler
     * after 500 ms, and fromIndex is returned unchanged.
     */
    protected final int refreshListAt(int fromIndex, boolean rebind) {
        boolean finalNeedsRebind = true;
        if (this.recyclerView == null || !this.recyclerView.isComputingLayout()) {
            CellRef top;
            // Without a rebind, the attached child views are tagged for reuse first.
            if (!rebind) {
                markViewsForReuse();
            }
            // An out-of-range index, such as the -1 from refreshList, means there is no anchor
            // cell.
            if (fromIndex < 0 || fromIndex >= this.cellList.size()) {
                top = null;
            } else {
                top = this.cellList.get(fromIndex);
            }
            // Drop disliked UGC videos and expired ads
            boolean listChanged = false;
            Iterator<CellRef> iterator = this.cellList.iterator();
            while (iterator.hasNext()) {
                CellRef item2 = iterator.next();
                if (item2 != null) {
                    boolean removed = false;
                    if (item2.cellType == 49 && item2.dislike) {
                        iterator.remove();
                        removed = true;
                    }
                    item2.ensureAdExpire();
                    // The removed flag prevents a second iterator.remove on a cell already taken
                    // out above, which would throw IllegalStateException. Expired ads still leave
                    // FeedCacheManager in either case.
                    if (item2.ad_has_expire) {
                        if (!removed) {
                            iterator.remove();
                        }
                        FeedCacheManager.getInstance().removeCellRef(item2);
                        removed = true;
                    }
                    if (removed) {
                        listChanged = true;
                    }
                }
            }
            // After removals the anchor's new index is used; for example, an anchor at 5 with two
            // earlier cells removed becomes 3. If the anchor itself was removed, the index stays
            // as passed. Any removal forces a full rebind; otherwise the caller's rebind choice
            // stands.
            if (listChanged) {
                if (top != null) {
                    int index = this.cellList.indexOf(top);
                    if (index >= 0) {
                        fromIndex = index;
                    }
                }
            } else {
                finalNeedsRebind = rebind;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("refresh_list", this.cellList.size());
                MonitorReporter.reportStatus("hotsoon_video_refresh_list", 0, json);
            } catch (Throwable th) {
                Logger.e("ArticleStaggeredFragment", "exception in refreshListAt : " + th.toString());
            }
            if (this.recyclerView != null) {
                // Null entries are stripped just before the adapter sees the list.
                removeNullCells(this.cellList);
                if (finalNeedsRebind) {
                    this.adapter.setCells(this.cellList);
                } else {
                    this.adapter.notifyDataSetChanged();
                }
            }
            this.needsRefresh = false;
            // The loading view is hidden only after a full rebind.
            if (this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE && finalNeedsRebind) {
                this.loadingView.setVisibility(View.GONE);
            }
            // The no-network view is shown only for an empty list while offline; in every other
            // case it is hidden.
            if (this.cellList.isEmpty() && !NetworkUtils.isNetworkAvailable(getActivity())) {
                showNoNetwork();
            } else {
                hideNoNetwork();
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putInt("index", fromIndex);
            data.putBoolean("changed", rebind);
            msg.setData(data);
            this.handler.sendMessageDelayed(msg, 500);
        }
        return fromIndex;
    }

    public void markViewsForReuse() {
        if (this.recyclerView != null) {
            int numChildren = this.recyclerView.getChildCount();
            for (int index = 0; index < numChildren; index++) {
                this.recyclerView.getChildAt(index).setTag(R.id.item_reuse_tag, Boolean.TRUE);
            }
        }
    }

    protected void removeNullCells(List<CellRef> itemList) {
        // Nulls are removed through the iterator, so the same list object is edited in place
        // without a ConcurrentModificationException.
        if (itemList != null) {
            Iterator<CellRef> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
        }
    }

    protected void dismissTip() {
        // Reached through dismissTipTask and scrolling. Cancelling the pending task first keeps a
        // queued copy from collapsing the tip a second time.
        if (isViewCreated()) {
            this.handler.removeCallbacks(this.dismissTipTask);
            this.tipView.collapseRefreshTips(this.pullRefreshView);
        }
    }

    protected void showTipResource(int resId) {
        showTipMessage(null, resId, true, 2000);
    }

    protected void showTip(String tipText) {
        showTipMessage(tipText, 0, true, 2000);
    }

    protected void showTipMessage(String tipText, int resId, boolean autoDismiss, long dismissDelay) {
        // Needs a created view and either text or a positive resource id. Any pending dismissal is
        // cancelled before a new one is scheduled, so only the latest tip's timer runs;
        // dismissDelay is in milliseconds.
        if (isViewCreated() && (tipText != null || resId > 0)) {
            this.handler.removeCallbacks(this.dismissTipTask);
            this.tipView.resetHeaderOffset(this.pullRefreshView);
            if (autoDismiss) {
                this.handler.postDelayed(this.dismissTipTask, dismissDelay);
            }
        }
    }

    protected void showNotice(AdAction notice, boolean restTips, int count) {
        if (isViewCreated()) {
            this.noticeModel = notice;
            this.handler.removeCallbacks(this.dismissTipTask);
            // The rest text is loaded from resources once and then cached in restTipText.
            if (StringUtils.isEmpty(this.restTipText)) {
                this.restTipText = getString(R.string.ss_have_a_rest);
            }
            // A positive count with restTips false builds a count notice; every other case shows
            // the rest tip for 4000 ms.
            if (!restTips && count > 0) {
                FragmentActivity activity = getActivity();
                if (activity != null && notice != null) {
                    String text = "";
                    // The template's %s is replaced by the count; for example, a template of "%s
                    // new" with count 8 gives "8 new". displayInfo is the fallback when there is
                    // no template.
                    if (!StringUtils.isEmpty(notice.displayTemplate)) {
                        text = notice.displayTemplate.replace("%s", String.valueOf(count));
                    } else if (!StringUtils.isEmpty(notice.displayInfo)) {
                        text = notice.displayInfo;
                    }
                    // When hasDislike is unset, a fixed string replaces whatever text was built.
                    if (!this.hasDislike) {
                        text = getString(R.string.ss_success_for_huoshan);
                    }
                    if (!StringUtils.isEmpty(text)) {
                        // displayDuration is in seconds and is multiplied as a long into
                        // milliseconds. Events and tracking calls run only when there is text to
                        // show.
                        showTipMessage(text, 0, true, notice.displayDuration * 1000L);
                        EventLogger.onEvent(activity, "notify", "tips_show", notice.adId, 0);
                        DownloadUtils.sendTrackUrls(notice.trackUrls, getActivity());
                    }
                }
            } else {
                showTipMessage(this.restTipText, 0, true, 4000);
            }
        }
    }

    protected void showNoticeDefault(AdAction notice, boolean restTips) {
        // A count of -1 always takes the rest-tip branch of showNotice.
        showNotice(notice, restTips, -1);
    }

    @Override
    public void onViewScrollChanged(int dx, int dy, int x, int y) {
    }

    @Override
    public void onStartPull() {
        // Starting a pull cancels any pending auto-dismiss and releases the refresh tip.
        if (this.tipView != null) {
            this.handler.removeCallbacks(this.dismissTipTask);
            this.tipView.releaseRefresh(this.pullRefreshView);
        }
    }

    protected void onRetry() {
        loadData();
    }

    @Override
    public void onItemUpdate(SpipeItem item) {
    }

    @Override
    public void onItemRemove(SpipeItem item) {
    }

    @Override
    public void onGroupRefresh(long groupId) {
        // Removes every cell whose positive ad id equals groupId and drops it from
        // FeedCacheManager. A non-positive groupId or an empty list does nothing. If anything was
        // removed while the fragment is active and has a view, the rest notice is shown.
        if (groupId > 0 && !this.cellList.isEmpty()) {
            boolean hasRemoved = false;
            Iterator<CellRef> iterator = this.cellList.iterator();
            while (iterator.hasNext()) {
                CellRef cell = iterator.next();
                if (cell != null && cell.getAdId() > 0 && cell.getAdId() == groupId) {
                    iterator.remove();
                    FeedCacheManager.getInstance().removeCellRef(cell);
                    hasRemoved = true;
                }
            }
            if (this.recyclerView != null && hasRemoved && isActive()) {
                showNoticeDefault(this.noticeModel, true);
            }
        }
    }

    protected void setVisibleTime(boolean start) {
        this.visibleTime = start ? System.currentTimeMillis() : 0;
    }
}
