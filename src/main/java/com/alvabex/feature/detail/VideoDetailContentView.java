package com.alvabex.feature.detail;

import com.ss.android.module.video.api.params.PlayParams;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.monitor.FpsMonitor;
import com.bytedance.article.common.monitor.LeakMonitor;
import com.bytedance.article.common.monitor.PageLaunchMonitor;
import com.bytedance.article.common.network.NetworkHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.detail.album.VideoAlbumDialog;
import com.alvabex.feature.detail.comment.CommentListAdapter;
import com.alvabex.feature.detail.event.DetailSystemDialogEvent;
import com.alvabex.feature.detail.event.DetailWindowEvent;
import com.alvabex.feature.detail.info.DetailViewHolder;
import com.alvabex.feature.detail.info.PgcFollowCard;
import com.alvabex.feature.detail.info.RelatedVideoHolder;
import com.alvabex.feature.detail.info.RobSofaHolder;
import com.alvabex.feature.detail.info.VideoDetailInfoView;
import com.alvabex.feature.detail.data.CommentCell;
import com.alvabex.feature.detail.presenter.CommentActionListener;
import com.alvabex.feature.detail.presenter.CommentInputPresenter;
import com.alvabex.feature.detail.presenter.CommentLoadTask;
import com.alvabex.feature.detail.presenter.CommentPage;
import com.alvabex.feature.detail.presenter.CommentPageSet;
import com.alvabex.feature.detail.presenter.CommentRequest;
import com.alvabex.feature.detail.presenter.DetailDataLoader;
import com.alvabex.feature.detail.update.comment.CommentDialog;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.view.EmoticonTipsPopup;
import com.alvabex.feature.detail.widget.AdDetailDialog;
import com.alvabex.feature.detail.widget.DetailToolBar;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.AuthResultHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.account.prefs.Platform;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.tab.TabFragment;
import com.ss.android.article.base.feature.main.tab.TabHost;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleCellData;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.feature.redpacket.RedPackHelper;
import com.ss.android.article.base.ui.DiggAnimationView2;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.ad.AdButtonDetailLayout;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.article.base.utils.InfoLRUCache;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.OrientationHelper;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.app.ViewStatusHelper;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.applog.EventV3Logger;
import com.ss.android.common.applog.StayPageTracker;
import com.ss.android.common.dialog.FloatDialog;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.stats.MobClickCombiner;
import com.ss.android.common.ui.MotionRecyclerView;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.OverScrollListener;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.ui.zoom.ZoomHandler;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.FullScreenUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.module.detail.FeedFlags;
import com.ss.android.module.detail.VideoStyleConfig;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.LastNextCoordinator;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.VideoListener;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.newmedia.NewMediaEvents;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.action.ActionRequest;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.helper.ListFooter;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.newmedia.message.MobileNetworkPush;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.theme.ColorUtils;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailContentView extends FrameLayout
        implements DetailView, OrientationHelper.OrientationHost, CommentInputPresenter.ItemProvider, DetailDataLoader.DetailDataListener,
        DetailToolBar.ChildViewClickCallback, ResumableContext, LifecycleCallbacks,
        IXGVideoController.IDetailHost {
    private static final boolean DEBUG = Logger.debug();

    /**
     * Message codes that handleMsg dispatches on mainHandler; onPause removes the three hint codes
     * and onResume re-sends them after a 6 s delay, so a hint is not lost while the page is in the
     * background.
     */
    static final int MSG_ENTER_DETAIL = 15;
    static final int MSG_AUTO_PLAY_NEW = 16;
    static final int MSG_SHOW_COMMENT_HINT = 17;
    static final int MSG_DISMISS_COMMENT_HINT = 18;
    static final int MSG_HIDE_AT_COMMENT_HINT = 19;
    /**
     * Default player aspect ratio; initView divides the screen width by it, so a 1080 px wide
     * screen gives a videoHeight of 1080 / 1.777… = 607 px after truncation.
     */
    private static final double RATIO_16_9 = 16D / 9D;

    /**
     * Set from "jump_special_comment" only when "is_jump_comment" is true; while it is nonzero,
     * scrollToCommentAreaAnimated forces source 8, adds the comment's adapter index to the scroll
     * target and highlights that row; onEnterDetail clears it.
     */
    protected long jumpCommentId;
    protected SpipeData accountManager;
    /**
     * Comment input presenter; it gets the first chance at every handler message in handleMsg and
     * must exist before setupViews calls showCommentDialog on it.
     */
    CommentInputPresenter detailPresenter;
    JSONObject extraJson;
    IXGVideoController videoController;
    int videoPlayMode;
    float density;
    /**
     * Both caches are keyed by group id, are created in initCaches and are cleared on every
     * onEnterDetail, so cached info and comments only survive across resumes of the same article.
     */
    InfoLRUCache<Long, ArticleDetailInfo> articleInfoCache;
    InfoLRUCache<Long, CommentPageSet> commentListCache;
    /**
     * Loader for article info and for first comment pages; its results come back through
     * onAdLoaded and onItemActionResult, and the lifecycle methods resume, pause and cancel it.
     */
    DetailDataLoader commentPresenter;
    int detailBgColorRes;
    String growthFrom;
    BaseActivity activity;
    VideoDetailPage videoDetailPage;
    DetailToolBar toolBar;
    View followView;
    /**
     * Vertical bounds used by the visibility trackers: trackCommentVisibility reads element 1 as
     * the line the sofa's bottom must pass, and trackRelatedShow checks overlap against the whole
     * array.
     */
    int[] screenLocation;
    /**
     * These three flags start as the inverse pattern of isJumpComment in handleArguments, are all
     * cleared by onEnterDetail, and scrollToCommentAreaAnimated sets commentScrollPending when it
     * scrolls past the top and the other two when a comment-button tap scrolls back to the top.
     */
    boolean commentScrollPending;
    boolean normalEnter;
    boolean autoScrollAllowed;
    /**
     * Height of a 16:9 player at full screen width, fixed in initView; zoomedVideoHeight holds the
     * article's own proportion and is recomputed by isPlayerZoomEnabled for each article.
     */
    int videoHeight;
    int zoomedVideoHeight;
    ProgressBar adProgressBar;
    private AsyncImageView adImage;
    private TextView adTitle;
    private AdButtonDetailLayout adButtonLayout;
    private TextView adNoTitleText;
    WeakContainer<VideoListener> videoListeners;
    boolean listReady;
    boolean scrolledFromTop;
    boolean headerHidden;
    boolean lastHeaderHidden;
    boolean layoutReady;
    boolean bannerShown;
    boolean relatedExpanded;
    boolean commentJumpPending;
    boolean showHintPending;
    OrientationEventListener orientationListener;
    boolean ugcStyle;
    boolean fullscreenFlag;
    boolean attached;
    /**
     * Comment reading time: commentStartTime is stamped when the list is scrolled past its
     * headers, reportStayDuration folds the elapsed part into commentDuration, and onPause resets
     * both to zero.
     */
    long commentDuration;
    long commentStartTime;
    /**
     * Page stay tracker keyed by group id; it is started in startPageTracking, paused and resumed
     * with the page, ended for the old group on each article switch, and released in onDestroy.
     */
    StayPageTracker pageTracker;
    EmoticonTipsPopup guideDialog;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    protected Context mContext;
    protected LayoutInflater mInflate;
    int imageWidth;
    int imageHeight;
    int contentWidth;
    int maxContentWidth;
    private MobileNetworkPush messageInfo;
    private boolean scrollResetPending;
    private long videoPlayPosition;
    private boolean resumePlayPending;
    private int screenWidth;
    private boolean articleInfoReady;
    private boolean commentsReady;
    private NoDataView noDataView;
    /**
     * Weakly held floating dialogs currently on screen, maintained by onDetailWindowShowDismiss; a
     * non-empty container is what sets dialogShowing and disables dragging the player.
     */
    private WeakContainer<FloatDialog> dialogQueue;
    private boolean dialogShowing;
    private ZoomHandler zoomListener;
    private OverScrollListener zoomScrollListener;
    AdDetailDialog floatWindow;
    private View adLayout;
    private int listType;
    private String category;
    /**
     * Set by onEnterDetail and consumed once by bindArticleInfo so the "enter" event is logged
     * only after info for the new article arrives.
     */
    private boolean enterPending;
    private boolean redPackEnabled;
    private boolean commentTipPending;
    /**
     * False for the first article and true after any onEnterDetail; when VideoStyleConfig is
     * enabled, a true value keeps the related list, the adapter and the list visibility across
     * article switches instead of rebuilding them.
     */
    private boolean detailFromCache;
    private AutoPlayCoordinator autoPlayCoordinator;
    private LastNextCoordinator adVideoHelper;
    private String videoId;
    private int playMode;
    private int playWidth;
    private int playHeight;
    private boolean followDetailRecommend;
    private boolean commentDisabled;
    /**
     * Feed flags of the current article, set in canRecordProgress; FeedFlags.isTypeOne selects the
     * "_auto" event names and auto-play parameters, and isTypeTwo also enables auto-play in
     * playVideoIfNeeded.
     */
    private int feedFlags;
    private Bundle arguments;
    private boolean messageMute;
    public VideoActionHelper actionDialog;
    ItemIdInfo stayItemInfo;
    boolean viewSingleId;
    long adId;
    String downloadAppExtra;
    long groupId;
    long itemId;
    int aggrType;
    long fromGid;
    String playUrlKey;
    long dongtaiId;
    long dongtaiCommentId;
    Article article;
    AppData appSettings;
    Resources resources;
    ViewGroup rootView;
    DiggAnimationView2 loadingHelper;
    SourceIconLoader shareHelper;
    ActionDispatcher actionHandler;
    DetailViewHolder detailHolder;
    /**
     * Ten minutes; cached article info and a first comment page older than this are fetched again.
     */
    final long cacheTimeoutMillis = 600000L;
    /**
     * Stays of 3 s or less are not reported by reportStayDuration.
     */
    final long stayThresholdMillis = 3000L;
    /**
     * Stay timing for the article being read: zero means not timing, and reportStayDuration only
     * reports when both this and stayItemInfo are set.
     */
    long stayStartTime = 0L;
    long stayAdId = 0L;
    int groupFlags = 0;
    int articleType = -1;
    boolean isRelatedArticle = true;
    boolean firstResume = true;
    boolean enterRecorded = false;
    protected boolean hasVideoSubject = false;
    protected boolean isJumpComment = false;
    protected boolean showWriteCommentDialog = false;
    protected String detailSource = null;
    protected int stayTaskType = 1;
    protected String gdExtJson = null;
    protected String enterFrom = null;
    protected long commentGroupId = 0L;
    protected long commentId = 0L;
    boolean commentOpened = false;
    boolean commentAutoOpened = false;
    protected boolean fromNotification = false;
    protected int previousTaskId = -1;
    protected String previousTaskIntent = null;
    private boolean loginResult = false;
    /**
     * Weak handler whose messages arrive in handleMsg; onDestroy removes all its callbacks and
     * messages.
     */
    final WeakHandler mainHandler = new WeakHandler(this);
    /**
     * Orientation value reported to the OrientationHost caller and passed to the controller by
     * syncOrientation.
     */
    int orientation = 1;
    Runnable hideGuideRunnable = new DismissPopupRunnable(this);
    private View.OnLayoutChangeListener layoutChangeListener = new FloatDialogLayoutListener(this);
    boolean detailReady = false;
    final VideoDetailInfoView.InfoActionListener commentActionListener = new DetailActionCallback(this);
    private VideoActionHelper.ActionCallback shareCallback = new DislikeCallback(this);
    private EventListener articleInfoListener = new CommentEventCallback(this);
    CommentActionListener commentActionHandler = new CommentDeleteHandler(this);
    private int screenHeight = 0;
    private CommentItem pendingComment = null;
    boolean growthPending = false;
    private boolean commentLoadRequested = false;
    ViewTreeObserver.OnGlobalLayoutListener mainLayoutListener = new DetailGlobalLayoutListener(this);
    RecyclerView.OnScrollListener scrollListener = new DetailScrollListener(this);
    private boolean displayTypeReported = false;
    /**
     * Last playback mode that switchPlaybackMode applied or read from the controller; -1 means
     * unknown, so the next request is never skipped as a repeat.
     */
    private int playbackMode = -1;
    /**
     * Player height for the current article, computed in updateVideoWidthInfo; it stays
     * Integer.MIN_VALUE until the first switchPlaybackMode call with an article and a holder.
     */
    private int videoPlayHeight = Integer.MIN_VALUE;
    private VideoListener videoListener = new DetailFullScreenListener(this);
    private IXGVideoController.AutoPlayCallback videoEventListener = new AutoPlayListener(this);
    private IXGVideoController.VideoActionCallback videoStateListener = new VideoActionListener(this);
    final IXGVideoController.VideoControllerListener videoControllerListener = new CloseButtonListener(this);
    private EventListener removeLikeListener = new LikeStatusListener(this);
    private IXGVideoController.PlayStateListener controllerCallback = new VideoStateListener(this);
    private IXGVideoController.PlayProgressListener controllerStateListener = new VideoProgressListener(this);
    /**
     * Cached result of isPlayerZoomEnabled: -1 not computed, 0 no zoom, 1 zoom; onEnterDetail sets
     * it back to -1 so each article is measured again.
     */
    private int zoomState = -1;

    /**
     * The constructor only inflates the layout and measures the screen; article data, views and
     * loaders are set up later by bindArguments.
     */
    public VideoDetailContentView(Context context) {
        super(context);
        initView();
    }

    public void setVideoDetailPage(VideoDetailPage videoDetailPage) {
        this.videoDetailPage = videoDetailPage;
    }

    VideoDetailPage getVideoDetailPage() {
        return videoDetailPage;
    }

    BaseActivity getActivity() {
        return activity;
    }

    /**
     * Registering here ties the lifecycle callbacks to the page only once the view is in a window;
     * attached is half of the isViewValid and isActive check, so most handlers do nothing before
     * this runs or after detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoDetailPage != null) {
            videoDetailPage.addLifecycleCallbacks(this);
        }
        attached = true;
    }

    /**
     * Clearing attached makes isViewValid false, so late handler messages and loader results are
     * ignored after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Order matters here: appSettings must be set before handleArguments, which calls appSettings
     * through setArticle and isInteractiveEnabled, and commentPresenter is built only after
     * handleArguments so category and adId are known. When no article can be read, the page exits
     * and none of the views, caches or loaders are created.
     */
    private void initDetailData() {
        MessageBus.register(this);
        appSettings = AppData.getInstance();
        EventBus.register(NewMediaEvents.ARTICLE_INFO, articleInfoListener);
        EventBus.register(NewMediaEvents.REMOVE_LIKE, removeLikeListener);
        actionHandler = new ActionDispatcher(getContext());
        accountManager = SpipeData.getInstance();
        firstResume = true;
        detailFromCache = false;
        redPackEnabled = RedPackHelper.inst().isRedPackEnabled(true);
        followDetailRecommend = AppSettings.getInstance().detailFollowRecommend.isEnabled();

        if (!handleArguments()) {
            getVideoDetailPage().exitDetail("page_close_button");
        } else {
            // Created before setupViews because setupViews calls showCommentDialog on it right
            // away.
            detailPresenter = new CommentInputPresenter(activity, mContext, this, ItemType.ARTICLE, mainHandler, actionHandler, "detail");
            setupViews();
            initCaches();
            // initCaches must run first because initRecyclerView inflates headers with the
            // mInflate it sets, and reads imageWidth and imageHeight computed in setupViews.
            initRecyclerView(this);
            commentPresenter = new DetailDataLoader(category, "", extraJson, adId, this, mainHandler, 64);
            commentPresenter.setMode(1);
            actionDialog = new VideoActionHelper(getActivity());
            if (com.ss.android.article.base.app.AppSettings.getInstance().accelerometerRotation.isEnabled()) {
                orientationListener = new DetailOrientationListener(this, getContext(), 2);
            }
        }
    }

    /**
     * Resolves the hosting activity, inflates the content layout and takes screen metrics; the
     * BaseActivity reference stays null if the context does not unwrap to one.
     */
    private void initView() {
        mContext = getContext();
        Activity activity = ActivityUtils.getActivity(mContext);
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }
        LayoutInflater.from(mContext).inflate(R.layout.view_video_detail_content, this);
        setClipChildren(false);
        rootView = this;
        resources = mContext.getResources();
        screenHeight = resources.getDisplayMetrics().heightPixels;
        screenWidth = resources.getDisplayMetrics().widthPixels;
        // Truncating cast: a 720 px screen gives 720 / 1.777… = 405 px.
        videoHeight = (int) (screenWidth / RATIO_16_9);
        pageTracker = new StayPageTracker();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * Returns true only when a bundle exists and the page supplies an article; every field read
     * here is then available to the view setup that follows in initDetailData. Missing keys fall
     * back to false, 0 or null.
     */
    boolean handleArguments() {
        boolean handled = false;
        Bundle args = getArguments();
        if (args != null) {
            setArticle(getVideoDetailPage().getArticle());
            if (article != null) {
                fromNotification = args.getBoolean("from_notification", false);
                gdExtJson = args.getString("gd_ext_json");
                category = args.getString("category");
                enterFrom = args.getString("enter_from");
                messageMute = args.getBoolean("message_mute", false);
                boolean viewComments = args.getBoolean("view_comments", false);
                // Opening straight into comments is dropped when interaction is disabled, and the
                // feed-source hint dialog (source 0) is shown instead.
                if (viewComments && !appSettings.isInteractiveEnabled()) {
                    showInteractiveHintDialog(0);
                    viewComments = false;
                }
                isJumpComment = args.getBoolean("is_jump_comment", false);
                if (isJumpComment) {
                    commentJumpPending = true;
                }
                if (isJumpComment) {
                    jumpCommentId = args.getLong("jump_special_comment");
                }
                showWriteCommentDialog = args.getBoolean("show_write_comment_dialog", false);
                growthFrom = args.getString("growth_from");
                // An explicit "detail_source" wins; otherwise a notification entry gets
                // "click_apn", and detailSource stays null for all other entries.
                if (args.containsKey("detail_source")) {
                    detailSource = args.getString("detail_source");
                } else if (fromNotification) {
                    detailSource = "click_apn";
                }
                // A search entry without a category gets "search" so share and log labels are not
                // empty.
                if ("click_search".equals(detailSource) && category == null) {
                    category = "search";
                }
                if (fromNotification) {
                    messageInfo = MobileNetworkPush.parse(args.getString("message_obj"));
                }
                // Only a stay task type of 0 carries the previous task id and intent.
                if (args.containsKey("stay_tt")) {
                    stayTaskType = args.getInt("stay_tt");
                    if (stayTaskType == 0) {
                        previousTaskId = args.getInt("previous_task_id");
                        previousTaskIntent = args.getString("previous_task_intent");
                    }
                }
                ugcStyle = args.getBoolean("is_ugc_style");
                viewSingleId = args.getBoolean("view_single_id", false);
                groupId = article.mGroupId;
                itemId = article.mItemId;
                aggrType = article.mAggrType;
                videoId = article.mVid;
                groupFlags = article.mGroupFlags;
                articleType = article.mArticleType;
                adId = args.getLong("ad_id", 0L);
                downloadAppExtra = args.getString("bundle_download_app_extra");
                // A single-id entry records the source group id, while a list entry records the
                // list type and passes the ad id to an existing adapter; listType therefore stays
                // 0 for single-id entries.
                if (viewSingleId) {
                    fromGid = args.getLong("from_gid", 0L);
                } else {
                    listType = args.getInt("list_type", 0);
                    if (detailHolder != null && detailHolder.adapter != null) {
                        detailHolder.adapter.adId = adId;
                    }
                    if (viewComments && article != null) {
                        commentGroupId = article.mGroupId;
                        if (article.mComment != null) {
                            commentId = article.mComment.mId;
                        }
                    }
                }
                // For example, a single-id entry leaves listType at 0, so hasVideoSubject is true
                // even without a comment jump.
                hasVideoSubject = isJumpComment || listType <= 0;
                videoPlayPosition = args.getLong("video_play_position");
                dongtaiId = args.getLong("dongtai_id", 0L);
                dongtaiCommentId = args.getLong("dongtai_comment_id", 0L);
                commentScrollPending = isJumpComment;
                normalEnter = !isJumpComment;
                autoScrollAllowed = !isJumpComment;
                // Runs last because it reads groupId, itemId and the article's log pass-back set
                // above.
                startPageTracking();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Only articles with a positive group id are registered with the shared app data; onDestroy
     * removes the article again.
     */
    private void setArticle(Article value) {
        article = value;
        if (article != null && article.mGroupId > 0L) {
            appSettings.addArticle(article);
        }
    }

    /**
     * Opens the ad's landing page in the in-app browser. Type 1 uses the ad's own web URL and,
     * when the built-in download manager is off, passes download details; every other type uses
     * the ad video info from the cached article info. A missing or non-http URL returns before
     * anything starts, though the click event has already been logged.
     */
    void openAdBrowser(Context context, BaseAd ad) {
        if (context == null || ad == null) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        // Type 1 logs "detail_download_ad"; types 3 and 2 log "detail_call" and "embeded_ad";
        // other types log nothing but still open the browser.
        if (ad.mType == 1) {
            AppLogger.onAdEvent(mContext, "detail_download_ad", "click_card", adId, groupId,
                    EventParamsBuilder.make("log_extra", downloadAppExtra));
            if (!TtUtils.isHttpUrl(ad.mWebUrl)) {
                return;
            }
            intent.setData(Uri.parse(ad.mWebUrl));
            if (!StringUtils.isEmpty(ad.mWebTitle)) {
                intent.putExtra("title", ad.mWebTitle);
            }
            if (!AppData.getInstance().isInsideDownloadManagerEnabled()) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_url", ad.mDownloadUrl);
                intent.putExtra("bundle_download_app_name", ad.mAppName);
                intent.putExtra("bundle_download_app_extra", String.valueOf(ad.mId));
                intent.putExtra("bundle_download_app_log_extra", ad.mLogExtra);
                intent.putExtra("package_name", ad.mPackage);
                intent.putExtra("bundle_app_package_name", ad.mPackage);
                intent.putExtra("ad_id", ad.mId);
            }
        } else {
            // This branch needs the cached article info for the current group, so it does nothing
            // until bindArticleInfo has stored it.
            if (ad.mType == 3) {
                AppLogger.onAdEvent(mContext, "detail_call", "click_card", adId, groupId,
                        EventParamsBuilder.make("log_extra", downloadAppExtra));
            } else if (ad.mType == 2) {
                AppLogger.onAdEvent(mContext, "embeded_ad", "click_card", adId, groupId,
                        EventParamsBuilder.make("log_extra", downloadAppExtra));
            }
            if (getCurrentArticleInfo() == null) {
                return;
            }
            ArticleDetailInfo.AdVideoInfo adVideoInfo = getCurrentArticleInfo().adVideoInfo;
            if (adVideoInfo == null || !TtUtils.isHttpUrl(adVideoInfo.url)) {
                return;
            }
            intent.setData(Uri.parse(adVideoInfo.url));
            if (!StringUtils.isEmpty(adVideoInfo.name)) {
                intent.putExtra("title", adVideoInfo.name);
            }
            if (!AppData.getInstance().isInsideDownloadManagerEnabled()) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_app_name", adVideoInfo.name);
                intent.putExtra("bundle_download_app_log_extra", downloadAppExtra);
            }
        }
        intent.putExtra("use_swipe", true);
        context.startActivity(intent);
    }

    /**
     * Finds the toolbar, ad and follow views, then sizes related-video thumbnails. The width is a
     * third of the screen minus padding, kept between item_image_width and item_image_max_width,
     * and the height keeps the item_image aspect. For example, a 1080 px screen with 60 px padding
     * gives 340 px; with a 226 px minimum and a 300 px maximum that becomes 300 px, and a 226x148
     * ratio gives 300 * 148 / 226 = 196 px.
     */
    protected void setupViews() {
        detailPresenter.showCommentDialog();
        shareHelper = new SourceIconLoader(getContext());
        rootView.setBackgroundResource(ColorUtils.getResId(R.color.material_activity_bg_color, false));
        toolBar = (DetailToolBar) findViewById(R.id.tool_bar);
        toolBar.setOnChildViewClickCallback(this);
        adLayout = findViewById(R.id.detail_ad_video_layout);
        followView = findViewById(R.id.follow_view);
        followView.setVisibility(VISIBLE);
        // WRAP_CONTENT is used when follow recommendations can grow the card.
        UIUtils.updateLayout(followView, -3, followDetailRecommend ? ViewGroup.LayoutParams.WRAP_CONTENT : getResources().getDimensionPixelOffset(R.dimen.detail_follow_height));

        // Integer arithmetic throughout, so each division truncates.
        Resources res = getResources();
        int maxImageWidth = res.getDimensionPixelSize(R.dimen.item_image_max_width);
        int imageH = res.getDimensionPixelSize(R.dimen.item_image_height);
        int imageW = res.getDimensionPixelSize(R.dimen.item_image_width);
        int widthPixels = res.getDisplayMetrics().widthPixels;
        int totalPadding = res.getDimensionPixelOffset(R.dimen.item_image_total_padding);
        int adTotalPadding = res.getDimensionPixelOffset(R.dimen.item_ad_total_padding);
        int columnWidth = (widthPixels - totalPadding) / 3;
        columnWidth = columnWidth < imageW ? imageW : columnWidth;
        imageWidth = columnWidth > maxImageWidth ? maxImageWidth : columnWidth;
        imageHeight = imageWidth * imageH / imageW;

        // The left-image style overrides the computed size with fixed dimensions.
        if (appSettings.isLeftImageStyle()) {
            imageWidth = getResources().getDimensionPixelOffset(R.dimen.item_image_left_width);
            imageHeight = getResources().getDimensionPixelOffset(R.dimen.item_image_left_height);
        }
        // Ad content width is the full screen width minus its own padding.
        contentWidth = widthPixels - adTotalPadding;
        maxContentWidth = contentWidth;

        loadingHelper = DiggAnimationView2.from(rootView);
        initAdVideoHelper();
    }

    /**
     * Sets the inflater, play mode, density and two LRU caches; each cache is given 8 and 8 as its
     * two size arguments.
     */
    private void initCaches() {
        Context context = getContext();
        mInflate = LayoutInflater.from(context);
        videoPlayMode = appSettings.getVideoPlayMode();
        density = context.getResources().getDisplayMetrics().density;
        detailBgColorRes = R.color.detail_activity_bg_color;
        articleInfoCache = new InfoLRUCache<>(8, 8);
        commentListCache = new InfoLRUCache<>(8, 8);
    }

    /**
     * Builds the list in a fixed header order (info, related videos, sofa) and a comment footer.
     * scrollToCommentAreaAnimated counts these headers to find the first comment, so adding or
     * reordering headers moves every comment scroll target.
     */
    protected void initRecyclerView(View view) {
        DetailViewHolder holder = new DetailViewHolder();
        holder.recyclerView = (MotionRecyclerView) view.findViewById(R.id.bottom_recycler_view);
        holder.recyclerView.setHasFixedSize(true);
        ExtendLinearLayoutManager manager = new ExtendLinearLayoutManager(mContext, 1, false);
        manager.setScrollEnabled(true);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setItemViewCacheSize(0);
        DimenUtils.setScrollEdge(holder.recyclerView, 48);
        holder.listView = holder.recyclerView;

        // A bottom margin equal to the toolbar height keeps the last rows from being covered by
        // the toolbar.
        UIUtils.updateLayoutMargin(holder.listView, -3, -3, -3, getResources().getDimensionPixelSize(R.dimen.tool_bar_height));
        // The page's own error view is used instead.
        UIUtils.setViewVisibility(view.findViewById(R.id.detail_error_view), View.GONE);
        // The page's loading view serves as the error view, and its retry click is cleared in
        // onDestroy.
        holder.errorView = getVideoDetailPage().getLoadingView();
        holder.errorView.setOnRetryClickListener(new ActionClickListener(this));
        ViewStatusHelper.setStatus(false, false, false);

        // The footer drives "load more": CommentFooterHolder.onLoadMore calls loadMoreComments for
        // the selected tab.
        View footer = mInflate.inflate(R.layout.ss_new_comment_footer, holder.recyclerView, false);
        View footerContent = footer.findViewById(R.id.ss_footer_content);
        holder.footer = new CommentFooterHolder(footerContent);
        holder.footer.hide();
        holder.moreText = (TextView) footer.findViewById(R.id.ss_more);
        holder.recyclerView.addFooterView(footer, null, false);

        View header1 = mInflate.inflate(R.layout.view_video_detail_header_related_video, holder.recyclerView, false);
        View header2 = mInflate.inflate(R.layout.view_video_detail_header_rob_sofa, holder.recyclerView, false);
        holder.relatedHolder = new RelatedVideoHolder(mContext, header1, imageWidth, imageHeight);
        holder.relatedHolder.setCategory(getShareLabel());
        holder.sofaHolder = new RobSofaHolder(header2);
        holder.sofaHolder.robSofaView.setOnClickListener(new ItemClickListener(this));

        View videoInfoView = mInflate.inflate(R.layout.view_video_detail_header_info, holder.recyclerView, false);
        holder.infoView = new VideoDetailInfoView(getContext(), videoInfoView);

        holder.followCard = new PgcFollowCard(getContext(), followView);

        if (followDetailRecommend) {
            holder.followCard.setCallback(new VideoStateListener2(this));
        }
        holder.followCard.setCategoryName(category);

        holder.recyclerView.addHeaderView(videoInfoView, null, false);
        holder.infoView.setSource(category);

        if (adId > 0L) {
            holder.infoView.setAdMoreVisible(true);
        }
        // Global layout listener on the list, removed again in onDestroy.
        layoutListener = new ScrollPositionListener(this);
        holder.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        holder.recyclerView.addHeaderView(header1, null, false);
        holder.recyclerView.addHeaderView(header2, null, false);
        initCommentAdapter(holder);
        // Must be assigned before updateZoomListener, which reads detailHolder.recyclerView.
        detailHolder = holder;
        updateZoomListener();
        holder.recyclerView.addOnScrollListener(scrollListener);

        holder.infoView.setCallback(commentActionListener);

        if (article != null) {
            setFavorIconSelected(article.mUserRepin);
            setToolBarVisibility(true);
        } else {
            setToolBarVisibility(false);
        }
    }

    /**
     * Returns the selected comment tab when it is neither loading nor exhausted, otherwise -1; -1
     * is also returned with no holder, no page set, or a display type that hides comments.
     */
    int findPendingTab(DetailViewHolder holder) {
        if (holder == null || holder.commentPageSet == null || isNoCommentDisplay()) {
            return -1;
        }

        int tabIndex = holder.commentPageSet.index;
        // flags[i] is true while tab i has a request in flight, and canShow becomes false once a
        // load returns no items.
        if (holder.commentPageSet.flags[tabIndex] || !holder.commentPageSet.pages[tabIndex].canShow) {
            return -1;
        }

        return tabIndex;
    }

    @Override
    public Article getCurrentItem() {
        return this.article;
    }

    /**
     * A handled login result is remembered and makes the next onResume refresh the account
     * session; request code 1003 restores a comment the presenter kept pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AuthResultHandler.handleActivityResult(requestCode, resultCode, data)) {
            loginResult = true;
        } else if (requestCode == 1003) {
            detailPresenter.restorePendingComment();
        }
    }

    /**
     * The first resume after bindArguments performs the initial load through refreshDetail; later
     * resumes only resume the stay tracker. Each resume also restarts stay timing if info is
     * loaded, re-attaches the play-complete listener, resumes a video paused by onPause, and
     * re-sends hint messages that onPause removed.
     */
    @Override
    public void onResume() {
        if (DEBUG) {
            Logger.d("VideoDetailContentView", "VideoDetailContentView.onResume:@" + Integer.toHexString(hashCode()));
        }

        if (orientationListener != null) {
            try {
                orientationListener.enable();
            } catch (IllegalStateException e) {
                Logger.throwException(e);
            }
        }

        DetailViewHolder holder = detailHolder;

        // firstResume is set in initDetailData and cleared here, so refreshDetail runs only once
        // per bind.
        if (firstResume) {
            firstResume = false;

            if (fromNotification) {
                JSONObject logParam = EventParamsBuilder.make(
                        "item_id", String.valueOf(itemId),
                        "aggr_type", String.valueOf(aggrType));
                AppLog.onEvent(getContext(), "apn", "notice", null, groupId, 0L, logParam);
            }

            refreshDetail();
        } else if (pageTracker != null) {
            pageTracker.resume(groupId);
        }

        if (holder != null && holder.followCard != null) {
            holder.followCard.refreshRelatedList();
        }

        if (article != null && adId > 0L && adButtonLayout != null) {
            adButtonLayout.bindAd(article.mBaseBtnAd);
        }

        videoPlayMode = appSettings.getVideoPlayMode();

        if (commentPresenter != null) {
            commentPresenter.resumeAll();
        }

        if (holder != null) {
            holder.adapter.onResume();
        }

        Article current = article;
        final long currentAdId = adId;
        // Stay time is only counted once detail info is loaded; otherwise all timing fields are
        // cleared so an unloaded page reports nothing.
        if (current != null && holder != null && holder.infoLoaded) {
            stayStartTime = System.currentTimeMillis();
            stayItemInfo = new ItemIdInfo(current.mGroupId, current.mItemId, current.mAggrType);
            stayAdId = currentAdId;

            // comment time is only counted once the list is scrolled past the headers
            if (holder.recyclerView != null) {
                // Header count 3 means position 3 is the first comment; a last visible position of
                // 3 or more means comments are on screen.
                int headerCount = holder.recyclerView.getHeaderViewsCount();
                if (holder.recyclerView.getLastVisiblePosition() >= headerCount && commentStartTime == 0L) {
                    commentStartTime = System.currentTimeMillis();
                }
            }
        } else {
            stayStartTime = 0L;
            stayItemInfo = null;
            stayAdId = 0L;
            commentStartTime = 0L;
        }

        if (current != null) {
            updateToolBarState(current);
        }

        // The flag is consumed here whether or not a login result arrived.
        if (loginResult) {
            SpipeData.getInstance().refreshSession(getActivity());
        }
        loginResult = false;

        if (videoController != null) {
            videoController.setPlayCompleteListener(videoControllerListener);
        }

        // resumePlayPending is set in onPause when the video was visible and not paused, so mode 3
        // resumes it; otherwise a fullscreen player just restores the activity's fullscreen state.
        if (resumePlayPending) {
            switchPlaybackMode(3, detailHolder);
        } else if (videoController != null && videoController.isFullScreen()) {
            FullScreenUtils.enterFullScreen(getActivity());
        }

        // The auto-play coordinator is told about resume and pause so it can hold auto-play while
        // the page is away.
        getAutoPlayCoordinator().setResumed(true);

        // Both hints are delayed 6 s after resume, and each pending flag is cleared once the
        // message is re-sent.
        if (showHintPending) {
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_SHOW_COMMENT_HINT), 6000L);
            showHintPending = false;
        }

        if (commentTipPending) {
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_HIDE_AT_COMMENT_HINT), 6000L);
            commentTipPending = false;
        }
    }

    public boolean isActionAllowed() {
        return isActive();
    }

    /**
     * Auto-play and the orientation listener follow window focus, so a dialog or another window
     * over the page stops rotation handling until focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (!isViewValid()) {
            return;
        }

        getAutoPlayCoordinator().setWindowFocused(hasWindowFocus);
        if (orientationListener != null) {
            if (hasWindowFocus) {
                try {
                    orientationListener.enable();
                } catch (IllegalStateException e) {
                    Logger.throwException(e);
                }
            } else {
                orientationListener.disable();
            }
        }

        if (hasWindowFocus) {
            FullScreenUtils.enterFullScreen(getActivity());
        }
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    /**
     * Only forwards the orientation when the article has a video and a controller exists.
     */
    void syncOrientation() {
        if (article == null || !article.hasVideo() || videoController == null) {
            return;
        }

        videoController.setOrientation(orientation);
    }

    /**
     * Pauses the video (mode 2), remembering whether it was playing so onResume can resume it;
     * reports the stay time if the loaded article is still the one being timed; then clears all
     * timing, saves settings, and removes pending hint messages, marking them to be re-sent on the
     * next resume.
     */
    @Override
    public void onPause() {
        if (DEBUG) {
            Logger.d("VideoDetailContentView", "VideoDetailContentView.onPause:@" + Integer.toHexString(hashCode()));
        }

        // The pending flag must be set before switchPlaybackMode, whose pause branch keeps
        // resumePlayPending only while the mode stays at 2.
        if (videoController != null) {
            if (videoController.isVideoVisible() && !videoController.isPaused()) {
                resumePlayPending = true;
            }
            switchPlaybackMode(2, detailHolder);
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }

        DetailViewHolder holder = detailHolder;
        Article current = article;
        // Reporting needs loaded info and a stay record for the same group, so a stay left from an
        // earlier article is not reported under the current one.
        if (holder != null && current != null && holder.infoLoaded
                && stayItemInfo != null && current.mGroupId == stayItemInfo.mGroupId) {
            reportStayDuration();
        }

        stayStartTime = 0L;
        stayItemInfo = null;
        stayAdId = 0L;
        commentStartTime = 0L;
        commentDuration = 0L;

        appSettings.saveSettings(appSettings.getApplication());

        if (holder != null) {
            holder.adapter.onPause();
        }

        getAutoPlayCoordinator().setResumed(false);

        if (ActivityUtils.shouldMonitor()) {
            FpsMonitor.getInstance().stop("detail_video");
        }

        // pending hint messages are re-sent on the next resume
        if (mainHandler.hasMessages(MSG_SHOW_COMMENT_HINT)
                || mainHandler.hasMessages(MSG_DISMISS_COMMENT_HINT)) {
            // Both comment-hint messages are removed together and replaced by one flag; onResume
            // then restarts the sequence from MSG_SHOW_COMMENT_HINT.
            mainHandler.removeMessages(MSG_SHOW_COMMENT_HINT);
            mainHandler.removeMessages(MSG_DISMISS_COMMENT_HINT);
            showHintPending = true;
        }
        if (mainHandler.hasMessages(MSG_HIDE_AT_COMMENT_HINT)) {
            mainHandler.removeMessages(MSG_HIDE_AT_COMMENT_HINT);
            commentTipPending = true;
        }
        // Runs hideGuideRunnable now, so a guide popup does not stay over the paused page.
        hideGuideRunnable.run();

        if (pageTracker != null) {
            pageTracker.pause(groupId);
        }
    }

    /**
     * Stops adapter work, pauses the loader and notifies the no-data view; the video was already
     * handled in onPause.
     */
    @Override
    public void onStop() {
        if (DEBUG) {
            Logger.d("VideoDetailContentView", "VideoDetailContentView.onStop:@" + Integer.toHexString(hashCode()));
        }

        if (detailHolder != null && detailHolder.adapter != null) {
            detailHolder.adapter.onStop();
        }

        if (commentPresenter != null) {
            commentPresenter.pauseAll();
        }

        if (noDataView != null) {
            noDataView.onActivityStop();
        }
    }

    /**
     * Tears down in order: the float ad window, event bus listeners, the shared controller's
     * media, the adapter and retry listener, loader tasks, handler messages, all controller
     * listeners set in getVideoController, the list's layout listener, zoom wiring, the message
     * bus, and finally the page tracker.
     */
    @Override
    public void onDestroy() {
        if (DEBUG) {
            Logger.d("VideoDetailContentView", "VideoDetailContentView.onDestroy:@" + Integer.toHexString(hashCode()));
        }

        // The layout change listener is only added while an AdDetailDialog is shown, so removal
        // here covers an ad dialog still open at destroy.
        removeOnLayoutChangeListener(layoutChangeListener);
        if (floatWindow != null) {
            floatWindow.detachBrowserFragment();
            floatWindow = null;
        }

        EventBus.unregister(NewMediaEvents.ARTICLE_INFO, articleInfoListener);
        appSettings.removeArticle(article);
        EventBus.unregister(NewMediaEvents.REMOVE_LIKE, removeLikeListener);

        // Media is released on the controller from the provider, which can differ from the cached
        // videoController field.
        IXGVideoController controller = ModuleContainer
                .getService(VideoControllerProvider.class)
                .getVideoController();
        if (controller != null) {
            controller.releaseMedia();
        }

        DetailViewHolder holder = detailHolder;
        if (holder != null) {
            holder.adapter.onDestroy();
            if (holder.errorView != null) {
                holder.errorView.setOnRetryClickListener(null);
            }
        }

        if (commentPresenter != null) {
            commentPresenter.cancelAll();
        }

        if (commentLoadRequested) {
            appSettings.setCommentLoadRequested(false);
        }

        // Passing null removes every pending message and runnable, including delayed hints and the
        // guide popup task.
        mainHandler.removeCallbacksAndMessages(null);

        if (videoListeners != null) {
            videoListeners.clear();
            videoListeners = null;
        }

        // The controller is shared with the page, so every listener set here is removed, or it
        // would keep calling into this destroyed view.
        if (videoController != null) {
            videoController.setFullScreenListener(null);
            videoController.setClickListener(null);
            videoController.setAutoPlayListener(null);
            videoController.setControlListener(null);
            videoController.setProgressListener((IXGVideoController.PlayProgressListener) null);
            videoController.setPlayCompleteListener(null);
        }

        // The listener field is nulled after removal, so a second onDestroy call does not remove
        // it again.
        if (holder != null && holder.recyclerView != null && layoutListener != null) {
            ViewTreeObserver vto = holder.recyclerView.getViewTreeObserver();
            if (vto != null) {
                vto.removeGlobalOnLayoutListener(layoutListener);
            }
            layoutListener = null;
        }

        // Zoom wiring exists only when updateZoomListener enabled it; both the list and the page's
        // video holder are detached from the shared scroller.
        if (zoomListener != null) {
            zoomListener = null;

            if (holder != null && holder.recyclerView != null) {
                holder.recyclerView.setZoomHandler(null, null);
            }

            getVideoDetailPage().getVideoHolder().attachScroller(null, null);
        }

        MessageBus.unregister(this);
        LeakMonitor.watch(this);

        if (pageTracker != null) {
            pageTracker.end(groupId);
            pageTracker.release();
        }
    }

    /**
     * Reverses the registration made in onAttachedToWindow.
     */
    public void unbindFromPage() {
        if (videoDetailPage != null) {
            videoDetailPage.removeLifecycleCallbacks(this);
        }
    }

    /**
     * Starts stay timing for the current article when the page is active. When the tracked group
     * differs from the article's, the old stay is reported and a new record started; for the same
     * group an existing start time is kept, so repeated calls do not restart the clock.
     */
    void startStayTracking(DetailViewHolder view) {
        if (view == null) {
            return;
        }

        Article item = article;
        if (isActive() && item != null) {
            // stayItemInfo null also takes this branch; reportStayDuration then returns at once
            // because it needs a stay record.
            if (stayItemInfo == null || stayItemInfo.mGroupId != item.mGroupId) {
                reportStayDuration();
                stayStartTime = 0L;
                stayItemInfo = new ItemIdInfo(item.mGroupId, item.mItemId, item.mAggrType);
            }

            stayAdId = adId;
            if (stayStartTime <= 0L) {
                stayStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Reports the time since stayStartTime when it exceeds 3 s. For example, a start at t and a
     * call at t + 5000 ms reports 5000, while t + 2500 ms reports nothing. Comment reading time is
     * folded into commentDuration and sent with it; auto-play entries use "stay_page_auto" plus
     * auto-play counts, and an ad page also sends "stay_page2" with the ad id as its value.
     */
    void reportStayDuration() {
        if (stayItemInfo == null || stayItemInfo.mGroupId <= 0L || stayStartTime <= 0L) {
            return;
        }

        // The caller is responsible for clearing stayStartTime afterwards; this method leaves it
        // set.
        long stayTime = System.currentTimeMillis() - stayStartTime;
        if (stayTime > stayThresholdMillis) {
            JSONObject param = new JSONObject();
            if (stayAdId > 0L) {
                try {
                    String json = "{\"ad_id\":" + stayAdId + "}";
                    param = new JSONObject(json);
                } catch (Exception e) {
                }
            }
            try {
                // An open comment interval is closed here, so a second report in the same stay
                // does not count it twice.
                if (commentStartTime != 0L) {
                    commentDuration += System.currentTimeMillis() - commentStartTime;
                    commentStartTime = 0L;
                }
                param.put("comment_duration", commentDuration);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            HashTag.addHashTagInfo(article, param);
            // The same type-one flag chooses go_detail_auto in logGoDetail, so entry and stay
            // events for one article use matching names.
            boolean autoPlay = FeedFlags.isTypeOne(feedFlags);
            if (autoPlay) {
                AutoPlayCoordinator.addAutoNumParams(getAutoPlayCoordinator(), param);
            }

            // logEventWithDuration sends "stay_page" and "stay_page_auto" only as v3 events and
            // adds page_type "video" to both.
            logEventWithDuration(autoPlay ? "stay_page_auto" : "stay_page", stayItemInfo, stayTime, param);
            if (stayAdId > 0L) {
                logEventWithDuration("stay_page2", stayItemInfo, stayAdId);
            }
        }
    }

    /**
     * Refreshes toolbar counts and the favorite icon from the article; the icon is only synced for
     * display type 0, and writing is disabled when the article bans comments.
     */
    private void updateToolBarState(Article article) {
        if (article == null) {
            return;
        }

        switch (getCurrentDisplayType()) {
            case 0:
                if (isViewValid()) {
                    setFavorIconSelected(article.mUserRepin);
                }
                break;
            default:
                break;
        }

        // Counts are written only while the view is valid, so a detached page does not touch the
        // toolbar.
        boolean writeCommentEnabled = true;
        int commentCount = article.mCommentCount;
        int likeCount = article.mRepinCount;

        if (article.mBanComment) {
            writeCommentEnabled = false;
        }

        if (isViewValid()) {
            setCommentCount(commentCount);
            setWriteCommentEnabled(writeCommentEnabled);
            setLikeCount(likeCount);
        }
    }

    void setToolBarVisibility(boolean visible) {
        UIUtils.setViewVisibility(toolBar, visible ? View.VISIBLE : View.GONE);
    }

    private void setCommentCount(int count) {
        toolBar.setCommentCount(count);
    }

    private void setLikeCount(int count) {
        toolBar.updateLikeCount(count);
    }

    private void setWriteCommentEnabled(boolean enabled) {
        toolBar.setWriteCommentEnabled(enabled);
    }

    private void setFavorIconSelected(boolean selected) {
        if (toolBar != null) {
            toolBar.setLikeIconSelected(selected);
        }
    }

    /**
     * Logs the click as an enter-comment event first; when interaction is disabled a hint dialog
     * (source 1) replaces the scroll.
     */
    private void onCommentAreaClick() {
        logEnterComment("click", "detail");

        if (!appSettings.isInteractiveEnabled()) {
            showInteractiveHintDialog(1);
        } else {
            scrollToCommentArea(false, 4, false);
        }
    }

    public void showToastById(int type, int resId) {
        if (isViewValid()) {
            UIUtils.displayToast(mContext, resId);
        }
    }

    /**
     * 0 when there is no article; types 1 and 2 hide comments (see isNoCommentDisplay and
     * reportPageModeOnce).
     */
    public int getCurrentDisplayType() {
        Article item = getCurrentItem();
        return item == null ? 0 : item.getDisplayType();
    }

    /**
     * True for the two display types that remove the comment area, which stops comment loads and
     * the comment auto-open.
     */
    private boolean isNoCommentDisplay() {
        int displayType = getCurrentDisplayType();
        return displayType == 1 || displayType == 2;
    }

    /**
     * Ignores all messages once the view is no longer valid; the comment presenter gets each
     * message first, and only the ones it does not consume reach the switch.
     */
    @Override
    public void handleMsg(Message msg) {
        // Messages posted before detach, such as a delayed enter or a load result, are dropped
        // silently here.
        if (!isViewValid() || (detailPresenter != null && detailPresenter.handleMessage(msg))) {
            return;
        }

        switch (msg.what) {
            case MSG_ENTER_DETAIL:
                onEnterDetail((Article) msg.obj);
                break;
            case MSG_AUTO_PLAY_NEW:
                if (msg.arg1 != 0) {
                    switchPlaybackMode(msg.arg1, detailHolder);
                }
                break;
            // The show step also schedules MSG_DISMISS_COMMENT_HINT 2380 ms later.
            case MSG_SHOW_COMMENT_HINT:
                showCommentHint();
                mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_DISMISS_COMMENT_HINT), 2380L);
                break;
            case MSG_DISMISS_COMMENT_HINT:
                showCommentHint();
                break;
            case MSG_HIDE_AT_COMMENT_HINT:
                dismissCommentHint();
                break;
            // Comment load results: what 1003 is treated as success and 1004 as failure, and any
            // other object is ignored.
            case 1003:
            case 1004:
                boolean success = msg.what == 1003;
                if (msg.obj instanceof CommentRequest) {
                    onItemActionResult((CommentRequest) msg.obj, success);
                }
                break;
            case 10001:
                showToastById(0, R.string.toast_report_ok);
                break;
            case 10002:
                showToastById(0, R.string.toast_report_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the toolbar's red-packet tip when the toolbar is on screen; bindArticleInfo schedules
     * the message that triggers this instead of the comment hint when red packets are enabled.
     */
    private void dismissCommentHint() {
        if (toolBar != null && toolBar.isShown()) {
            toolBar.showRedPacketTip();
        }
    }

    /**
     * The toolbar's jump animation plays only for articles with at least 8 comments, while
     * attached, with a visible toolbar and no comment jump pending.
     */
    private void showCommentHint() {
        boolean enable = article != null && article.mCommentCount >= 8;

        if (attached && !commentJumpPending && enable && toolBar != null && toolBar.isShown()) {
            toolBar.playCommentJumpAnimation();
        }
    }

    /**
     * Source 0 is the feed-comment hint and 1 the detail-comment hint; any other source shows
     * nothing.
     */
    private void showInteractiveHintDialog(int source) {
        int messageId = 0;
        switch (source) {
            case 0:
                messageId = R.string.hint_interactive_feed_comment;
                break;
            case 1:
                messageId = R.string.hint_interactive_detail_comment;
                break;
            default:
                break;
        }

        if (messageId != 0) {
            AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
            builder.setTitle(R.string.tip);
            builder.setMessage(messageId);
            builder.setNegativeButton(R.string.disable, new DismissDialogListener(this));
            builder.setPositiveButton(R.string.enable, new ConfirmDialogListener(this));
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Same as the animated variant without the anchored offset.
     */
    void scrollToCommentArea(boolean openComments, int source, boolean needGuide) {
        scrollToCommentAreaAnimated(openComments, source, needGuide, false);
    }

    /**
     * Scrolls the list to the comment area and records zoom changes. The target position starts
     * from posFix (the header count for most sources, 2 for source 4); for example, with three
     * headers, source 4 goes to position 2 and the others to position 3. A jump id adds the
     * comment's index and highlights that row. With a comment-button tap while comments are
     * already visible, the list goes back to the top instead.
     */
    void scrollToCommentAreaAnimated(boolean openComments, int source, boolean needGuide,
                                     boolean show) {
        int posFix = 2;
        if (!isViewValid() || detailHolder == null) {
            return;
        }

        DetailViewHolder holder = detailHolder;
        // Headers come first in the list, so the header count is the index of the first comment
        // row.
        int headerCount = holder.recyclerView.getHeaderViewsCount();

        Article current = getCurrentItem();
        // A floating ("natant") article with a guide request is treated as source 2.
        if (current != null && current.isNatant() && needGuide) {
            source = 2;
        }

        // A pending jump to a specific comment overrides any caller's source.
        if (jumpCommentId != 0L) {
            source = 8;
        }

        switch (source) {
            case 1:
                posFix = headerCount;
                break;
            case 2:
                posFix = headerCount;
                break;
            case 4:
                if (!shouldScrollPastHeader()) {
                    posFix = 1;
                }
                break;
            case 8:
                posFix = headerCount;
                break;
            default:
                posFix = headerCount;
                break;
        }

        int pos = posFix + 0;

        // Acts as a toggle for the comment button: when the list is already scrolled and the
        // target row is visible, it returns to the top and re-enables the normal-entry flags.
        if (holder.recyclerView.getFirstVisiblePosition() > 0 && holder.recyclerView.getLastVisiblePosition() >= pos
                && source == 4) {
            normalEnter = true;
            autoScrollAllowed = true;
            pos = 0;
        }

        // Any scroll past the top marks the comment-visibility tracking as pending.
        if (pos > 0) {
            commentScrollPending = true;
        }

        // For example, with posFix 3 and the comment at adapter index 4, the target becomes 7 and
        // the highlight goes to 7 - 3 = 4.
        if (jumpCommentId != 0L) {
            int commentPosition = holder.adapter.indexOfComment(jumpCommentId);
            if (commentPosition >= 0) {
                pos += commentPosition;
            }
        }

        // Exceptions from the scroll helpers are swallowed, so a bad position leaves the list
        // where it is.
        try {
            int anchorCount = appSettings.getCommentJumpOffset();
            // The anchored variant offsets the target by the height of the given number of related
            // rows plus 20 dp, so some related videos stay visible above the comments.
            if (show && anchorCount > 0) {
                int offset = holder.relatedHolder != null
                        ? holder.relatedHolder.measureHeight(anchorCount) + (int) UIUtils.dip2Px(mContext, 20.0F)
                        : 0;
                RecyclerViewHelper.scrollToPosition(holder.recyclerView, pos, offset);
            } else if (source == 8) {
                holder.adapter.setHighlightPosition(pos - posFix);
                RecyclerViewHelper.scrollToPosition(holder.recyclerView, pos, (int) UIUtils.dip2Px(mContext, 50.0F));
            } else {
                RecyclerViewHelper.scrollToPosition(holder.recyclerView, pos);
            }
        } catch (Exception e) {
        }

        if (holder.adapter.hasLoaded) {
            holder.adapter.hasLoaded = false;
        }
        // Opening the drawer only logs; otherwise scrollToCommentTop marks comments as shown and
        // may open input.
        if (openComments) {
            logDetailEvent("handle_open_drawer");
        } else {
            scrollToCommentTop();
        }

        // Scrolling into comments shrinks a zoomed player ("reduction") and scrolling to the top
        // expands it ("enlargement"); an event is logged only when the header actually changed.
        if (canZoomPlayer()) {
            String label;
            if (pos > 0) {
                label = restoreZoom(holder) ? "reduction" : null;
            } else if (holder.recyclerView.expandHeader(1.0F)) {
                label = "enlargement";
            } else {
                label = null;
            }
            if (!TextUtils.isEmpty(label)) {
                MobClickCombiner.onEvent(mContext, "video_player", label, groupId, 0L,
                        EventParamsBuilder.make("action_type", "comment_button"));
            }
        }
    }

    /**
     * Marks comments as shown on the first scroll into them: binds a page set that was loaded
     * while hidden, shows the emoticon guide, and opens the comment input when the article has no
     * comments.
     */
    void scrollToCommentTop() {
        if (!isViewValid()) {
            return;
        }
        DetailViewHolder holder = detailHolder;
        if (holder == null) {
            return;
        }
        if (holder.adapter.hasLoaded) {
            holder.adapter.hasLoaded = false;
        }

        // With zero comments there is nothing to read, so the input opens instead.
        if (article != null && article.mCommentCount == 0) {
            openCommentInput(false);
        }

        // commentShown is reset in refreshDetail, so this block runs once per article load.
        if (!holder.commentShown) {
            holder.commentShown = true;
            if (holder.adapter.isEmpty() && holder.commentPageSet != null) {
                bindCommentList(holder, holder.commentPageSet);
            }
            showEmoticonGuide();
        }
    }

    /**
     * Scrolls to the first position only when the list exists and is not GONE.
     */
    void ensureListVisible() {
        if (detailHolder == null || detailHolder.recyclerView == null
                || detailHolder.recyclerView.getVisibility() == View.GONE) {
            return;
        }

        RecyclerViewHelper.scrollToPosition(detailHolder.recyclerView, 0);
    }

    @Override
    public long getCurrentAdId() {
        return adId;
    }

    /**
     * Display types 1 and 2 hide the toolbar, footer and sofa and empty the adapter; any other
     * type shows them and rebinds the cached comments. The page-mode event is logged after either
     * case.
     */
    private void updateToolBarForDisplayType() {
        if (getCurrentItem() == null || detailHolder == null) {
            return;
        }

        // The page mode comes from the article, so this runs again after every refreshDetail.
        switch (getCurrentDisplayType()) {
            case 1:
            case 2:
                if (isViewValid()) {
                    setToolBarVisibility(false);
                }
                detailHolder.footer.hide();
                detailHolder.sofaHolder.setVisible(false);
                detailHolder.adapter.setItems((List) null);
                detailHolder.adapter.notifyDataSetChanged();
                break;
            default:
                if (isViewValid()) {
                    setToolBarVisibility(true);
                }
                detailHolder.sofaHolder.setVisible(true);
                if (detailHolder.commentPageSet != null) {
                    bindCommentList(detailHolder, detailHolder.commentPageSet);
                }
                break;
        }

        // Logs at most once per view, even across article switches.
        reportPageModeOnce();
    }

    /**
     * Flips the favorite state of the article, updates its count (never below zero), logs
     * rt_favorite or rt_unfavorite, and dispatches action 18 (add) or 19 (remove) with the current
     * ad id. The category is "related" whenever the article is not the one the page was opened
     * from.
     */
    public void toggleFavorite() {
        Article current = article;
        if (current == null) {
            return;
        }
        JSONObject positionParams = EventParamsBuilder.makeExtra("position", "detail");
        long currentAdId = this.adId;
        // The model is changed before any dispatch, so the toolbar count updates at once
        // regardless of the request's outcome.
        current.mUserRepin = !current.mUserRepin;
        int action;
        if (current.mUserRepin) {
            current.mRepinCount++;
            String categoryName;
            if (!isRelatedArticle) {
                categoryName = "related";
            } else {
                categoryName = category;
            }
            JSONObject params = new JSONObject();
            EventParamsBuilder.copy(params, positionParams);
            EventParamsBuilder.put(params, "category_name", categoryName, "group_id", String.valueOf(current.mGroupId), "enter_from",
                    CategoryUtils.getEnterFrom(categoryName), "author_id",
                    current.mPgcUser == null ? "" : String.valueOf(current.mPgcUser.userId), "article_type", "video");
            EventV3Logger.onEvent("rt_favorite", params);
            action = 18;
        } else {
            // For example, a count of 0 that goes to -1 is clamped back to 0.
            current.mRepinCount--;
            if (current.mRepinCount < 0) {
                current.mRepinCount = 0;
            }
            String categoryName;
            if (!isRelatedArticle) {
                categoryName = "related";
            } else {
                categoryName = category;
            }
            JSONObject params = new JSONObject();
            EventParamsBuilder.copy(params, positionParams);
            EventParamsBuilder.put(params, "category_name", categoryName, "group_id", String.valueOf(groupId), "enter_from",
                    CategoryUtils.getEnterFrom(categoryName));
            EventV3Logger.onEvent("rt_unfavorite", params);
            action = 19;
        }
        // The time of the last favorite change is saved on both paths.
        appSettings.putLongPref("last_repin_time", System.currentTimeMillis());
        List<Platform> platforms = accountManager.getLoggedInPlatforms();
        if (current.mUserRepin) {
            if (appSettings.isRepinShareEnabled() && !platforms.isEmpty()) {
                actionHandler.dispatchActionWithExtra(action, current, null, currentAdId);
            } else {
                actionHandler.dispatchActionWithExtra(action, current, null, currentAdId);
            }
        } else {
            actionHandler.dispatchActionWithExtra(action, current, null, currentAdId);
        }
        // Only the count is refreshed here; the icon is synced in updateToolBarState on the next
        // resume.
        setLikeCount(current.mRepinCount);
    }

    /**
     * A comment ban disables the write button instead of opening input; otherwise a zoomed player
     * is shrunk first so the input does not cover an enlarged video.
     */
    private void openCommentInput(boolean focus) {
        SpipeItem item = getCurrentItem();
        if (item != null) {
            if (item.mBanComment) {
                if (isViewValid()) {
                    setWriteCommentEnabled(false);
                }
            } else if (detailPresenter != null) {
                if (isPlayerZoomEnabled()) {
                    restoreZoom(detailHolder);
                }
                detailPresenter.showCommentInput("", 0L, true, focus);
            }
        }
    }

    /**
     * Removes a deleted comment locally, lowers the page total and article count, rebinds the list
     * and toolbar, and then always asks the update manager to delete it on the server, even when
     * the comment was not in the local page set.
     */
    void onCommentDeleted(CommentItem item) {
        if (item == null) {
            return;
        }

        DetailViewHolder holder = detailHolder;
        if (holder == null || holder.commentPageSet == null) {
            return;
        }

        // removeItem reports whether the comment was found; counts are only changed in that case.
        if (holder.commentPageSet.removeItem(1, item.mId)) {
            CommentPage page = holder.commentPageSet.pages[holder.commentPageSet.index];
            if (page.totalNumber > 0) {
                page.totalNumber--;
            }

            article.mCommentCount--;
            holder.adapter.setItems(page.items);
            holder.adapter.notifyDataSetChanged();

            bindCommentList(detailHolder, detailHolder.commentPageSet);
            updateToolBarState(article);
        }

        // Group id 0 is sent when there is no article.
        Article current = getCurrentItem();
        long target = current != null ? current.mGroupId : 0L;
        UpdateItemManager.getInstance(getContext()).requestDelete(target, item.mId);
    }

    /**
     * Opens the action panel for the current video and logs which entry point opened it; pcat
     * stays null when there is no category, and becomes "related" for an article that is not the
     * one the page was opened from.
     */
    void showMoreActionDialog(VideoActionDialog.DisplayMode style) {
        Article current = getCurrentItem();
        if (actionDialog == null || current == null) {
            return;
        }

        OfflineVideoInfo info = new OfflineVideoInfo();
        info.videoId = current.mVid;
        info.title = current.mTitle;
        info.time = current.mVideoDuration;

        // The same value is passed as both the page name and the label.
        String pcat = null;
        if (!TextUtils.isEmpty(category)) {
            pcat = isRelatedArticle ? category : "related";
        }

        actionDialog.showDialog(new ArticleActionInfo(current, 0L, info), style, pcat, shareCallback, pcat);
        // Only the player "more" and player share styles log an event here; other styles just open
        // the dialog.
        if (VideoActionDialog.DisplayMode.DETAIL_PLAYER_MORE.equals(style)) {
            JSONObject params = new JSONObject();
            EventParamsBuilder.put(params,
                    "category_name", category != null ? category : "",
                    "group_id", String.valueOf(current.mGroupId),
                    "item_id", String.valueOf(current.mItemId),
                    "position", "detail",
                    "section", "point_panel",
                    "fullscreen", "fullscreen");
            try {
                params.put("log_pb", current.mLogPassBack);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            EventV3Logger.onEvent("click_point_panel", params);
        } else if (VideoActionDialog.DisplayMode.DETAIL_PLAYER.equals(style)) {
            JSONObject params = EventParamsBuilder.make(
                    "category_name", getShareLabel(),
                    "group_id", String.valueOf(current.mGroupId),
                    "item_id", String.valueOf(current.mItemId),
                    "position", style.position,
                    "section", style.section,
                    "fullscreen", "fullscreen");
            try {
                params.put("log_pb", current.mLogPassBack);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            EventV3Logger.onEvent("click_share_button", params);
        }
    }

    /**
     * Shrinks a zoomed player, then opens the bottom panel. The log label is chosen in priority
     * order: "push" for a notification entry, then "search" for a search entry, then the share
     * label, and finally "related" if that is empty.
     */
    void showBottomShareDialog(VideoActionDialog.DisplayMode style) {
        Article current = getCurrentItem();
        if (actionDialog == null || current == null) {
            return;
        }

        if (isPlayerZoomEnabled()) {
            restoreZoom(detailHolder);
        }

        OfflineVideoInfo info = new OfflineVideoInfo();
        info.videoId = current.mVid;
        info.title = current.mTitle;
        info.time = current.mVideoDuration;

        String pageName = getShareLabel();

        // For example, a search entry that came from a notification is still labelled "search",
        // because the search check runs last.
        String label;
        if (videoDetailPage != null && videoDetailPage.isFromNotification()) {
            label = "push";
        } else {
            label = pageName;
        }
        if ("click_search".equals(getDetailSrcLabel())) {
            label = "search";
        }
        if (TextUtils.isEmpty(label)) {
            label = "related";
        }
        actionDialog.showDialog(new ArticleActionInfo(current, 0L, info), style, pageName, shareCallback, label);
        if (style == VideoActionDialog.DisplayMode.DETAIL_MORE) {
            JSONObject params = new JSONObject();
            EventParamsBuilder.put(params,
                    "category_name", label,
                    "group_id", String.valueOf(current.mGroupId),
                    "item_id", String.valueOf(current.mItemId),
                    "position", "detail",
                    "section", "point_panel",
                    "fullscreen", "notfullscreen");
            try {
                params.put("log_pb", current.mLogPassBack);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            EventV3Logger.onEvent("click_point_panel", params);
        } else if (style == VideoActionDialog.DisplayMode.DETAIL_BOTTOM_SHARE) {
            JSONObject params = EventParamsBuilder.make(
                    "category_name", getShareLabel(),
                    "group_id", String.valueOf(current.mGroupId),
                    "item_id", String.valueOf(current.mItemId),
                    "position", style.position,
                    "section", style.section,
                    "fullscreen", "notfullscreen");
            try {
                params.put("log_pb", current.mLogPassBack);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            EventV3Logger.onEvent("click_share_button", params);
        }
    }

    /**
     * Opens the panel directly at one service without logging.
     */
    void showActionDialogAt(VideoActionDialog.DisplayMode style, int service) {
        Article current = getCurrentItem();
        if (actionDialog != null && current != null) {
            OfflineVideoInfo info = new OfflineVideoInfo();
            info.videoId = current.mVid;
            info.title = current.mTitle;
            info.time = current.mVideoDuration;

            String pageName = getShareLabel();
            actionDialog.showAt(new ArticleActionInfo(current, 0L, info), style, service, pageName);
        }
    }

    /**
     * A category gives itself, or "related" when the article is not the one the page was opened
     * from; without a category, list types 8 and 10 give "profile", 11 gives "my_video", and any
     * other gives "others".
     */
    String getShareLabel() {
        String label;
        if (!TextUtils.isEmpty(category)) {
            label = isRelatedArticle ? category : "related";
        } else {
            switch (listType) {
                case 8:
                case 10:
                    label = "profile";
                    break;
                case 11:
                    label = "my_video";
                    break;
                default:
                    label = "others";
                    break;
            }
        }
        return label;
    }

    /**
     * enterCommentSent is reset in refreshDetail, so "enter_comment" is logged at most once per
     * article load, whichever path (click, pull or scroll) comes first.
     */
    void logEnterComment(String enterType, String position) {
        if (detailHolder != null && !detailHolder.enterCommentSent) {
            detailHolder.enterCommentSent = true;
            logEventWithDuration("enter_comment", article, adId, EventParamsBuilder.make("enter_type", enterType, "position", position));
        }
    }

    /**
     * Logs the comment-hiding page mode once per view; the article must be non-null, which
     * updateToolBarForDisplayType checks before calling. Display types other than 1 and 2 log
     * nothing but still use up the single report.
     */
    public void reportPageModeOnce() {
        Article current = getCurrentItem();
        if (!displayTypeReported) {
            displayTypeReported = true;
            String label = "";
            switch (current.getDisplayType()) {
                case 1:
                    label = "no_comments_mode";
                    break;
                case 2:
                    label = "hide_mode";
                    break;
                default:
                    break;
            }
            if (!StringUtils.isEmpty(label)) {
                logItemEvent(label, current);
            }
        }
    }

    void logDetailEvent(String label) {
        MobClickCombiner.onEvent(getContext(), "detail", label);
    }

    protected void logItemEvent(String label, ItemIdInfo info) {
        if (info != null && info.mGroupId > 0L) {
            JSONObject object = EventParamsBuilder.make("item_id", String.valueOf(info.mItemId), "aggr_type",
                    String.valueOf(info.mAggrType));
            MobClickCombiner.onEvent(getContext(), "detail", label, info.mGroupId, 0L, object);
        }
    }

    /**
     * Starts the stay tracker with enter-from and category derived from the source label; it needs
     * article to be set.
     */
    private void startPageTracking() {
        if (pageTracker != null) {
            String detailSrcLabel = getDetailSrcLabel();
            pageTracker.start(groupId, itemId, CategoryUtils.getEnterFrom(detailSrcLabel),
                    CategoryUtils.getCategoryName(detailSrcLabel), article.mLogPassBack);
        }
    }

    /**
     * An explicit detailSource wins; otherwise the label comes from the list type. For example,
     * listType 1 with category "game" gives "click_game"; listType 1 without a category, and
     * unknown types, return the empty or null source unchanged.
     */
    public String getDetailSrcLabel() {
        String label = detailSource;
        if (StringUtils.isEmpty(label)) {
            if (listType == 1) {
                if (!StringUtils.isEmpty(category)) {
                    label = "click_" + category;
                }
            } else if (listType == 3) {
                label = "click_search";
            } else if (listType == 6) {
                label = "click_video_history";
            } else if (listType == 7) {
                label = "click_video_like";
            } else if (listType == 8) {
                label = "click_pgc";
            } else if (listType == 10) {
                label = "click_homepage";
            } else if (listType == 11) {
                label = "click_my_video";
            }
        }
        return label;
    }

    /**
     * Overload without extra parameters.
     */
    protected void logEventWithDuration(String event, ItemIdInfo info, long value) {
        logEventWithDuration(event, info, value, null);
    }

    /**
     * Sends an event in the old format, the v3 format, or both. For example, "stay_page_auto" ends
     * with "_auto" and so skips the old format but goes out as v3 with stay_time; "stay_page2" and
     * "enter_comment" go out in the old format only. Both v3 branches read info.mGroupId, so
     * callers sending go_detail or stay_page events must pass non-null info.
     */
    protected void logEventWithDuration(String event, ItemIdInfo info, long value, JSONObject extra) {
        String detailSrcLabel = getDetailSrcLabel();
        if (StringUtils.isEmpty(event)) {
            return;
        }
        long eventItemId = info != null ? info.mItemId : 0L;
        int eventAggrType = info != null ? info.mAggrType : 0;
        JSONObject params = extra;
        if (params == null) {
            params = new JSONObject();
        }
        try {
            // Existing item_id and aggr_type keys in the caller's JSON are kept; missing ones are
            // filled from info, or 0 without info.
            if (!params.has("item_id")) {
                params.put("item_id", eventItemId);
            }
            if (!params.has("aggr_type")) {
                params.put("aggr_type", eventAggrType);
            }
            if (event.startsWith("stay_page")) {
                params.put("page_type", "video");
            }
        } catch (Exception e) {
        }
        // go_detail and stay_page, with or without "_auto", are sent only in the v3 form below.
        if (!event.endsWith("_auto") && !StringUtils.equal("go_detail", event) && !StringUtils.equal("stay_page", event)) {
            MobClickCombiner.onEvent(getContext(), event, detailSrcLabel, info != null ? info.mGroupId : 0L, value,
                    params);
        }
        // v3 parameters copy the ones built above and add enter-from, category, group id, log
        // pass-back and, when known, the author id.
        if (StringUtils.equal("go_detail", event) || StringUtils.equal("go_detail_auto", event)) {
            JSONObject v3Params = new JSONObject();
            EventParamsBuilder.copy(v3Params, params);
            EventParamsBuilder.put(v3Params, "enter_from", CategoryUtils.getEnterFrom(detailSrcLabel), "category_name",
                    CategoryUtils.getCategoryName(detailSrcLabel), "group_id",
                    String.valueOf(info.mGroupId), "article_type", "video");
            if (article != null) {
                EventParamsBuilder.put(v3Params, "log_pb", article.mLogPassBack);
                if (article.mPgcUser != null) {
                    EventParamsBuilder.put(v3Params, "author_id", String.valueOf(article.mPgcUser.userId));
                }
            }
            EventV3Logger.onEvent(event, v3Params);
        }
        if (StringUtils.equal("stay_page", event) || StringUtils.equal("stay_page_auto", event)) {
            JSONObject v3Params = new JSONObject();
            EventParamsBuilder.copy(v3Params, params);
            EventParamsBuilder.put(v3Params, "enter_from", CategoryUtils.getEnterFrom(detailSrcLabel), "category_name",
                    CategoryUtils.getCategoryName(detailSrcLabel), "stay_time", String.valueOf(value),
                    "group_id", String.valueOf(info.mGroupId));
            if (article != null) {
                EventParamsBuilder.put(v3Params, "log_pb", article.mLogPassBack);
            }
            EventV3Logger.onEvent(event, v3Params);
        }
    }

    /**
     * The ad id is passed as the event value; the extra JSON carries gd_ext_json, the source group
     * id and hashtag and auto-play details.
     */
    private void logGoDetail(ItemIdInfo info, long adId) {
        JSONObject extJson = getExtJsonObj();
        HashTag.addHashTagInfo(article, extJson);
        boolean autoPlay = FeedFlags.isTypeOne(feedFlags);
        if (autoPlay) {
            AutoPlayCoordinator.addAutoNumParams(getAutoPlayCoordinator(), extJson);
        }
        logEventWithDuration(autoPlay ? "go_detail_auto" : "go_detail", info, adId, extJson);
    }

    /**
     * Returns null when there is no gd_ext_json and no source group id; malformed gd_ext_json is
     * ignored, and only the source group id is kept in that case.
     */
    private JSONObject getExtJsonObj() {
        JSONObject obj = null;
        try {
            if (!StringUtils.isEmpty(gdExtJson)) {
                try {
                    obj = new JSONObject(gdExtJson);
                } catch (Exception e) {
                }
            }

            if (fromGid > 0L) {
                if (obj == null) {
                    obj = new JSONObject();
                }
                obj.put("from_gid", fromGid);
            }
        } catch (JSONException exp) {
        }
        return obj;
    }

    /**
     * Dismisses the emoticon guide after opening input so it does not cover the input.
     */
    private void onWriteButtonClicked(boolean focus) {
        logDetailEvent("write_button");
        openCommentInput(focus);
        hideGuideRunnable.run();
    }

    void onLikeClicked() {
        toggleFavorite();
    }

    private void onCommentButtonClicked() {
        onCommentAreaClick();
    }

    /**
     * Entry point after construction: stores the bundle, builds data and views, then runs onStart
     * and onResume directly so the first resume performs the initial load.
     */
    public void bindArguments(Bundle arguments) {
        setArguments(arguments);
        initDetailData();
        onStart();
        onResume();
    }

    /**
     * Both checks need the view attached and the page active; the page must be set before either
     * is called.
     */
    @Override
    public boolean isViewValid() {
        return attached && getVideoDetailPage().isActive();
    }

    @Override
    public boolean isActive() {
        return attached && getVideoDetailPage().isActive();
    }

    /**
     * When the page is not active the user sees the network-unavailable toast.
     */
    @Override
    public void onWriteCommentClick() {
        if (isActionAllowed()) {
            onWriteButtonClicked(false);
        } else {
            ToastUtils.showToast(mContext, R.string.network_unavailable);
        }
    }

    @Override
    public void onCollectClick() {
        if (isActionAllowed()) {
            onLikeClicked();
        }
    }

    @Override
    public void onCommentClick() {
        if (isActionAllowed()) {
            onCommentButtonClicked();
        } else {
            ToastUtils.showToast(mContext, R.string.network_unavailable);
        }
    }

    @Override
    public void onEmoticonClick() {
        if (isActionAllowed()) {
            onWriteButtonClicked(true);
        }
    }

    @Override
    public void onShareClick() {
        showBottomShareDialog(VideoActionDialog.DisplayMode.DETAIL_BOTTOM_SHARE);
    }

    /**
     * Shrinks a zoomed player on a layout change, but not in fullscreen or while the page is
     * hidden.
     */
    public void restoreZoomOnLayoutChange() {
        if (!DimenUtils.isFullScreen(mContext) && videoDetailPage.isShowing() && isPlayerZoomEnabled()) {
            restoreZoom(detailHolder);
        }
    }

    /**
     * Records what to play, then asks for the video ad through the network-aware helper.
     */
    private void setPlayParams(String videoId, int width, int height) {
        this.videoId = videoId;
        this.playMode = 0;
        this.playWidth = width;
        this.playHeight = height;
        loadVideoAd();
    }

    /**
     * Takes the page's controller on first use and attaches this view's listeners once; onDestroy
     * removes them. Called from setupViews through initAdVideoHelper, so the page must already
     * have a controller then.
     */
    protected IXGVideoController getVideoController() {
        if (videoController == null) {
            videoController = videoDetailPage.getVideoController();
            videoController.setFullScreenListener(videoListener);
            videoController.setClickListener(videoStateListener);
            videoController.setAutoPlayListener(videoEventListener);
            videoController.setControlListener(controllerCallback);
            videoController.setProgressListener(controllerStateListener);
        }
        return videoController;
    }

    /**
     * Created on first use with a play-info listener; both logging and playback share this
     * instance.
     */
    protected AutoPlayCoordinator getAutoPlayCoordinator() {
        if (autoPlayCoordinator == null) {
            autoPlayCoordinator = new AutoPlayCoordinator(false);
            autoPlayCoordinator.setPlayInfoListener(new PlayInfoListener(this));
        }
        return autoPlayCoordinator;
    }

    /**
     * Created only once and only when the last/next button setting is on.
     */
    private void initAdVideoHelper() {
        if (adVideoHelper == null && AppData.getInstance().isLastNextBtnEnabled()) {
            adVideoHelper = new LastNextCoordinator(getVideoController());
            adVideoHelper.setProvider(new NextArticleProvider(this));
            adVideoHelper.setArticle(article);
        }
    }

    /**
     * Switches to the given article and, on success, selects it in the first album dialog found in
     * the queue.
     */
    boolean dispatchArticleToDialog(Article article, int feedFlags) {
        if (article == null || !isViewValid()) {
            return false;
        }

        boolean switched = canRecordProgress(article, feedFlags, adId);
        if (switched && dialogQueue != null && !dialogQueue.isEmpty()) {
            for (FloatDialog dialog : dialogQueue) {
                if (dialog instanceof VideoAlbumDialog) {
                    ((VideoAlbumDialog) dialog).selectArticle(article);
                    break;
                }
            }
        }
        return switched;
    }

    /**
     * Uses group id 0 when there is no article.
     */
    void loadVideoAd() {
        long currentAdId = getCurrentAdId();
        long gid = getCurrentItem() == null ? 0L : getCurrentItem().mGroupId;
        VideoLayoutUtils.runIfNetworkAvailable(mContext, currentAdId, gid, new NetworkErrorHandler(this));
    }

    /**
     * Starts playback only when the controller's video has ended or is a different video, so a
     * video already playing continues. Auto-play flags, mute and, for a valid notification
     * message, a local file path go into the controller state; the controller listener is
     * re-attached in every case.
     */
    void playVideoIfNeeded() {
        IXGVideoController controller = getVideoController();
        if (controller == null) {
            return;
        }

        Article current = getCurrentItem();
        if (current == null || StringUtils.isEmpty(videoId)) {
            return;
        }

        // For example, returning to the same video id while it plays skips play and only
        // re-attaches the auto-play listener.
        if (controller.isVideoEnded() || !videoId.equals(controller.getVideoId())) {
            if (DEBUG) {
                Logger.d("VideoPlay", "VideoDetailContentView playVideo");
            }
            IXGVideoController.ControllerState param = new IXGVideoController.ControllerState();
            boolean autoPlay = FeedFlags.isTypeOne(feedFlags);
            // Type-two flags auto-play without feed auto-play; only type one passes the
            // coordinator, through a weak reference.
            if (autoPlay || FeedFlags.isTypeTwo(feedFlags)) {
                param.autoPlay = true;
                param.feedAutoPlay = autoPlay;
                if (autoPlay) {
                    param.autoPlayRef = new WeakReference<>(getAutoPlayCoordinator());
                }
            }

            param.mute = messageMute;
            if (messageInfo != null && messageInfo.isValid()) {
                param.localPath = messageInfo.localPath;
                param.width = playWidth;
                param.height = playHeight;
                param.localSize = messageInfo.videoInfo.localSize;

                Logger.e("VideoDetailContentView", "detail view play local file: " + messageInfo.localPath);
            }
            controller.play(new PlayParams()
                    .setCategory(category)
                    .setAdId(getCurrentAdId())
                    .setArticle(current)
                    .setVideoId(videoId)
                    .setPlayMode(playMode)
                    .setWidth(playWidth)
                    .setHeight(playHeight)
                    .setPosition(0L)
                    .setEnterFrom(getDetailSrcLabel())
                    .setPlayExtra(playUrlKey)
                    .setContainer(videoDetailPage.getVideoHolder())
                    .setControlState(param)
                    .setDownloadAppExtra(downloadAppExtra));
        }

        controller.setAutoPlayListener(videoEventListener);

        if (DEBUG) {
            Logger.d("VideoPlay", "VideoDetailContentView playVideo next");
        }

        // A positive start position is marked consumed (-1) after the first call.
        if (videoPlayPosition > 0L) {
            videoPlayPosition = -1L;
        }
    }

    private boolean shouldScrollPastHeader() {
        return true;
    }

    /**
     * Checks and switches with no feed flags and no ad id.
     */
    @Override
    public boolean isArticleEligible(Article article) {
        messageInfo = null;
        return canRecordProgress(article, 0, 0L);
    }

    /**
     * Accepts only playable video articles while the view is valid; the switch itself is posted as
     * MSG_ENTER_DETAIL so onEnterDetail runs on the handler after this returns. The notification
     * message is cleared first so its local file is not played for the new article.
     */
    @Override
    public boolean canRecordProgress(Article article, int feedFlags, long adId) {
        messageInfo = null;
        if (article == null || !CellRefUtils.isPlayableVideo(article) || !isViewValid()) {
            return false;
        }

        // The stay on the old article is reported and cleared before the ids change, so it is
        // logged under the old group.
        reportStayDuration();
        stayStartTime = 0L;
        stayItemInfo = null;
        stayAdId = 0L;

        this.adId = adId;
        this.feedFlags = feedFlags;
        // Non-auto-play entries reset the auto-play coordinator's counts.
        if (!FeedFlags.isTypeOne(this.feedFlags)) {
            getAutoPlayCoordinator().reset();
        }
        mainHandler.obtainMessage(MSG_ENTER_DETAIL, article).sendToTarget();
        return true;
    }

    /**
     * Switches the page to a new article: ends tracking for the old group, copies the new ids
     * (keeping the old group as fromGid), clears all per-article flags and caches, stops the
     * video, rebuilds the adapter and zoom wiring, resizes the player, logs go_detail and restarts
     * tracking, then reloads through refreshDetail.
     */
    private void onEnterDetail(Article pArticle) {
        if (pArticle == null) {
            return;
        }

        // Must run before groupId changes below, because end uses the old id.
        if (pageTracker != null) {
            pageTracker.end(groupId);
        }

        setArticle(pArticle);
        updateToolBarState(pArticle);

        enterPending = true;

        // The previous group becomes the source group id sent in go_detail.
        fromGid = groupId;
        groupId = article.mGroupId;
        itemId = article.mItemId;
        aggrType = article.mAggrType;
        groupFlags = article.mGroupFlags;
        articleType = article.mArticleType;

        // Makes bindArticleToViews scroll the list back to the top once info arrives.
        scrollResetPending = true;

        enterRecorded = false;
        isJumpComment = false;
        jumpCommentId = 0L;
        commentGroupId = 0L;
        commentId = 0L;

        commentOpened = false;
        commentAutoOpened = false;

        loginResult = false;
        listReady = false;
        bannerShown = false;
        commentJumpPending = false;
        showHintPending = false;
        growthPending = false;

        commentScrollPending = false;
        normalEnter = false;
        autoScrollAllowed = false;

        dongtaiId = 0L;
        dongtaiCommentId = 0L;

        messageMute = false;

        detailFromCache = true;
        commentTipPending = false;

        // Play dimensions use the height from the previous article until updateVideoWidthInfo
        // recomputes it in switchPlaybackMode.
        videoId = article.mVid;
        playMode = 0;
        playWidth = screenWidth;
        playHeight = videoPlayHeight;

        // Clearing the caches forces requestArticleInfo and fetchCommentsForArticle to load again
        // for the new article.
        if (commentListCache != null) {
            commentListCache.clear();
        }

        if (articleInfoCache != null) {
            articleInfoCache.clear();
        }

        // Without the cached style, the holder, info view and related list are reset for a full
        // rebuild.
        if (!VideoStyleConfig.isEnabled() && detailHolder != null) {
            detailHolder.reset();
            if (detailHolder.infoView != null) {
                detailHolder.infoView.reset();
            }

            if (detailHolder.relatedHolder != null) {
                detailHolder.relatedHolder.setRelatedInfo(null);
            }
        }

        // Mode 4 stops the old video (or its auto-play) before the new layout is bound.
        switchPlaybackMode(4, detailHolder);

        // detailFromCache was just set true, so this rebuilds the adapter only when
        // VideoStyleConfig is disabled.
        if (!detailFromCache || !VideoStyleConfig.isEnabled()) {
            initCommentAdapter(detailHolder);
        }

        zoomState = -1;
        dialogShowing = false;
        updateZoomListener();

        IXGVideoController controller = getVideoController();

        // The player is resized only while it is embedded and no dialog is showing.
        if (!controller.isVideoVisible() && !controller.isFullScreen() && !dialogShowing) {
            VideoLayoutUtils.bindVideoLayout(getVideoController().getMediaLayout(), article, getVideoDetailPage().getVideoHolder(), screenWidth, videoPlayHeight, false, true);

            // Target height is the zoomed height for articles that support zoom, or the 16:9
            // height otherwise.
            int targetHeight;
            if (isPlayerZoomEnabled()) {
                targetHeight = zoomedVideoHeight;
            } else {
                targetHeight = videoHeight;
            }

            int currentHeight = getVideoController().getVideoHeight();
            // A zoomable player grows by expanding the list header or shrinks by restoring it;
            // otherwise the height animates over 200 ms, for example from 607 to 405 px.
            if (targetHeight != currentHeight) {
                if (isPlayerZoomEnabled()) {
                    if (currentHeight < targetHeight) {
                        detailHolder.recyclerView.expandHeader(1.0F);
                    } else {
                        restoreZoom(detailHolder);
                    }
                } else {
                    ValueAnimator animator = ValueAnimator.ofInt(currentHeight, targetHeight);
                    animator.addUpdateListener(new ControllerAnimatorListener(this));
                    animator.setDuration(200L).start();
                }
            }
        }

        // True only when the new article is the one the page was opened with; any other article is
        // labelled "related" in logs and shares.
        isRelatedArticle = videoDetailPage.transitionInfo != null
                && videoDetailPage.transitionInfo.cellRef != null
                && videoDetailPage.transitionInfo.cellRef.article != null
                && videoDetailPage.transitionInfo.cellRef.article.mGroupId == pArticle.mGroupId;

        // Hint messages for the old article are dropped.
        mainHandler.removeMessages(MSG_SHOW_COMMENT_HINT);
        mainHandler.removeMessages(MSG_DISMISS_COMMENT_HINT);
        mainHandler.removeMessages(MSG_HIDE_AT_COMMENT_HINT);

        if (detailHolder != null && detailHolder.adapter != null) {
            detailHolder.adapter.adId = adId;
        }

        // Every floating dialog learns of the change; the second argument is true when the player
        // is not fullscreen.
        if (dialogQueue != null) {
            for (FloatDialog dialog : dialogQueue) {
                dialog.onArticleChanged(-1, videoController != null && !videoController.isFullScreen());
            }
        }

        // With type bits cleared, flag 1 means a hashtag entry, 2 a feed-related entry, and
        // anything else a related-video entry.
        int flag = FeedFlags.clearTypeBits(feedFlags);
        if (flag == 1) {
            detailSource = "click_subv_hashtag";
        } else if (flag == 2) {
            detailSource = "click_feed_related";
        } else {
            detailSource = "click_related";
        }
        // Logged after ids and detailSource are updated, so the event carries the new article and
        // source.
        logGoDetail(new ItemIdInfo(groupId, itemId, aggrType), adId);
        startPageTracking();
        refreshDetail();
    }

    /**
     * A controller that is neither paused nor playing leaves playbackMode unchanged.
     */
    private void syncPlaybackMode() {
        if (videoController == null) {
            playbackMode = -1;
        } else if (videoController.isPaused()) {
            playbackMode = 2;
        } else if (videoController.isPlaying()) {
            playbackMode = 1;
        }
    }

    /**
     * Modes: 1 play, 2 pause, 3 resume, 4 stop.
     */
    void switchPlaybackMode(int mode, DetailViewHolder holder) {
        // Applies a playback mode (1 play, 2 pause, 3 resume, 4 stop) after syncing with the
        // controller. A repeat of the current mode is skipped except for pause; for example, mode
        // 1 while playing returns at once, but mode 2 twice runs the pause logic twice. Without an
        // article or holder the mode becomes -1 and nothing happens.
        syncPlaybackMode();

        if (playbackMode == mode && playbackMode != 2) {
            return;
        }

        // Clearing to -1 here means a later request for the same mode is not treated as a repeat.
        Article current = article;
        if (current == null || holder == null) {
            playbackMode = -1;
            return;
        }

        // Recomputes videoPlayHeight before it is used as the play height below.
        updateVideoWidthInfo(holder);

        int maxHeight = videoPlayHeight;
        switch (mode) {
            case 1: {
                String vid = current.mVid;
                if (getVideoController() != null && !StringUtils.isEmpty(vid)) {
                    // a video that the list plays goes on only when it is this page's (a tap on its cell)
                    if (!videoController.isPlaying() || !vid.equals(videoController.getVideoId())) {
                        // setPlayParams stores the video and loads the ad; playback starts through
                        // that chain.
                        setPlayParams(vid, screenWidth, maxHeight);
                    }
                    playbackMode = 1;
                    break;
                }
                playbackMode = -1;
                break;
            }
            case 2:
                // Pause is skipped when the main tab is playing its own video while this page is
                // not current. In fullscreen the player exits fullscreen, pauses and marks a
                // resume as pending unless the user paused it.
                if (!isMainTabPlaying() && videoController != null) {
                    if (!videoController.isFullScreen()) {
                        if (!videoController.isPauseAtList()) {
                            videoController.pauseVideo(true);
                        }
                    } else if (videoController.isVideoVisible()) {
                        resumePlayPending = !videoController.isPauseFromUser();
                        videoController.exitFullScreen();
                        videoController.pause();
                    }
                }
                playbackMode = 2;
                break;
            case 3:
                // A paused video resumes, passing whether the resume was pending from onPause;
                // anything else restarts through setPlayParams with the stored video id.
                if (videoController != null && videoController.isPaused()) {
                    videoController.resumeVideo(resumePlayPending);
                    videoController.setPlayCompleteListener(videoControllerListener);
                } else {
                    setPlayParams(videoId, screenWidth, maxHeight);
                }
                playbackMode = 1;
                break;
            case 4:
                if (videoController != null) {
                    // Auto-play entries stop only auto-play, while other entries stop the video.
                    if (!FeedFlags.isTypeOne(feedFlags) && !FeedFlags.isTypeTwo(feedFlags)) {
                        videoController.stopVideo();
                    } else {
                        videoController.stopAutoPlay(false);
                    }
                }
                playbackMode = 4;
                break;
            default:
                playbackMode = -1;
                return;
        }

        // Any mode except pause consumes the pending resume.
        if (playbackMode != 2 && resumePlayPending) {
            resumePlayPending = false;
        }
    }

    /**
     * Stops playback and rebinds the media layout at the current screen width and play height.
     */
    void resetVideoLayout() {
        switchPlaybackMode(4, detailHolder);
        VideoLayoutUtils.bindVideoLayout(videoController.getMediaLayout(), article, getVideoDetailPage().getVideoHolder(), screenWidth, videoPlayHeight, true, true);
    }

    /**
     * Sets videoPlayHeight from the article's own proportion when it supports that and the player
     * is embedded without a dongtai or dialog; for example, 1080 px at proportion 1.5 gives 720
     * px. Otherwise the height comes from the cover image info, limited by screen height.
     */
    private void updateVideoWidthInfo(DetailViewHolder holder) {
        Article loopArticle = article;
        if (loopArticle == null || holder == null) {
            return;
        }

        Pair<Boolean, Double> pair = VideoLayoutUtils.getVideoProportion(loopArticle);
        int height;
        if (dongtaiId <= 0L && pair.first && !getVideoController().isFullScreen() && !dialogShowing) {
            height = (int) (screenWidth / pair.second);
        } else {
            height = FeedImageUtils.computeImageHeight(loopArticle.mVideoImageInfo, screenWidth, false, screenHeight);
        }

        if (videoPlayHeight != height) {
            videoPlayHeight = height;
        }
    }

    /**
     * Binds the article into the info view and follow card. A deleted article is bound as null and
     * never direct-plays. On the first bind per article load, direct-play articles start only on
     * an available Wi-Fi network and others stop the video; the info-loaded flag is set only when
     * info is present, which also starts stay timing.
     */
    private void bindArticleToViews(Article loopArticle, DetailViewHolder holder, ArticleDetailInfo info) {
        if (loopArticle == null || holder == null || holder.infoView == null) {
            return;
        }
        // The scroll back to the top requested by onEnterDetail is done once, and only when the
        // list is rebuilt.
        if ((!detailFromCache || !VideoStyleConfig.isEnabled()) && scrollResetPending && holder.recyclerView != null) {
            scrollResetPending = false;
            ensureListVisible();
        }

        boolean directPlay = loopArticle.mDirectPlay;
        if (loopArticle.mDeleted) {
            loopArticle = null;
            directPlay = false;
        }
        holder.infoView.bindArticle(loopArticle);
        holder.infoView.setTitleEllipsis(info != null && info.isOriginal);

        holder.followCard.setCategoryName(isRelatedArticle ? category : "related");
        // The author's subscription state from the server info is copied onto the article's author
        // before the follow card binds it.
        if (loopArticle != null && info != null && info.userInfo != null && loopArticle.mPgcUser != null) {
            loopArticle.mPgcUser.applyToEntry(info.userInfo.isSubscribed());
        }

        holder.followCard.bindArticle(loopArticle);
        holder.infoView.bindCommodities(loopArticle);

        // infoLoaded is reset in refreshDetail, so playback is decided at most once per load.
        if (!holder.infoLoaded) {
            if (directPlay) {
                if (DeviceUtils.isNetworkAvailable(BaseApplication.getInst())
                        && DeviceUtils.isWifi(BaseApplication.getInst())) {
                    switchPlaybackMode(1, holder);
                }
            } else {
                switchPlaybackMode(4, holder);
            }
            if (info != null) {
                holder.infoLoaded = true;
                startStayTracking(holder);
            }
        }
    }

    /**
     * Reloads the page for the current article: a deleted article is handed to the page; otherwise
     * the per-load flags are reset, the adapter emptied, headers bound, comments auto-opened once
     * when the article matches the comment group from the arguments, then data loaded and the
     * display type applied.
     */
    void refreshDetail() {
        DetailViewHolder holder = detailHolder;
        if (holder == null) {
            return;
        }

        Article current = article;
        if (current != null && current.mDeleted && isViewValid()) {
            getVideoDetailPage().onArticleDeleted(current);
            return;
        }

        // These flags keep each enter, scroll and finish event to one per load.
        holder.enterCommentSent = false;
        holder.commentScrolled = false;
        holder.finishCommentSent = false;
        holder.commentLoaded = false;
        holder.infoLoaded = false;
        holder.commentShown = false;

        holder.adapter.setItems((List) null);
        holder.adapter.notifyDataSetChanged();

        long gid = this.groupId;

        if (!detailFromCache || !VideoStyleConfig.isEnabled()) {
            holder.relatedHolder.setArticle(current);
        }

        holder.sofaHolder.bindArticle(current);

        if (current != null) {
            gid = current.mGroupId;
        }

        if (gid > 0L) {
            holder.adapter.setActionKey(String.valueOf(gid));
        }

        // commentOpened limits this to the first load of that group.
        if (current != null && current.mGroupId == commentGroupId
                && commentGroupId > 0L && !commentOpened) {
            commentOpened = true;
            holder.commentShown = true;
        }
        loadDetailData(holder);

        updateToolBarForDisplayType();
    }

    /**
     * Shows loading when the list is rebuilt, then binds info right away when it is cached or when
     * no request was issued; in the offline case that bind has null info and shows the error view.
     * Stay timing starts if info is already loaded, and comments are requested last.
     */
    void loadDetailData(DetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        long itemId = article.mItemId;
        int aggrType = article.mAggrType;
        long groupId = article.mGroupId;
        long adId = this.adId;

        if (!detailFromCache || !VideoStyleConfig.isEnabled()) {
            holder.listView.setVisibility(View.GONE);
            holder.errorView.showLoading();
        }

        ArticleDetailInfo info = getCurrentArticleInfo();
        // For example, with cached info the bind is synchronous; with a request in flight the bind
        // waits for onAdLoaded.
        if (info != null || !requestArticleInfo(article)) {
            bindArticleInfo(article, info);
        }

        if (holder.infoLoaded) {
            long timeMillis = System.currentTimeMillis();
            if (stayStartTime <= 0L) {
                stayStartTime = timeMillis;
                stayItemInfo = new ItemIdInfo(groupId, itemId, aggrType);
                stayAdId = adId;
            }
        }

        if (!detailFromCache || !VideoStyleConfig.isEnabled()) {
            holder.relatedHolder.setArticle(article);
        }
        holder.sofaHolder.bindArticle(article);

        fetchCommentsForArticle(article, holder);
    }

    /**
     * Returns true when a request was sent: when the cached info is missing or older than ten
     * minutes and the network is on. For example, info loaded 11 minutes ago is 660000 ms old,
     * over 600000, so it is refetched. articleInfoReady is cleared so the comment auto-open waits
     * for the answer.
     */
    boolean requestArticleInfo(Article article) {
        if (article == null) {
            return false;
        }

        ArticleDetailInfo info = articleInfoCache.get(article.mGroupId);
        long timestamp = System.currentTimeMillis();
        if ((info == null || timestamp - info.loadTime > cacheTimeoutMillis) && NetworkHelper.isNetworkOn()) {
            articleInfoReady = false;
            commentPresenter.groupId = adId;
            commentPresenter.loadAdInfo(article.getItemKey(), article, fromNotification ? "apn" : detailSource);
            return true;
        }
        return false;
    }

    /**
     * Keyed by the groupId field, so after a switch it reflects the new article only once
     * onEnterDetail has updated that field.
     */
    ArticleDetailInfo getCurrentArticleInfo() {
        return articleInfoCache != null ? articleInfoCache.get(groupId) : null;
    }

    /**
     * Replaces the adapter; the old one is paused and destroyed first so it releases its work.
     */
    private void initCommentAdapter(DetailViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.adapter != null) {
            holder.adapter.onPause();
            holder.adapter.onDestroy();
        }

        holder.adapter = new CommentListAdapter(mContext, loadingHelper);
        holder.adapter.setArticle(getCurrentItem());
        holder.adapter.setRecyclerView(holder.recyclerView);
        holder.adapter.setPresenter(commentActionHandler);
        holder.adapter.adId = getCurrentAdId();

        holder.recyclerView.setAdapter(holder.adapter);
    }

    /**
     * Inserts a newly submitted comment at the top of the page set when it belongs to this article
     * (by group and item id, or by item key), bumps counts, highlights it when shown, and scrolls
     * to the comments. Empty content is ignored.
     */
    @Override
    public void onCommentSubmitted(CommentItem item) {
        if (!isViewValid()) {
            return;
        }
        DetailViewHolder holder = detailHolder;
        if (holder == null) {
            return;
        }
        Article current = article;
        if (current == null || item == null) {
            return;
        }

        // Either id match or key match is enough.
        boolean sameItem = current.mGroupId == item.mGroupId && current.mItemId == item.mItemId;
        if (!sameItem && !current.getItemKey().equals(item.key)) {
            return;
        }

        if (StringUtils.isEmpty(item.mContent)) {
            return;
        }

        // the new comment is shown at the top of both comment tabs
        CommentPageSet pageSet = getCommentList(groupId, detailHolder);
        // A negative total means unknown and is left unchanged; known totals increase by one.
        CommentPage page = pageSet.pages[pageSet.index];
        CommentCell cell = CommentCell.fromComment(item);
        cell.checked = true;
        page.items.add(0, cell);
        if (page.totalNumber >= 0) {
            page.totalNumber++;
        }
        // The other tab is chosen as 1 when index is 0 and 0 otherwise.
        CommentPage otherPage = pageSet.pages[pageSet.index == 0 ? 1 : 0];
        CommentCell otherCell = CommentCell.fromComment(item);
        otherCell.checked = true;
        otherPage.items.add(0, otherCell);
        if (otherPage.totalNumber >= 0) {
            otherPage.totalNumber++;
        }

        current.mCommentCount++;
        // Only the page set bound to the holder updates the visible list.
        if (holder.commentPageSet == pageSet) {
            holder.sofaHolder.setVisible(false);
            holder.adapter.setItems(page.items);
            holder.adapter.setHighlightPosition(0);
            holder.adapter.notifyDataSetChanged();

            updateToolBarState(current);
        }
        // Source 2 scrolls to the first comment and opens the drawer.
        scrollToCommentArea(true, 2, true);
    }

    @Override
    public void onUpdateSubmitted(CommentAction action) {
    }

    /**
     * Shows the selected tab's comments. An empty page hides the footer and shows the sofa unless
     * comments are banned; a non-empty page shows "load more" only if it can show more. A load in
     * flight shows the footer's loading state.
     */
    void bindCommentList(DetailViewHolder holder, CommentPageSet pageSet) {
        if (holder != null && pageSet != null) {
            if (pageSet.pages[pageSet.index].isEmpty()) {
                holder.footer.hide();
                boolean banned = pageSet.pages[pageSet.index].banComment;
                // Evaluates as (not page-banned and article present) ? article ban : page ban; for
                // example, a page ban of true gives true, and no page ban with a null article
                // gives false.
                boolean disabled = !banned && article != null ? article.mBanComment : banned;
                holder.sofaHolder.setVisible(!disabled);
            } else {
                holder.footer.setText(R.string.ss_load_more_comment);
                if (pageSet.pages[pageSet.index].canShow) {
                    holder.footer.showMore();
                } else {
                    holder.footer.hide();
                }
                holder.sofaHolder.setVisible(false);
            }
            if (pageSet.flags[pageSet.index]) {
                holder.footer.showLoading();
            }
            holder.adapter.setItems(pageSet.pages[pageSet.index].items);
            holder.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads more for a tab. A page never merged gets its first page through the loader; a merged
     * page for the current group loads the next 20 from its cursor through a CommentLoadTask.
     * While comments were hidden and the adapter is empty, the cached page is bound instead of
     * loading. Offline shows the no-network view.
     */
    void loadMoreComments(int tab) {
        DetailViewHolder holder = detailHolder;
        if (holder == null) {
            return;
        }

        Article current = article;
        if (current == null) {
            holder.footer.hide();
            return;
        }

        // Calling this marks comments as shown; the previous value decides the first-bind branch.
        boolean opened = holder.commentShown;
        holder.commentShown = true;
        CommentPageSet pageSet = getCommentList(current.mGroupId, holder);

        // Returns while the selected tab already has a request in flight.
        if (pageSet.flags[pageSet.index]) {
            return;
        }

        CommentPage page = pageSet.pages[tab];
        // The first request passes offset 0 and page size 20 to the loader.
        if (!page.isMerged()) {
            if (NetworkHelper.isNetworkOn()) {
                CommentRequest request = new CommentRequest(pageSet.pages[tab].nextCounter(), current, tab, 0, 20, 0L);
                commentPresenter.loadItemAction(request.buildKey(), request);
                pageSet.flags[pageSet.index] = true;
                holder.footer.showLoading();
            } else {
                showNoNetworkView();
            }
        } else if (current.mGroupId != pageSet.id) {
            holder.footer.hide();
        } else if (!opened && holder.adapter.isEmpty()) {
            bindCommentList(holder, pageSet);
            logEnterComment("pull", "detail");
        } else if (page.isEmpty()) {
            holder.footer.hide();
        } else if (pageSet.flags[tab]) {
            holder.footer.showLoading();
        } else if (!NetworkHelper.isNetworkOn()) {
            showNoNetworkView();
        } else {
            MobClickCombiner.onEvent(getContext(), "detail", "comment_loadmore");
            pageSet.flags[tab] = true;
            holder.footer.showLoading();

            // For example, after two pages of 20 the cursor is 40, so the next request starts at
            // 40.
            int offset = page.cursor;
            CommentRequest request = new CommentRequest(page.nextCounter(), current, tab, offset, 20, 0L);
            new CommentLoadTask(mContext, mainHandler, request).start();

            // "finish_comment" is logged once per load on the first load-more.
            if (!holder.finishCommentSent) {
                holder.finishCommentSent = true;
                logEventWithDuration("finish_comment", current, adId);
            }
        }
    }

    void onCommentAreaVisible() {
        if (detailHolder != null) {
            detailHolder.commentScrolled = true;
        }
    }

    /**
     * Logs "enter_comment" when the sofa header scrolls above the line in screenLocation[1], as a
     * click from the list for a comment jump and a pull otherwise. Without a visible sofa its
     * bottom stays at Integer.MAX_VALUE, so nothing is logged.
     */
    void trackCommentVisibility(DetailViewHolder holder) {
        if (holder == null || holder.relatedHolder == null || holder.enterCommentSent || article == null
                || !commentScrollPending) {
            return;
        }

        int[] location = new int[2];
        int screenEnd = 0;
        if (screenLocation != null) {
            screenEnd = screenLocation[1];
        }

        // For example, a sofa top at 900 px with height 200 px has bottom 1100, which logs only
        // when the bound is above 1100.
        int sofaBottom = Integer.MAX_VALUE;
        location[1] = Integer.MAX_VALUE;
        if (holder.sofaHolder.rootView != null && holder.sofaHolder.rootView.isShown()) {
            holder.sofaHolder.rootView.getLocationInWindow(location);
            sofaBottom = location[1] + holder.sofaHolder.rootView.getHeight();
        }

        // commentLoadRequested makes onDestroy clear the shared request flag.
        if (sofaBottom < screenEnd) {
            logEnterComment(isJumpComment ? "click" : "pull", isJumpComment ? "list" : "detail");
            commentLoadRequested = true;
        }
    }

    /**
     * Returns the page set for a group, from the cache first, otherwise the holder's own set when
     * it is for the same group, otherwise a new set; the result is cached and always made the
     * holder's current set.
     */
    CommentPageSet getCommentList(long groupId, DetailViewHolder holder) {
        CommentPageSet set = commentListCache.get(groupId);
        if (set == null) {
            set = holder.commentPageSet;
            if (set == null || groupId != set.id) {
                set = new CommentPageSet(groupId);
            }
            commentListCache.put(groupId, set);
        }
        if (holder.commentPageSet != set) {
            holder.commentPageSet = set;
        }
        return set;
    }

    /**
     * Requests the first comment page when it is older than ten minutes; a fresh page is reused
     * from the cache. A specific comment id is sent at most once, when the article matches the
     * comment group from the arguments.
     */
    void fetchCommentsForArticle(Article pArticle, DetailViewHolder holder) {
        long commentId = 0L;
        if (pArticle == null || isNoCommentDisplay()) {
            return;
        }

        CommentPageSet set = getCommentList(pArticle.mGroupId, holder);
        // For example, a page stamped 5 minutes ago (300000 ms) is reused, while one stamped 12
        // minutes ago is refetched.
        if (System.currentTimeMillis() - set.pages[0].timestamp > cacheTimeoutMillis) {
            if (pArticle.mGroupId > 0L && pArticle.mGroupId == commentGroupId && !commentAutoOpened) {
                commentId = this.commentId;
                commentAutoOpened = true;
            }
            commentsReady = false;
            CommentRequest request = new CommentRequest(set.pages[0].nextCounter(), pArticle, 0, 0, 20, commentId);
            commentPresenter.loadItemAction(request.buildKey(), request);
            set.flags[0] = true;
            // Loading is only shown with the network on and an empty adapter, so cached rows are
            // not replaced by a spinner.
            if (holder != null && NetworkHelper.isNetworkOn() && holder.adapter.getCount() == 0) {
                holder.footer.showLoading();
            }
        }
    }

    public void hideNoDataView() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-network state in the footer only while offline and after article info has
     * loaded; the view is created once and its retry button uses an ExtraClickListener.
     */
    public void showNoNetworkView() {
        DetailViewHolder holder = detailHolder;
        if (holder == null || holder.footer == null || holder.footer.getContentView() == null) {
            return;
        }

        // Without article info, the page's own error view handles the failure instead.
        if (NetworkHelper.isNetworkOn() || getCurrentArticleInfo() == null) {
            return;
        }

        if (noDataView == null) {
            noDataView = NoDataViewFactory.createView(getContext(),
                    (ViewGroup) holder.footer.getContentView(),
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0),
                    NoDataViewFactory.TextOption.build(mContext.getString(R.string.not_network_tip)),
                    NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonAction(mContext.getString(R.string.click_to_retry),
                            new ExtraClickListener(this))));
        }

        holder.errorView.hide();
        noDataView.setVisibility(View.VISIBLE);
        holder.footer.showNoNetwork();
    }

    /**
     * Logs "show" once when the related header's content card has a top inside the list's visible
     * range and entry was normal.
     */
    void trackContentCard(DetailViewHolder holder) {
        if (holder == null
                || holder.relatedHolder == null
                || holder.relatedHolder.relatedInfo == null
                || holder.relatedHolder.relatedInfo.contentCard == null
                || holder.contentCardShowSent
                || !normalEnter) {
            return;
        }
        int[] loc = new int[2];
        holder.listView.getLocationOnScreen(loc);
        int bottom = loc[1] + holder.listView.getHeight();
        holder.relatedHolder.sourceLayout.getLocationOnScreen(loc);

        // For example, with the list at 200 px and 1600 px tall, a top between 0 and 1799 counts
        // as shown.
        if (loc[1] >= 0 && loc[1] < bottom) {
            holder.contentCardShowSent = true;
            MobClickCombiner.onEvent(mContext, "content_card", "show");
        }
    }

    /**
     * Logs a hashtag "show" once when the article's tag row is visible, attached and on screen
     * inside the list, under the category label.
     */
    void trackHashtagShow(DetailViewHolder holder) {
        if (holder == null || article == null
                || article.hashTag == null
                || !article.hashTag.canShowForDetail()
                || holder.infoView == null
                || holder.infoView.tagLayout == null
                || holder.infoView.tagLayout.getVisibility() != View.VISIBLE
                || holder.infoView.root.getParent() == null
                || holder.hashtagShowSent
                || !normalEnter) {
            return;
        }
        int[] loc = new int[2];
        holder.listView.getLocationOnScreen(loc);
        int bottom = loc[1] + holder.listView.getHeight();
        holder.infoView.tagLayout.getLocationOnScreen(loc);

        if (loc[1] >= 0 && loc[1] < bottom) {
            JSONObject object = EventParamsBuilder.makeExtra("position", "detail");
            HashTag.addHashTagInfo(article, object);
            holder.hashtagShowSent = true;
            MobClickCombiner.onEvent(mContext, "hashtag", "show_" + category, article.mGroupId, article.hashTag.id, object);
        }
    }

    /**
     * Logs related-section impressions once the related list overlaps screenLocation. Children are
     * checked in order and stop at the first one within 45 dp of the screen bottom. Embedded ad,
     * album and related-video rows log once each per load; ad list cells (types 3 and 4) log show
     * or hide once per cell.
     */
    void trackRelatedShow(DetailViewHolder holder) {
        if (holder == null || holder.relatedHolder == null || holder.relatedHolder.relatedInfo == null
                || holder.relatedHolder.relatedInfo.relatedItems.isEmpty() || holder.relatedShowSent) {
            return;
        }
        int[] rvLoc = new int[2];
        if (holder.relatedHolder.contents == null) {
            return;
        }
        holder.relatedHolder.contents.getLocationInWindow(rvLoc);
        // Nothing is checked while the related list is outside the tracked bounds.
        if (!ArticleMiscUtils.isOverlap(new int[]{rvLoc[1], rvLoc[1] + holder.relatedHolder.contents.getHeight()}, screenLocation)) {
            return;
        }

        for (int i = 0; i < holder.relatedHolder.contents.getChildCount()
                && i < holder.relatedHolder.relatedInfo.relatedItems.size(); i++) {
            ArticleCellData cell = holder.relatedHolder.relatedInfo.relatedItems.get(i);
            View child = holder.relatedHolder.contents.getChildAt(i);
            int[] loc = new int[2];
            child.getLocationOnScreen(loc);
            // For example, on a 1920 px screen at 3x density the limit is 1920 - 135 = 1785 px.
            if (loc[1] >= screenHeight - UIUtils.dip2Px(mContext, 45.0F)) {
                return;
            }

            // Type 2 sends the embedded ad's log extra with common ad parameters.
            if (cell.type == 2 && !holder.embededAdShowSent) {
                JSONObject phoneObject = new JSONObject();
                try {
                    phoneObject.put("log_extra", TextUtils.isEmpty(cell.logExtra) ? "" : cell.logExtra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdLogHelper.appendCommonParams(phoneObject);
                MobClickCombiner.onEvent(mContext, "embeded_ad", "show", groupId, 0L, phoneObject);
                holder.embededAdShowSent = true;
            }

            if (cell.type == 1 && !holder.albumShowSent) {
                JSONObject object = null;
                if (cell.album.subjectId > 0L) {
                    object = EventParamsBuilder.makeExtra("video_subject_id", String.valueOf(cell.album.subjectId));
                }
                MobClickCombiner.onEvent(mContext, "video", "detail_album_show", cell.album.groupId, 0L, object);
                holder.albumShowSent = true;
            }

            if (cell.type == 0 && !holder.relatedShowSent) {
                MobClickCombiner.onEvent(mContext, "detail", "related_video_show", groupId, 0L);
                holder.relatedShowSent = true;
            }

            // showReported is stored on the cell, so each ad is reported once even across calls.
            if ((cell.type == 3 || cell.type == 4) && !cell.showReported) {
                if (cell.ad != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("is_ad_event", "1");
                        obj.put("log_extra", cell.ad.mLogExtra);
                        // A cell the ad says to hide logs "hide" and fires no tracking URLs.
                        if (cell.ad.checkHide(mContext)) {
                            AppLogger.onAdEvent(mContext, "detail_ad_list", "hide", cell.ad.mId, 0L, obj);
                        } else {
                            AppLogger.onAdEvent(mContext, "detail_ad_list", "show", cell.ad.mId, 0L, obj);
                            DownloadUtils.sendTrackUrls(cell.ad.mTrackUrl, mContext, cell.ad.mId,
                                    cell.ad.mLogExtra, false);
                        }
                    } catch (JSONException ex) {
                    }
                }
                cell.showReported = true;
            }
        }
    }

    @Override
    public void onLocalDetailLoaded(String key, Article article, ArticleDetailExtra extra) {
    }

    /**
     * Shows the page's error view for a failed info load.
     */
    private void showLoadError() {
        if (detailHolder != null) {
            detailHolder.errorView.showError();
        }
    }

    @Override
    public void onMediaLoaded(String action, long id, com.ss.android.newmedia.model.UrlContentResult result) {
    }

    @Override
    public void onDetailLoaded(Article article, SpipeItem item, ArticleDetailExtra extra) {
    }

    @Override
    public void onArticleContentLoaded(Article article, ArticleDetailExtra extra) {
    }

    /**
     * Marks comments ready after any result, success or failure, so the auto-open can still
     * proceed.
     */
    @Override
    public void onItemActionResult(CommentRequest request, boolean succ) {
        handleCommentLoaded(request, succ);
        commentsReady = true;
        tryAutoOpenComment();
    }

    // opens the comment area once both the comments and the article info have arrived
    private void tryAutoOpenComment() {
        if (isJumpComment && commentsReady && articleInfoReady && !isNoCommentDisplay()) {
            post(new CommentAutoOpenTask(this));
        }
    }

    /**
     * Applies a comment load result to its tab. Responses whose counter no longer matches the
     * tab's are discarded as stale. Failures show no-network (error code 12) or a footer error;
     * successes merge items, advance the cursor, update footer and adapter for the selected tab,
     * and align the article's comment count with the server total.
     */
    private void handleCommentLoaded(CommentRequest request, boolean succ) {
        commentDisabled = false;

        if (!isViewValid() || request == null || request.item == null) {
            return;
        }
        // nextCounter advances the tab's counter on every request, so only the newest request's
        // result is applied.
        if (request.kind != detailHolder.commentPageSet.pages[request.tabIndex].getCounter()) {
            return;
        }

        // Only the selected tab updates the footer and adapter, and never when the display type
        // hides comments.
        boolean tabSelected = request.tabIndex == detailHolder.commentPageSet.index && !isNoCommentDisplay();

        long gid = request.item.mGroupId;
        if (DEBUG) {
            Logger.d("VideoDetailContentView",
                    "onCommentLoaded " + gid + " " + request.tabIndex + " " + request.offset + " " + succ);
        }
        DetailViewHolder holder = detailHolder;
        // The in-flight flag is cleared before either branch, so the tab can load again after a
        // failure.
        holder.commentPageSet.flags[request.tabIndex] = false;
        if (!succ) {
            if (tabSelected) {
                if (request.errorCode == 12) {
                    showNoNetworkView();
                } else {
                    holder.footer.showError();
                }
            }
        } else {
            CommentPage articleCommentPage = detailHolder.commentPageSet.pages[request.tabIndex];
            // The timestamp is set on the first successful load only, so the ten-minute cache age
            // counts from that load.
            if (articleCommentPage.timestamp <= 0L) {
                articleCommentPage.timestamp = System.currentTimeMillis();
            }
            articleCommentPage.mergeFrom(request.result);
            // Recomputes row positions after merging.
            markCommentPositions(articleCommentPage.items);
            // The cursor advances by the item count reported for this request.
            articleCommentPage.cursor += request.itemCount;
            // An empty result ends paging for this tab.
            if (articleCommentPage.items.isEmpty()) {
                articleCommentPage.canShow = false;
            }
            if (articleCommentPage.items.size() == 0) {
                if (tabSelected) {
                    holder.footer.hide();
                    boolean banned = articleCommentPage.banComment || request.item.mBanComment;
                    holder.sofaHolder.setVisible(!banned);
                }
            } else if (tabSelected) {
                // A topic-detail page that is still hidden shows a "click to view" footer and an
                // empty list until comments are opened.
                if (articleCommentPage.goTopicDetail && !holder.commentShown) {
                    holder.footer.setText(R.string.label_click_to_view_comments);
                    holder.footer.showMore();
                } else {
                    holder.footer.setText(R.string.ss_load_more_comment);
                    if (articleCommentPage.canShow) {
                        holder.footer.showMore();
                    } else {
                        holder.footer.hide();
                    }
                }
            }
            // The emoticon ban is applied to the toolbar, adapter and comment dialog of the
            // selected tab.
            commentDisabled = articleCommentPage.banFace;
            if (tabSelected) {
                if (articleCommentPage.goTopicDetail && !holder.commentShown) {
                    holder.adapter.setItems((List) null);
                } else {
                    holder.adapter.setItems(articleCommentPage.items);
                }
                holder.adapter.notifyDataSetChanged();
                if (toolBar != null) {
                    toolBar.setDisableEmoticon(articleCommentPage.banFace);
                }

                holder.adapter.disableEmoticon = commentDisabled;

                if (detailPresenter != null) {
                    com.alvabex.feature.detail.view.CommentDialog commentDialog = detailPresenter.getDialog();
                    if (commentDialog != null) {
                        commentDialog.setDisableEmoticon(articleCommentPage.banFace);
                    }
                }
            }
            // A total below the loaded count is raised to it; for example, total 3 with 5 items
            // becomes 5.
            if (articleCommentPage.totalNumber >= 0) {
                if (articleCommentPage.totalNumber < articleCommentPage.items.size()) {
                    articleCommentPage.totalNumber = articleCommentPage.items.size();
                }

                // The server total overwrites the article's comment count, and the toolbar updates
                // when the article is current.
                if (request.item.mCommentCount != articleCommentPage.totalNumber) {
                    request.item.mCommentCount = articleCommentPage.totalNumber;
                    DetailViewHolder currentHolder = detailHolder;
                    Article current = article;
                    if (currentHolder != null && current != null && current == request.item) {
                        if (articleCommentPage.banComment) {
                            request.item.mBanComment = true;
                        }
                        if (tabSelected) {
                            updateToolBarState(current);
                        }
                    }
                }
            }
            // A pending request from the arguments to open the write-comment dialog is honored
            // after the first successful load.
            autoOpenWriteComment();
        }
    }

    /**
     * Shows the emoticon guide once per install: the setting is marked before showing, so it never
     * shows again even if the popup fails. It is skipped when comments ban emoticons, on ad or
     * dongtai pages, and while a floating dialog is shown, and is hidden again after
     * EmoticonTipsPopup.SHOW_DURATION.
     */
    void showEmoticonGuide() {
        if (AppSettings.getInstance().emoticonGuideShown.isEnabled() || commentDisabled || toolBar == null) {
            return;
        }
        // Ad pages, dongtai pages and open floating dialogs would conflict with the popup.
        if (adId > 0L || dongtaiId > 0L || (dialogQueue != null && !dialogQueue.isEmpty())) {
            return;
        }

        AppSettings.getInstance().emoticonGuideShown.setValue(1);
        if (guideDialog == null) {
            guideDialog = EmoticonTipsPopup.create(getActivity());
            int[] pos = toolBar.getInsertEmoticonViewLoc();
            // Centers the tip above the emoticon button: a button at (500, 1800) with a 200 x 80
            // tip gives (400, 1720).
            int x = pos[0] - guideDialog.getTipWidth() / 2;
            int y = pos[1] - guideDialog.getTipHeight();
            mainHandler.post(new PopupShowTask(this, x, y));
            mainHandler.postDelayed(hideGuideRunnable, EmoticonTipsPopup.SHOW_DURATION);
        }
    }

    /**
     * Sets each cell's status: 0 by default, 1 on a type-1 cell directly followed by a non-type-1
     * cell, and 2 on the last cell. For example, types [1, 1, 0] give statuses [0, 1, 2]. Null or
     * empty lists are left unchanged.
     */
    public static void markCommentPositions(List<CommentCell> commentList) {
        if (commentList == null || commentList.size() == 0) {
            return;
        }
        for (int i = 0; i < commentList.size(); i++) {
            CommentCell comment = commentList.get(i);
            comment.status = 0;
            // The status of the previous cell is set while visiting the next one, so the loop
            // visits each pair once.
            if (comment.cellType != 1 && i > 0) {
                CommentCell preComment = commentList.get(i - 1);
                if (preComment.cellType == 1) {
                    preComment.status = 1;
                }
            }

            // The last cell always ends as 2, even if it is type 1.
            if (i == commentList.size() - 1) {
                commentList.get(i).status = 2;
            }
        }
    }

    /**
     * Opens the dongtai comment dialog once per id; both ids are cleared after showing so later
     * info loads do not reopen it.
     */
    private void showDongtaiDialog() {
        if (dongtaiId > 0L) {
            int height = getFloatDialogHeight();
            CommentDialog dialog = new CommentDialog(mContext, dongtaiId, 0L, null, 4,
                    dongtaiCommentId, "", false, height, getActivity());
            dialog.setDisableEmoticon(commentDisabled);
            dialog.setIdInfo(article);
            dialog.setDisableGroupInfo(true);
            dialog.show();

            dongtaiId = 0L;
            dongtaiCommentId = 0L;
        }
    }

    /**
     * Shows the float ad window; it is created once with the page's float height and shown on
     * every call, and only when both float ad info and the article's button ad exist.
     */
    void bindAdVideoInfo(ArticleDetailInfo info, Article article) {
        if (info == null || info.floatAdInfo == null || article == null || article.mBaseBtnAd == null) {
            return;
        }
        if (detailHolder != null && detailHolder.infoView != null) {
            detailHolder.infoView.setAdMoreVisible(info.floatAdInfo.showFloat);
        }
        if (floatWindow == null) {
            int height = getFloatDialogHeight();
            floatWindow = new AdDetailDialog(mContext, height, info.floatAdInfo, info.adVideoInfo, article.mBaseBtnAd, downloadAppExtra,
                    getActivity(), getActivity().getSupportFragmentManager(), new AdButtonListener(this),
                    this.article == null ? 0L : this.article.mGroupId);
        }
        floatWindow.show();
    }

    /**
     * Loader callback for article info; marks info ready and tries the comment auto-open after
     * binding.
     */
    @Override
    public void onAdLoaded(Article loaded, ArticleDetailInfo info) {
        bindArticleInfo(loaded, info);
        articleInfoReady = true;
        tryAutoOpenComment();
    }

    /**
     * Applies loaded article info. Responses for another article are ignored, and null info shows
     * the error view. It then sets up the ad area, logs entry once, binds views, restarts stay
     * timing, schedules the hint, caches the info, merges server values into the article,
     * refreshes the related list and follow card, and writes the publish line.
     */
    private void bindArticleInfo(Article loaded, ArticleDetailInfo info) {
        if (!isViewValid()) {
            return;
        }
        if (detailHolder != null) {
            detailHolder.errorView.hide();
        }

        // The error view is hidden before this check, so even a stale response clears loading.
        if (loaded == null || loaded != article) {
            return;
        }

        if (info == null) {
            long gid = loaded.mGroupId;
            if (DEBUG) {
                UIUtils.displayToastWithIcon(mContext, 0, "load info failed: " + gid);
            }
            showLoadError();
            return;
        }

        // With the cached style on a first load, the current article is inserted as a selected
        // cell at index 3 when there are at least four related items, otherwise just before the
        // last item; for example, four items become five with the article fourth.
        if (!detailFromCache && VideoStyleConfig.isEnabled()) {
            ArticleCellData data = new ArticleCellData(0);
            data.article = loaded;
            data.selected = true;

            List<ArticleCellData> dataList = info.relatedItems;
            if (!CollectionUtils.isEmpty(dataList)) {
                if (dataList.size() >= 4) {
                    dataList.add(3, data);
                } else {
                    dataList.add(dataList.size() - 1, data);
                }
            }
        }

        // A pending dongtai dialog opens once info arrives.
        showDongtaiDialog();
        // Ad pages show the ad video layout with its title, icon and download button.
        if (adId > 0L) {
            detailHolder.relatedHolder.setRelatedInfo(info);
            adLayout.setVisibility(View.VISIBLE);
            adLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.material_grey1));
            adLayout.setOnClickListener(new AdClickListener(this));
            adProgressBar = (ProgressBar) adLayout.findViewById(R.id.video_ad_progress);
            UIUtils.setViewVisibility(adProgressBar, View.VISIBLE);

            adTitle = (TextView) adLayout.findViewById(R.id.tv_video_ad_title);
            adNoTitleText = (TextView) adLayout.findViewById(R.id.tv_show_when_no_title);
            adImage = (AsyncImageView) adLayout.findViewById(R.id.img_video_ad_detail);
            adButtonLayout = (AdButtonDetailLayout) adLayout.findViewById(R.id.video_ad_btn_root);

            if (article != null && adId > 0L) {
                adButtonLayout.bindAd(article.mBaseBtnAd);
                adButtonLayout.setProgressListener(new AdProgressListener(this));
            }
            if (info.adVideoInfo != null) {
                adTitle.setText(info.adVideoInfo.name);
                if (info.adVideoInfo != null) {
                    if (StringUtils.isEmpty(info.adVideoInfo.iconUrl)) {
                        UIUtils.setViewVisibility(adNoTitleText, View.VISIBLE);
                        if (!StringUtils.isEmpty(info.adVideoInfo.name)) {
                            // Without an icon, the first character of the ad name stands in its
                            // place.
                            adNoTitleText.setText(info.adVideoInfo.name.substring(0, 1));
                        }
                    } else {
                        UIUtils.setViewVisibility(adNoTitleText, View.GONE);
                        adImage.setUrl(info.adVideoInfo.iconUrl);
                    }
                }
            }
            // The float ad window is posted to run after this layout pass.
            if (info.floatAdInfo != null && info.floatAdInfo.showFloat) {
                post(new ArticleInfoTask(this, info, loaded));
            }
        }

        if (DEBUG) {
            Logger.d("VideoDetailContentView", "onArticleInfoLoaded " + info.groupId);
        }

        DetailViewHolder holder = detailHolder;

        // enterPending comes from onEnterDetail; logEnterOnce also guards with enterRecorded.
        if (enterPending) {
            enterPending = false;
            logEnterOnce();
        }

        bindArticleToViews(loaded, holder, info);

        UIUtils.setViewVisibility(detailHolder.listView, View.VISIBLE);

        if (holder != null && holder.infoLoaded) {
            stayStartTime = System.currentTimeMillis();
            stayItemInfo = new ItemIdInfo(loaded.mGroupId, loaded.mItemId, loaded.mAggrType);
            stayAdId = adId;
        }

        // The red-packet tip or the comment hint is scheduled 10 s after info loads.
        if (redPackEnabled) {
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_HIDE_AT_COMMENT_HINT), 10000L);
        } else {
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_SHOW_COMMENT_HINT), 10000L);
        }

        // Cached by the info's group id, which getCurrentArticleInfo and requestArticleInfo read.
        articleInfoCache.put(info.groupId, info);

        // The play extra is passed to the controller below when not empty.
        playUrlKey = info.playExtra;

        // values from the server only replace local ones when they differ; unchanged ones are cleared
        if (info.diggCount >= 0 && loaded.mDiggCount != info.diggCount) {
            loaded.mDiggCount = info.diggCount;
        } else {
            info.diggCount = -1;
        }

        if (info.buryCount >= 0 && loaded.mBuryCount != info.buryCount) {
            loaded.mBuryCount = info.buryCount;
        } else {
            info.buryCount = -1;
        }

        // Watch count only increases; a server value not higher than the local one is discarded.
        if (info.watchCount >= 0 && loaded.mVideoWatchCount < info.watchCount) {
            loaded.mVideoWatchCount = info.watchCount;
        } else {
            info.watchCount = -1;
        }

        // A server digg or bury applies only when the user has neither; otherwise the server flag
        // is cleared, and a digg always clears the server bury.
        if (info.userDigg) {
            if (!loaded.mUserDigg && !loaded.mUserBury) {
                loaded.mUserDigg = true;
            } else {
                info.userDigg = false;
            }
            info.userBury = false;
        } else if (info.userBury) {
            if (!loaded.mUserDigg && !loaded.mUserBury) {
                loaded.mUserBury = true;
            } else {
                info.userBury = false;
            }
        }

        // Share URL, display URL and title follow the same rule: replace on a non-empty different
        // value, otherwise clear the info field.
        if (!StringUtils.isEmpty(info.shareUrl) && !info.shareUrl.equals(loaded.mShareUrl)) {
            loaded.mShareUrl = info.shareUrl;
        } else {
            info.shareUrl = null;
        }

        if (!StringUtils.isEmpty(info.displayUrl) && !info.displayUrl.equals(loaded.mDisplayUrl)) {
            loaded.mDisplayUrl = info.displayUrl;
        } else {
            info.displayUrl = null;
        }

        if (!StringUtils.isEmpty(info.displayTitle) && !info.displayTitle.equals(loaded.mDisplayTitle)) {
            loaded.mDisplayTitle = info.displayTitle;
        } else {
            info.displayTitle = null;
        }

        // A deleted article loses its comment count; the page is notified below.
        if (info.deleted) {
            loaded.mDeleted = true;
            loaded.mCommentCount = 0;
        }

        if (info.banComment && !loaded.mBanComment) {
            loaded.mBanComment = true;
        }

        // Favorite state and count are only raised from the server, never lowered.
        if (info.userRepin) {
            loaded.mUserRepin = true;
        }

        if (info.repinCount >= 0 && info.repinCount > loaded.mRepinCount) {
            loaded.mRepinCount = info.repinCount;
        }

        if (article == loaded) {
            updateToolBarState(loaded);
        }

        // Related list and follow card update only for the current article.
        if (holder != null && article == loaded && holder.relatedHolder != null) {
            if (loaded.mDeleted) {
                getVideoDetailPage().onArticleDeleted(loaded);
                return;
            }

            // With the cached style, the old related list is kept and its selection moved to the
            // loaded article, then the list scrolls so the selected row sits 20 dp below the list
            // top.
            if (detailFromCache && VideoStyleConfig.isEnabled()) {
                ArticleDetailInfo oldInfo = holder.relatedHolder.getRelatedInfo();
                if (oldInfo != null && oldInfo.relatedItems != null) {
                    int currentIndex = 0;
                    boolean setDeleted = false;
                    // currentIndex counts entries before the match, nulls included; for example,
                    // [A, null, loaded, C] gives 2, and no match gives the list size.
                    for (ArticleCellData articleCellData : oldInfo.relatedItems) {
                        if (articleCellData == null) {
                            if (!setDeleted) {
                                currentIndex++;
                            }
                            continue;
                        }

                        if (articleCellData.article == loaded) {
                            articleCellData.selected = true;
                            setDeleted = true;
                        } else {
                            articleCellData.selected = false;
                        }
                        currentIndex = setDeleted ? currentIndex : currentIndex + 1;
                    }

                    // A selection past the visible rows expands the list to show all items.
                    if (currentIndex >= oldInfo.visibleCount) {
                        oldInfo.visibleCount = oldInfo.relatedItems.size();
                    }

                    // No match leaves currentIndex equal to the size, so no scroll happens.
                    if (currentIndex < oldInfo.relatedItems.size()) {
                        View selectedView = holder.relatedHolder.getItemView(currentIndex);
                        if (selectedView != null) {
                            int[] loc = new int[2];
                            UIUtils.getLocationInAncestor(holder.recyclerView, selectedView, loc, false);
                            int selectedViewTop = loc[1];
                            holder.recyclerView.smoothScrollBy(0, (int) (selectedViewTop - UIUtils.dip2Px(mContext, 20.0F)));
                        }
                    }
                }

                holder.relatedHolder.setRelatedInfo(oldInfo);
                holder.followCard.updateAuthor(info);
            } else {
                // Otherwise the new info replaces the related list.
                holder.relatedHolder.setRelatedInfo(info);
                holder.followCard.updateAuthor(holder.relatedHolder != null ? holder.relatedHolder.relatedInfo : null);
            }

            if (loaded.mVideoSubjectId > 0L && !hasVideoSubject) {
                hasVideoSubject = true;
            }
        }

        // The adapter is given the current article after every info load.
        detailHolder.adapter.setArticle(article);

        IXGVideoController controller = getVideoController();
        // An updated play extra is pushed to the controller so playback uses it.
        if (!StringUtils.isEmpty(playUrlKey) && controller != null) {
            controller.updatePlayExtra(playUrlKey);
        }

        if (detailHolder.infoView != null) {
            String publishStr;
            // Without a prefix the publish info starts on a new line.
            if (!StringUtils.isEmpty(info.publishPrefix)) {
                publishStr = info.publishPrefix + info.publishInfo;
            } else {
                publishStr = "\n" + info.publishInfo;
            }

            // mPublishTime is in seconds, hence the multiplication; the date is formatted with the
            // video_publish_prefix pattern and prepended.
            if (article.mPublishTime > 0L) {
                String timeStr = new SimpleDateFormat(mContext.getString(R.string.video_publish_prefix), Locale.CHINA)
                        .format(new Date(article.mPublishTime * 1000L));
                if (StringUtils.isEmpty(publishStr)) {
                    publishStr = timeStr;
                } else {
                    publishStr = timeStr + publishStr;
                }
            }

            detailHolder.infoView.setDescription(publishStr);
        }

        if (adVideoHelper != null) {
            adVideoHelper.refresh();
        }

        // Marks the detail page as fully drawn for launch timing.
        PageLaunchMonitor.getInstance().onPageFullDrawn("detail_video");
    }

    /**
     * One-shot: the flag is cleared before opening.
     */
    private void autoOpenWriteComment() {
        if (showWriteCommentDialog) {
            showWriteCommentDialog = false;
            openCommentInput(false);
        }
    }

    /**
     * "enter" is logged once per article; onEnterDetail clears enterRecorded.
     */
    private void logEnterOnce() {
        if (!enterRecorded) {
            logDetailEvent("enter");
            enterRecorded = true;
        }
    }

    /**
     * Height for floating dialogs: the root height plus the space below the 16:9 player in the
     * video holder. For example, a 900 px holder with no top margin, a 607 px video and no extra
     * height leaves 293 px, so the height is the root height plus 293. It is 0 with no controller
     * or media layout.
     */
    @Override
    public int getFloatDialogHeight() {
        int height = 0;
        IMediaLayout mediaLayout;

        if (videoController != null) {
            mediaLayout = videoController.getMediaLayout();
        } else {
            mediaLayout = null;
        }

        if (mediaLayout != null) {
            int fullVideoHeight = videoHeight + mediaLayout.getExtraHeight();
            FrameLayout.LayoutParams marginParams = mediaLayout.getContainerLayoutParams();
            // Negative remaining space is clamped to 0.
            int remainHeight = Math.max(videoDetailPage.getVideoHolder().getHeight()
                    - (marginParams != null ? mediaLayout.getContainerLayoutParams().topMargin : 0) - fullVideoHeight, 0);
            height = rootView.getHeight() + remainHeight;
        }

        return height;
    }

    /**
     * Listeners are held weakly and null is ignored.
     */
    @Override
    public void setVideoListener(VideoListener listener) {
        if (videoListeners == null) {
            videoListeners = new WeakContainer<>();
        }
        if (listener != null) {
            videoListeners.add(listener);
        }
    }

    @Override
    public String getCategoryName() {
        return isRelatedArticle ? category : "related";
    }

    /**
     * Read percentage of the visible video, or 0 when none is visible.
     */
    @Override
    public int getReadPct() {
        return videoController != null && videoController.isVideoVisible()
                ? UrlUtils.getPercent(videoController.getCurrentPosition(), videoController.getDuration())
                : 0;
    }

    /**
     * -1 when not timing.
     */
    @Override
    public long getStayTime() {
        return stayStartTime <= 0L ? -1L : System.currentTimeMillis() - stayStartTime;
    }

    /**
     * Articles of the first album dialog found, or null.
     */
    List<Article> getAlbumData() {
        if (dialogQueue != null && !dialogQueue.isEmpty()) {
            for (FloatDialog dialog : dialogQueue) {
                if (dialog instanceof VideoAlbumDialog) {
                    return ((VideoAlbumDialog) dialog).getArticles();
                }
            }
        }
        return null;
    }

    /**
     * Computes zoom support once per article from the video proportion and caches it in zoomState.
     * For example, a supported proportion 1.0 on a 1080 px screen gives a zoomed height of 1080;
     * an unsupported one uses the 16:9 height.
     */
    boolean isPlayerZoomEnabled() {
        if (zoomState < 0) {
            Pair<Boolean, Double> pair = VideoLayoutUtils.getVideoProportion(article);
            double proportion = pair.second;
            int width = this.screenWidth;
            zoomState = pair.first ? 1 : 0;
            zoomedVideoHeight = pair.first ? (int) (width / proportion) : videoHeight;
            if (DEBUG) {
                Logger.d("VideoDetailContentView", "isPlayerZoomEnabled: supportZoom = " + pair.first + ", videoProportion = " + proportion);
            }
        }
        return zoomState == 1;
    }

    /**
     * Wires zoom scrolling for zoomable articles: one OverScroller with a decelerating
     * interpolator drives both the list and the page's video holder, dragging is disabled while
     * dialogs are open, and the over-scroll listener is added once. Non-zoomable articles detach
     * all of it.
     */
    private void updateZoomListener() {
        if (!isPlayerZoomEnabled()) {
            zoomListener = null;
            detailHolder.recyclerView.setZoomHandler(null, null);
            getVideoDetailPage().getVideoHolder().attachScroller(null, null);
        } else {
            OverScroller scroller = new OverScroller(mContext,
                    AnimationUtils.loadInterpolator(mContext, android.R.interpolator.decelerate_quint));
            zoomListener = new ScrollCallback(this);
            detailHolder.recyclerView.setZoomHandler(zoomListener, scroller);
            getVideoDetailPage().getVideoHolder().attachScroller(zoomListener, scroller);
            // dialogShowing is recomputed here because onEnterDetail cleared it.
            dialogShowing = dialogQueue != null && !dialogQueue.isEmpty();
            getVideoDetailPage().getVideoHolder().setDisableDrag(dialogShowing);

            // Added only once per view, since the list keeps it across articles.
            if (zoomScrollListener == null) {
                zoomScrollListener = new RecyclerScrollListener(this);
                detailHolder.recyclerView.addOverScrollListener(zoomScrollListener);
            }
        }
    }

    /**
     * Zoom only applies while valid and not fullscreen.
     */
    boolean canZoomPlayer() {
        return isPlayerZoomEnabled() && isViewValid() && !getVideoController().isFullScreen();
    }

    /**
     * A system dialog over the page shrinks a zoomed player.
     */
    @Subscriber
    public void onDetailSystemDialogShow(DetailSystemDialogEvent event) {
        if (isViewValid() && event != null && isPlayerZoomEnabled()) {
            restoreZoom(detailHolder);
        }
    }

    /**
     * Tracks floating dialogs. On show: queue it, pause auto-play, hide the guide and, for an ad
     * dialog, watch layout changes and narrow the swipe edge to 30 dp. On hide: rebind the ad
     * button, remove it from the queue, refresh the helper and restore the full swipe edge. A
     * refresh-only event just refreshes the helper.
     */
    @Subscriber
    public void onDetailWindowShowDismiss(DetailWindowEvent event) {
        if (event == null || event.dialog == null || !isViewValid()) {
            return;
        }
        if (event.refreshOnly) {
            if (adVideoHelper != null) {
                adVideoHelper.refresh();
            }
            return;
        }
        if (event.isShow) {
            if (adButtonLayout != null) {
                adButtonLayout.onFloatDialogShow();
            }
            if (dialogQueue == null) {
                dialogQueue = new WeakContainer<>();
            }
            dialogQueue.add(event.dialog);
            getAutoPlayCoordinator().pause();
            hideGuideRunnable.run();
            if (event.dialog instanceof AdDetailDialog) {
                removeOnLayoutChangeListener(layoutChangeListener);
                // Removing first keeps the listener from being added twice when ad dialogs show
                // repeatedly.
                addOnLayoutChangeListener(layoutChangeListener);
                if (videoDetailPage != null && videoDetailPage.getSlideLayout() != null) {
                    videoDetailPage.getSlideLayout().setEdgeSize(DimenUtils.dip2Px(30.0F));
                }
            }
        } else {
            if (adButtonLayout != null && article != null) {
                adButtonLayout.bindAd(article.mBaseBtnAd);
            }
            // The helper refreshes only after a dialog was queued.
            if (dialogQueue != null) {
                dialogQueue.remove(event.dialog);
                if (adVideoHelper != null) {
                    adVideoHelper.refresh();
                }
            }
            if (event.dialog instanceof AdDetailDialog && videoDetailPage != null && videoDetailPage.getSlideLayout() != null) {
                videoDetailPage.getSlideLayout().setEdgeSize(getResources().getDisplayMetrics().widthPixels);
            }
        }
        // A dialog opening over a zoomed player shrinks it; album and comment dialogs log the
        // reduction. Dragging is disabled while any dialog remains.
        if (detailHolder != null && isPlayerZoomEnabled()) {
            if (event.isShow && restoreZoom(detailHolder)) {
                String label = null;
                if (VideoAlbumDialog.class.isInstance(event.dialog)) {
                    label = "album_float";
                } else if (CommentDialog.class.isInstance(event.dialog)) {
                    label = "comment_float";
                }
                if (!TextUtils.isEmpty(label)) {
                    MobClickCombiner.onEvent(mContext, "video_player", "reduction", groupId, 0L,
                            EventParamsBuilder.make("action_type", label));
                }
            }
            dialogShowing = dialogQueue != null && !dialogQueue.isEmpty();
            getVideoDetailPage().getVideoHolder().setDisableDrag(dialogShowing);
        }
    }

    /**
     * Shrinks the zoomed list header; returns whether anything changed, false without a list.
     */
    boolean restoreZoom(DetailViewHolder holder) {
        return holder != null && holder.recyclerView != null ? holder.recyclerView.shrinkHeader(-1.0F) : false;
    }

    /**
     * True when the main activity's follow tab is current.
     */
    boolean isFollowTab() {
        return mContext instanceof ArticleMainActivity
                && "tab_follow".equals(((ArticleMainActivity) mContext).getCurrentTabId());
    }

    /**
     * True when a tab page plays its own video while this page is hidden and the controller is
     * playing; switchPlaybackMode then skips its pause.
     */
    private boolean isMainTabPlaying() {
        if (getActivity() instanceof TabHost) {
            TabFragment tab = ((TabHost) getActivity()).getCurrentTab();
            if (tab != null && tab.isPlayingVideo() && videoDetailPage != null && !videoDetailPage.isShowing()
                    && videoController != null && videoController.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Footer for the comment list; loading more targets the selected tab of the current group.
     */
    class CommentFooterHolder extends ListFooter {

        CommentFooterHolder(View view) {
            super(view);
        }

        /**
         * getCommentList runs first so the holder's page set is the current group's before its
         * index is read.
         */
        @Override
        protected void onLoadMore() {
            if (detailHolder != null) {
                getCommentList(groupId, detailHolder);
                loadMoreComments(detailHolder.commentPageSet.index);
            }
        }

        /**
         * Showing the footer's loading state also hides a no-network view left from an earlier
         * failure.
         */
        @Override
        public void showLoading() {
            super.showLoading();
            hideNoDataView();
        }
    }
}
