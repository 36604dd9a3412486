/*
 * Controls one feed list shared by a set of cell templates. onInit copies the list, host, cells
 * and callbacks out of the adapter config, computes image and panel sizes from resources, and
 * hands itself to each template from getAdapters. Host lifecycle calls (start, stop, pause,
 * visibility and primary changes) are passed to the attached view holders and used to pause or
 * resume the shared video controller, but only when that controller's category equals this feed's
 * category. reportItemShow sends tracking URLs and ad and comment show events, and stamps an
 * article's first impression time. Helper classes in this package receive the loader, auto-play
 * and detach callbacks and call back into this object.
 */
package com.alvabex.feature.feed.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MessageCallback;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;
import com.alvabex.feature.feed.adapter2.AdapterConfig;
import com.alvabex.feature.feed.adapter2.BaseFeedAdapter;
import com.alvabex.feature.feed.adapter2.FeedCellListener;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.alvabex.feature.feed.template.ActionAdTemplate;
import com.alvabex.feature.feed.template.AppDownloadTemplate;
import com.alvabex.feature.feed.template.ArticleTemplate;
import com.alvabex.feature.feed.template.DetailAdTemplate;
import com.alvabex.feature.feed.template.FantasyTemplate;
import com.alvabex.feature.feed.template.FollowLeftPicRightTxtTemplate;
import com.alvabex.feature.feed.template.FollowVideoTemplate;
import com.alvabex.feature.feed.template.LittleVideoGroupTemplate;
import com.alvabex.feature.feed.template.PanelTemplate;
import com.alvabex.feature.feed.template.SpaceTemplate;
import com.alvabex.feature.feed.template.VideoAdTemplate;
import com.alvabex.feature.feed.template.VideoTemplate;
import com.alvabex.feature.feed.video.FeedCellViewHolder;
import com.alvabex.feature.feed.video.PanelViewHolder;
import com.alvabex.feature.feed.video.VideoCellHolder;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.item.ActionItem;
import com.ss.android.action.item.ActionItemFactory;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.Panel;
import com.ss.android.article.base.ui.pullrefresh.IPullRecyclerView;
import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.module.detail.ArticleDetailExtra;
import com.ss.android.module.feed.FeedEventListener;
import com.ss.android.module.feed.FeedItemView;
import com.ss.android.module.feed.FeedRefreshable;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.module.video.api.VideoHost;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedTemplatePresenter implements FeedCellListener {

    private static final String TAG = "FeedTemplatePresenter";

    /**
     * Its only use is as the argument to onFloatingStart when a preparing video leaves the screen.
     */
    private static final int ARTICLE_IMP_DELAY_TIME = 1000;

    private HttpRequestHelper statHelper;
    public SourceIconLoader adHelper;

    public AppData appData;

    private CellRef firstTopCell;
    /**
     * The same list object as config.cells; package-visible so ClearRelatedRunnable and
     * PresenterVideoListener can read it.
     */
    List<CellRef> cellRefs;
    CellRef lastCell;
    public RecyclerView recyclerView;
    public Context context;
    public FeedView feedHost;
    public VideoHost videoHost;
    public MessageCallback itemCache;
    public ActionDispatcher feedOptions;
    public String categoryName;
    public int feedType;
    public int itemWidth, itemHeight;
    public int adWidth;
    public int panelWidth;
    public int viewportHeight;
    public int screenWidth;
    /**
     * The same AtomicBoolean as config.loading, so whoever built the config sees the same flag.
     */
    public AtomicBoolean isLoading;

    private boolean paused = false;
    /**
     * Set by pauseOrResumeVideo when it resumes a video, read by resumeVideoIfNeeded during
     * onStart, and cleared only by the next pauseOrResumeVideo call that passes its category
     * check.
     */
    private boolean autoPlayPending = false;
    public boolean autoPlayEnabled;

    /**
     * Keyed by article item key; onViewRecycled removes entries and onContentLoaded only replaces
     * keys already present.
     */
    private Map<String, ArticleDetailExtra> contentCache;
    /**
     * Created in onInit; onPause stops it and sets it to null, so later onStart calls find nothing
     * to resume.
     */
    private TaskLoader<String, Article, Void, Void, ArticleDetailExtra> contentLoader;

    /**
     * These three listeners are built when the field is initialized and each keeps a reference to
     * this presenter.
     */
    private TaskLoader.TaskCallback<String, Article, Void, Void, ArticleDetailExtra> contentLoaderListener = new PresenterContentListener(this);

    private AutoPlayCoordinator.AutoPlayListener videoListener = new PresenterVideoListener(this);

    private PullRefreshRecyclerView.OnDetachListener refreshListener = new PresenterRefreshListener(this);

    /**
     * Built once by getAdapters and reused.
     */
    private List<BaseFeedAdapter> presenters;


    @Override
    public void onInit(AdapterConfig config, RecyclerView recyclerView) {
        appData = AppData.getInstance();
        this.recyclerView = recyclerView;
        context = config.context;
        feedHost = config.feedHost;
        itemCache = config.messageHandler;
        feedType = config.listType;
        categoryName = config.categoryName;
        feedOptions = config.actionCallback;
        isLoading = config.loading;
        cellRefs = config.cells;
        // Without a VideoHost context videoHost stays null, and the video methods below return
        // early.
        if (context instanceof VideoHost) {
            videoHost = (VideoHost) context;
        }
        adHelper = new SourceIconLoader(context);
        contentLoader = new TaskLoader<>(32, 1, contentLoaderListener);
        contentCache = new HashMap<>();
        Resources res = context.getResources();
        int height = res.getDimensionPixelSize(R.dimen.item_image_height);
        int width = res.getDimensionPixelSize(R.dimen.item_image_width);
        // This local shadows the field of the same name; the field is set from it further down.
        int screenWidth = res.getDisplayMetrics().widthPixels;
        int screenHeight = res.getDisplayMetrics().heightPixels;
        int padding = res.getDimensionPixelOffset(R.dimen.item_image_total_padding);
        int adPadding = res.getDimensionPixelOffset(R.dimen.item_ad_total_padding);
        // Three images share the width left after padding, and the height keeps the resource
        // ratio: screen 1080 and padding 30 give 1050 / 3 = 350, and with height 70 and width 100,
        // 350 * 70 / 100 = 245.
        itemWidth = (screenWidth - padding) / 3;
        itemHeight = itemWidth * height / width;
        adWidth = screenWidth - adPadding;
        int horizontalPadding = res.getDimensionPixelOffset(R.dimen.feed_appad_pager_margin_left) +
                res.getDimensionPixelOffset(R.dimen.feed_appad_pager_margin_right);
        panelWidth = screenWidth - horizontalPadding;
        // Twice the screen height, falling back to twice the width when the height reads as zero
        // or less: a 1920 px tall screen gives 3840.
        viewportHeight = screenHeight > 0 ? screenHeight * 2 : screenWidth * 2;
        this.screenWidth = screenWidth;
        statHelper = new HttpRequestHelper();
        autoPlayEnabled = AppSettings.getInstance().autoPlayOnScrollEnable.isEnabled();
        // Auto-play on scroll is turned off whenever auto-play-next is on, whatever the first
        // setting says.
        if (AppSettings.getInstance().isAutoPlayNextEnabled()) {
            autoPlayEnabled = false;
        }
        // Null when there is no feedHost or the host has no controller; then auto-play picks never
        // reach PresenterVideoListener.
        AutoPlayCoordinator manager = getVideoManager();
        if (manager != null) {
            manager.setListener(videoListener);
        }
        // The first getAdapters call builds the template list; each template is handed this
        // presenter.
        for (BaseFeedAdapter adapter : getAdapters()) {
            adapter.setPresenter(this);
        }

        // Only pull-refresh lists get the detach listener; onPause removes it.
        if (this.recyclerView instanceof IPullRecyclerView) {
            ((IPullRecyclerView) this.recyclerView).addDetachListener(refreshListener);
        }
    }

    public AutoPlayCoordinator getVideoManager() {
        return feedHost != null ? feedHost.getVideoController() : null;
    }

    /**
     * Keeps the first cell whose cellType is -1 as firstTopCell. When that cell sits at index k >=
     * 2, lastCell becomes the cell at k-1, so -1 at index 3 makes index 2 lastCell. firstTopCell
     * is reset on each call; lastCell is not cleared here.
     */
    @Override
    public void onDataChanged() {
        int headerCellCount;
        CellRef cellRef;
        firstTopCell = null;
        for (headerCellCount = 0; headerCellCount < cellRefs.size(); headerCellCount++) {
            cellRef = cellRefs.get(headerCellCount);
            if (cellRef.cellType == -1) {
                firstTopCell = cellRef;
                break;
            }
        }
        int tmp = headerCellCount - 1;
        if (firstTopCell != null && headerCellCount > 1) {
            lastCell = cellRefs.get(tmp);
        }
    }

    /**
     * The test !(scrolling && !isFling) lets events through when the list is idle or flinging. A
     * slow drag skips the track URLs and the ad and comment show events, but the action report and
     * the impression timestamp still run.
     */
    public void reportItemShow(boolean scrolling, boolean isFling, CellRef cell, Article article, FeedViewHolder viewHolder, boolean enableBigImpression) {
        if (!(scrolling && !isFling) && cell.statUrlList != null && cell.statUrlList.size() > 0) {
            DownloadUtils.sendTrackUrls(cell.statUrlList, context, false, 1);
        }
        if (cell.adId > 0) {
            // 不是在滑动状态则发广告展示以及曝光
            if (!(scrolling && !isFling) && enableBigImpression) {
                JSONObject object = new JSONObject();
                try {
                    // A missing log extra is stored as an empty string, so the key is always
                    // present.
                    object.put("log_extra", TextUtils.isEmpty(cell.logExtra) ? "" : cell.logExtra);
                } catch (Exception ignored) {
                }
                AdLogHelper.appendCommonParams(object);
                boolean shouldSendAdShowLog = true;
                // The ad show event is held back while the video controller is playing an ad or a
                // live stream.
                if (videoHost != null) {
                    IXGVideoController controller = videoHost.getController();
                    boolean playingAd = controller != null && (controller.isPlayingAd() || controller.isLiveStream());
                    shouldSendAdShowLog = !playingAd;
                }
                if (shouldSendAdShowLog) {
                    EventTracker.logEvent(context, "embeded_ad", "show",
                            cell.adId, 0, object);
                    // Records the show time on the two holder types that keep one; other holders
                    // get none.
                    if (viewHolder instanceof FeedCellViewHolder) {
                        ((FeedCellViewHolder) viewHolder).lastShownTime = System.currentTimeMillis();
                    } else if (viewHolder instanceof VideoCellHolder) {
                        ((VideoCellHolder) viewHolder).startTime = System.currentTimeMillis();
                    }
                    DownloadUtils.sendTrackUrl(cell.adTrackUrl, context);
                }
            }
        }
        if (article.mComment != null) {
            /*评论曝光*/
            if (!(scrolling && !isFling)) {
                long commentID = article.mComment.mId;
                JSONObject obj = new JSONObject();
                try {
                    obj.put("has_zz_comment", 0);
                    obj.put("gid", article.mGroupId);
                    obj.put("item_id", article.mItemId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // categoryName must be non-null here. The comment show event is skipped in the
                // favor, pgc and search categories, and its label is the category plus
                // "_comment_show".
                if (!(categoryName.equals("__favor__")
                        || categoryName.equals("__pgc__")
                        || categoryName.equals("__search__"))) {
                    EventTracker.logEvent(context, "click_list_comment", categoryName + "_comment_show", cell.adId, commentID, obj);
                }
            }
        }
        // Empty for non-ad cells, otherwise the ad id as text: adId 42 gives "42".
        String filter = "";
        if (cell.adId > 0) {
            filter = String.valueOf(cell.adId);
        }

        String itemKey = article.getItemKey();
        ActionItem actionItem = ActionItemFactory.getActionItem(viewHolder);
        if (actionItem != null) {
            actionItem.report(1, itemKey, String.valueOf(article.mGroupId), filter, "item_id", article.mItemId, "aggr_type", article.mAggrType, "cell_type", "big_image", cell.logExtra);
        }
        // Only the first show stamps and stores the article; later shows just log in debug builds.
        if (article.mImpressionTimestamp <= 0) {
            long ts = System.currentTimeMillis();
            article.setImpressionTimestamp(ts);
            ArticleDataManager dm = ArticleDataManager.getInstance(context);
            if (dm != null) {
                dm.updateArticle(article);
            }
        } else {
            if (Logger.debug()) {
                Logger.v(TAG, "has impression : gid = " + article.mGroupId + ", title = " + article.mTitle + ", ts = " + article.mImpressionTimestamp);
            }
        }
        checkImpression(article);
    }

    private boolean checkImpression(Article article) {
        return false;
    }

    /**
     * The loader's work function, run through PresenterContentListener; when it returns null,
     * onContentLoaded does nothing.
     */
    static ArticleDetailExtra fetchContent(Article query) {
        return null;
    }

    /**
     * Marks the article loaded only when the result has a non-empty source, and writes the result
     * only over a key already in contentCache, never adding a new one.
     */
    void onContentLoaded(Article query, ArticleDetailExtra result) {
        if (result != null && !StringUtils.isEmpty(result.source) && query != null) {
            query.mContentLoaded = true;
            String key = query.getItemKey();
            if (contentCache.containsKey(key)) {
                contentCache.put(key, result);
            }
        }
    }

    @Override
    public void onStart() {
        if (contentLoader != null) {
            contentLoader.resume();
        }
        notifyChildren(STATE_SHOW);
        resumeVideoIfNeeded();
    }

    @Override
    public void onStop() {
        notifyChildren(STATE_HIDE);
        pauseOrResumeVideo(true);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        if (contentLoader != null) {
            contentLoader.stop();
        }
        if (statHelper != null) {
            statHelper.cancel();
        }
        contentLoader = null;
        pauseOrResumeVideo(false);
        notifyChildren(STATE_ATTACH);

        if (recyclerView instanceof IPullRecyclerView) {
            ((IPullRecyclerView) recyclerView).removeDetachListener(refreshListener);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int code = msg.what;
        boolean handled = false;
        if (msg.obj instanceof CellRef) {
            CellRef item = (CellRef) msg.obj;
            if (item.isPanel() && code == 10) {
                refreshPanel(item.panel);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onPrimaryChanged(boolean primary) {
        if (!primary) {
            if (recyclerView != null) {
                int childCount = recyclerView.getChildCount();
                View childAt;
                for (int i = 0; i < childCount; i++) {
                    childAt = recyclerView.getChildAt(i);
                    handleChildView(childAt);
                }
            }
        }
    }

    @Override
    public void onImagePolicyChanged(LoadImagePolicy policy) {
    }

    @Override
    public void onFeedStateChanged(boolean skipPlayer, boolean scrolling) {
        updateVideoPlayback(skipPlayer);
        AutoPlayCoordinator manager = getVideoManager();
        if (scrolling || manager == null) return;
        manager.onRecyclerScroll(recyclerView);
    }

    private void updateVideoPlayback(boolean uiVisible) {
        // Acts only on a video that is playing, not paused, with the feed visible to the user.
        if (videoHost == null || recyclerView == null || feedHost == null) return;
        IXGVideoController controller = videoHost.getController();
        if (controller == null || controller.getCurrentArticle() == null || !controller.isPlaying() || controller.isPaused() || !feedHost.isVisibleToUser()) {
            return;
        }
        boolean itemVisible = false;
        int childCount = recyclerView.getChildCount();
        Article currentItem = controller.getCurrentArticle();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder instanceof FeedItemView) {
                boolean isCellView = ((FeedItemView) viewHolder).isCellView(recyclerView);
                CellRef cellRef = ((FeedItemView) viewHolder).getCellRef();
                // Compares articles by identity, and only a holder whose isCellView is false
                // counts as showing the current video.
                if (cellRef != null && cellRef.article == currentItem && !isCellView) {
                    itemVisible = true;
                    break;
                }
            }
        }

        FloatingHost floatingContext = context instanceof FloatingHost ? (FloatingHost) context : null;
        FloatingVideoPresenter fvp = floatingContext != null ? floatingContext.getFloatingPresenter() : null;
        // When the video is off screen and a floating presenter wants auto-play outside full
        // screen: a preparing, non-floating video starts floating and is not paused; a floating
        // one is left alone; any other video has its floating paused and is paused. Without such a
        // presenter, or in full screen, the video is paused.
        if (!itemVisible) {
            boolean shouldPause = true;
            if (fvp != null && fvp.shouldAutoPlay() && !controller.isFullScreen()) {
                boolean shouldFloat = false;
                if (controller.isPreparing() && !fvp.isFloating()) {
                    fvp.onFloatingStart(ARTICLE_IMP_DELAY_TIME);
                } else {
                    shouldFloat = true;
                }
                if (fvp.isFloating()) {
                    shouldFloat = false;
                }
                if (shouldFloat) {
                    fvp.onFloatingPause();
                }
                shouldPause = shouldFloat;
            }
            if (shouldPause) {
                controller.setAutoPlayPaused(true);
            }
        } else {
            // On screen, a floating video only changes while preparing, when floating is paused
            // before the background flag is set; otherwise the flag is set directly.
            if (fvp != null && fvp.shouldAutoPlay() && fvp.isFloating()) {
                if (controller.isPreparing()) {
                    fvp.onFloatingPause();
                    controller.setBackgroundPlay(uiVisible);
                }
            } else {
                controller.setBackgroundPlay(uiVisible);
            }
        }
    }

    /**
     * Acts only when the controller's category equals this feed's; a resume request turns into a
     * pause when the controller is already paused, and nothing changes while a floating video is
     * showing.
     */
    private void pauseOrResumeVideo(boolean play) {
        if (videoHost == null) return;
        IXGVideoController controller = videoHost.getController();
        if (controller == null || StringUtils.isEmpty(controller.getCategoryName()) ||
                !controller.getCategoryName().equals(categoryName)) {
            return;
        }
        play = play && !controller.isPaused();
        autoPlayPending = false;
        if (context instanceof FloatingHost) {
            FloatingVideoPresenter fvp = ((FloatingHost) context).getFloatingPresenter();
            if (fvp != null && fvp.isFloating()) {
                return;
            }
        }
        if (play) {
            // Resuming is skipped while a tab host is editing, and happens only if the controller
            // is playable, preparing or completed.
            if (!(context instanceof TabFragmentHost) || !((TabFragmentHost) context).isEditing()) {
                if (controller.isPlayable() || controller.isPreparing() || controller.isCompleted()) {
                    // Pending is true unless the context is a TabFragmentHost and the controller
                    // is both playable and active; any other context always gets true.
                    autoPlayPending = (!(context instanceof TabFragmentHost) || !controller.isPlayable() || !controller.isActive());
                    controller.resume();
                }
            }
        } else if (!play) {
            controller.pause();
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (!visible) {
            pauseOrResumeVideo(false);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // clear related when item is recycled
        if (holder instanceof FeedItemView) {
            CellRef cellRef = ((FeedItemView) holder).getCellRef();
            if (cellRef != null && cellRef.article != null) {
                String key = cellRef.article.getItemKey();
                // Drops the recycled article's cached content so the cache only keeps articles
                // that still have a view.
                if (contentCache.containsKey(key)) {
                    contentCache.remove(key);
                }
            }
            // ClearRelatedRunnable casts the list to ExtendRecyclerView, so it is posted only for
            // that type and only while the root cell is still reachable.
            if (recyclerView instanceof ExtendRecyclerView && cellRef != null
                    && cellRef.mRootRef != null && cellRef.mRootRef.get() != null) {
                final CellRef removeCell = cellRef.mRootRef.get();
                // Posting defers the check to a later pass of the list's thread, once the visible
                // range reflects the recycling.
                recyclerView.post(new ClearRelatedRunnable(this, removeCell));
            }
        }
        if (holder instanceof FeedEventListener) {
            // A failure in a holder's feed event is caught and handed to Logger.throwException
            // here.
            try {
                ((FeedEventListener) holder).onFeedEvent();
            } catch (Exception e) {
                Logger.throwException(e);
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** No host of this feed offers deleting its cells, so the cells' delete control stays hidden. */
    public boolean isDeleteEnabled() {
        return false;
    }

    @Override
    public List<BaseFeedAdapter> getAdapters() {
        if (presenters == null) {
            List<BaseFeedAdapter> presenters = new ArrayList<>();
            presenters.add(new VideoTemplate());
            presenters.add(new VideoAdTemplate());
            presenters.add(new ArticleTemplate());
            presenters.add(new PanelTemplate());
            presenters.add(new ActionAdTemplate());
            presenters.add(new DetailAdTemplate());
            presenters.add(new AppDownloadTemplate());
            presenters.add(new SpaceTemplate());
            presenters.add(new FollowVideoTemplate());
            presenters.add(new LittleVideoGroupTemplate());
            presenters.add(new FollowLeftPicRightTxtTemplate());
            presenters.add(new FantasyTemplate());
            this.presenters = presenters;
        }
        return this.presenters;
    }

    /**
     * Choose which FeedViewHolder callback notifyChildren calls: onStart sends SHOW, onStop HIDE
     * and onPause ATTACH.
     */
    private static final int STATE_SHOW = 0;
    private static final int STATE_HIDE = 1;
    private static final int STATE_ATTACH = 2;

    private void notifyChildren(int state) {
        // Only currently attached children are reached, not recycled holders; a state outside the
        // three constants does nothing.
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt != null) {
                    RecyclerView.ViewHolder viewHolder = RecyclerViewHelper.getViewHolder(recyclerView, childAt);
                    if (viewHolder instanceof FeedViewHolder) {
                        switch (state) {
                            case STATE_SHOW:
                                ((FeedViewHolder) viewHolder).onShow();
                                break;
                            case STATE_HIDE:
                                ((FeedViewHolder) viewHolder).onHide();
                                break;
                            case STATE_ATTACH:
                                ((FeedViewHolder) viewHolder).onAttach();
                                break;
                        }
                    }
                }
            }
        }
    }

    private void refreshPanel(Panel newPanel) {
        // A null or invalid panel is ignored.
        if (newPanel == null || !newPanel.isValid()) {
            return;
        }
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt != null) {
                    RecyclerView.ViewHolder viewHolder = RecyclerViewHelper.getViewHolder(recyclerView, childAt);
                    if (viewHolder instanceof PanelViewHolder) {
                        PanelViewHolder holder = (PanelViewHolder) viewHolder;
                        if (holder.cellRef != null && holder.cellRef.isPanel()) {
                            Panel oldPanel = holder.cellRef.panel;
                            // Rebinds the first attached panel holder whose valid panel has the
                            // same id, then stops.
                            if (oldPanel != null && oldPanel.isValid() && oldPanel.id == newPanel.id) {
                                holder.bindPanel(holder.cellRef, holder.position);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private void handleChildView(View view) {
        if (view != null) {
            RecyclerView.ViewHolder holder = RecyclerViewHelper.getViewHolder(recyclerView, view);
            if (holder instanceof FeedRefreshable) {
                if (((FeedRefreshable) holder).isRefreshing()) {
                    ((FeedRefreshable) holder).onRefreshComplete();
                    ((FeedRefreshable) holder).setRefreshEnabled(false);
                }
            }
            if (holder instanceof FeedItemView) {
                CellRef cellRef = ((FeedItemView) holder).getCellRef();
                if (cellRef != null && cellRef.article != null) {
                    checkImpression(cellRef.article);
                }
            }
        }
    }

    private void resumeVideoIfNeeded() {
        // Plays only when a resume was marked pending and the controller is active and belongs to
        // this category; the flag is not cleared here.
        if (autoPlayPending && videoHost != null) {
            IXGVideoController controller = videoHost.getController();
            if (controller == null || !controller.isActive() ||
                    StringUtils.isEmpty(controller.getCategoryName()) ||
                    !controller.getCategoryName().equals(categoryName)) {
                return;
            }
            controller.play(true);
        }
    }

}
