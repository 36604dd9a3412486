package com.alvabex.feature.video.core.controller;

import com.ss.android.module.video.api.params.PlayParams;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Message;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.api.NetworkChangeListener;
import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.plugin.PluginUtils;
import com.bytedance.module.container.ModuleContainer;
import com.bytedance.module.container.widget.PlaceholderView;
import com.alvabex.feature.video.NetClient;
import com.alvabex.feature.video.api.PlayUrlBuilder;
import com.alvabex.feature.video.banner.InstallPackageUtils;
import com.alvabex.feature.video.cache.VideoUrlCache;
import com.alvabex.feature.video.core.VideoLogger;
import com.alvabex.feature.video.core.VideoStatusDispatcher;
import com.alvabex.feature.video.core.mediaview.MediaLayoutControl;
import com.alvabex.feature.video.core.mediaview.MediaLayoutListener;
import com.alvabex.feature.video.core.mediaview.MediaViewLayout;
import com.alvabex.feature.video.event.AutoPlayEvent;
import com.alvabex.feature.video.event.BooleanEvent;
import com.alvabex.feature.video.event.CodeEvent;
import com.alvabex.feature.video.event.IdEvent;
import com.alvabex.feature.video.event.ProgressEvent;
import com.alvabex.feature.video.event.RectEvent;
import com.alvabex.feature.video.event.TimeRangeEvent;
import com.alvabex.feature.video.plugin.DataSource;
import com.alvabex.feature.video.plugin.base.PluginRegistry;
import com.alvabex.feature.video.helper.LruCache2;
import com.alvabex.feature.video.helper.VideoConfig;
import com.alvabex.feature.video.statistics.VideoEventReporter;
import com.alvabex.feature.video.statistics.VideoEventReporter2;
import com.alvabex.feature.video.util.VideoUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.ui.SSSeekBar;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.applog.EventLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.FullScreenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.VideoClarityUtils;
import com.ss.android.module.video.api.FullScreenListener;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.module.video.api.IVideoStatusListener;
import com.ss.android.module.video.api.IVideoControllerListener;
import com.ss.android.module.video.api.IVideoPlayListener;
import com.ss.android.module.video.api.VideoCallback;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.util.CollectionUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.d_2;
import com.ss.ttvideoengine.e_2;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.zenretor.android.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own play entry points, this class is called from three sides: the layout through the
 * MediaLayoutListener methods (clicks, drags, surfaces), uiHandler through handleMsg, and the
 * player through the one-letter callback methods further down, after tryPlay and seekTo hand this
 * object to it. Plugins inherited from PluginRegistry receive events through dispatchEvent, and
 * their boolean answer decides in onBackPressed and at completion whether this class performs its
 * own full-screen exit.
 */
public class XGVideoController extends PluginRegistry implements NetworkChangeListener,
        com.bytedance.common.utility.collection.WeakHandler.MessageCallback,
        MediaLayoutListener, IXGVideoController, d_2, com.ss.ttvideoengine.g, com.ss.ttvideoengine.h {

    //=====================常量==================================
    private static final int MSG_PROGRESS = 1;
    /**
     * Posted by tryPlay after the delayLoadingTime setting when delayed loading is on, so the
     * loading view appears only if the player has not prepared by then; b(e_2) removes the pending
     * message when it runs, and handleMsg shows the loading view otherwise.
     */
    private static final int MSG_SHOW_LOADING = 2;

    /**
     * Source value sent with full-screen enter and exit statistics when the switch came from
     * rotation (isRotation or fromGravitySensing) rather than a click or the back button.
     */
    private static final String STATE_GRAVITY_SENSING = "gravity_sensing";

    //================= 各种Listener引用==========================
    private WeakReference<IXGVideoController.CommodityListener> commodityListenerRef;
    private WeakReference<IXGVideoController.PlayStateListener> stateListenerRef;
    /**
     * Receives the more, share-channel, report, replay and media-view clicks; four alias setters
     * near the end all write this one slot, so whichever was set last wins.
     */
    private WeakReference<IXGVideoController.PlayerEventListener> playerEventListenerRef;
    /**
     * Called at the very start of releaseMedia, and only in detail mode, with the isClosedByUser
     * value that releaseMedia consumes; removeReleaseListener drops it.
     */
    private WeakReference<IXGVideoController.ReleaseListener> releaseListenerRef;
    /**
     * Told the new isFullScreen value after full-screen changes made by the click, back,
     * completion and release paths; the 1005 data path in handleData changes the flag without
     * telling it.
     */
    private WeakReference<FullScreenListener> fullScreenListenerRef;
    /**
     * Shared slot for completion, release, progress-percent and recommend-showing queries; several
     * alias setters write it, and releaseMedia sets it to null, so callers must set it again for
     * every video.
     */
    private WeakReference<IXGVideoController.PlayStateListener> playStateListenerRef;
    /**
     * Auto-play coordinator for related-video continuous play, copied from
     * ControllerState.autoPlayRef only when relatedVideo is set; it feeds auto-play statistics
     * fields and break checks.
     */
    private WeakReference<AutoPlayCoordinator> videoDetailRef;
    /**
     * Receives the position in milliseconds, cast to int, on every progress tick from
     * updateProgress.
     */
    private WeakReference<IXGVideoController.PlayProgressListener> progressListenerRef;
    /**
     * Told the article and the start offset (a negative seekPosition clamped to 0) each time
     * tryPlay passes its network check.
     */
    private WeakReference<IVideoPlayListener> videoPlayListenerRef;
    private VideoCallback videoCallback;

    //============================各种View引用=====================
    private ViewGroup container;// 播放view的父容器，即mediaView的父容器
    /**
     * Target for entering full screen. It keeps the container given to setupMediaView, while
     * container can be replaced by playDetail and is where the layout goes back when full screen
     * ends.
     */
    private ViewGroup rootContainer;
    /**
     * Cover view that the inline feed player overlays; syncPosition follows it, and in feed mode a
     * cleared or collected reference makes syncPosition release the player.
     */
    private WeakReference<View> anchorView;
    /**
     * Weak so the controller does not keep an activity alive; isContextValid checks both the
     * reference and its target before most entry points proceed.
     */
    WeakReference<Context> contextRef;

    //=====================临时状态===================================
    public String playInfo; //JSON格式的视频播放信息
    private long seekPosition;// 视频开始时间
    private long seekTarget;// 视频拖动到的目标位置
    /**
     * Set by playList and playDetail; handleSeekProgress clears it the first time progress reaches
     * 80, so the installed-package check runs at most once per play request.
     */
    private boolean isPlayRequested;
    /**
     * 表示是否在Feed状态
     */
    public boolean isFeedMode;
    /**
     * Set through setHostDetached; while true a non-forced dismiss does nothing, resumeMedia keeps
     * an existing anchor, and releaseMedia skips the feed-mode teardown unless a new play asked
     * for it.
     */
    private boolean isResumeSkipped = false;
    /**
     * Set by pauseAtList and cleared by continuePlay, the public releaseMedia methods and the play
     * entry points; isPausedAtList exposes it.
     */
    private boolean isPausedAtList = false;
    // surface 就绪后是否需要暂停
    private boolean isPendingPlay = false;
    /**
     * True while background play is on; dismiss then returns early and isPlayingInBackground can
     * report true.
     */
    private boolean isDismissDisabled = false;
    /**
     * Set by handleBackClick outside full screen just before it releases; releaseMedia reads it,
     * resets it to false and passes the old value to the release listener.
     */
    private boolean isClosedByUser = false;
    // 上次退出全屏时间
    private long lastExitTime = 0L;
    // 上次进入全屏时间
    private long lastFullScreenTime = 0L;
    /**
     * Read once in initState; when true, the loading view is delayed through MSG_SHOW_LOADING
     * instead of shown at once.
     */
    private boolean isDelayLoadingEnabled;
    /**
     * When false, b(e_2) opens the watch-time span, starts auto-hide and posts PlayerStartTask a
     * second later; c(e_2) opens the span and starts auto-hide on every API level.
     */
    private boolean isApi17Plus = false;
    /**
     * Set by a user pause in handlePlayClick or by setPaused; isPauseFromUser only reports it
     * while the player is still paused.
     */
    private boolean isPauseFromUser;
    /**
     * True between onBufferStart and onBufferEnd and reset by tryPlay; isVideoBuffering also
     * requires a live player.
     */
    private boolean isBuffering;
    private boolean isDanmakuAreaChanging;
    private int tabPosition;

    //=============== Listener/Handler 引用对象===========================
    com.bytedance.common.utility.collection.WeakHandler uiHandler = new com.bytedance.common.utility.collection.WeakHandler(this);// UI线程消息循环
    /**
     * Fetched lazily by requestAudioFocus and set back to null by abandonAudioFocus, so an abandon
     * without an earlier request does nothing.
     */
    private AudioManager audioManager;
    /**
     * One listener instance is kept so abandonAudioFocus passes the same object that requested
     * focus, which is how AudioManager matches the two calls.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    /**
     * Created in setupMediaView from DanmakuModule when that module is present and registered as a
     * plugin; it can be null, and each use checks for that.
     */
    private DanmakuPlayer danmakuController;
    /**
     * Collects per-video play, pause, seek and full-screen statistics; bindVideo is called with
     * the current article before the play events are sent.
     */
    private VideoEventReporter2 videoStats;
    /**
     * Fans playback status out to the IVideoStatusListener instances added through
     * addPlayStatusListener.
     */
    private VideoStatusDispatcher playTracker;
    /**
     * Posted by syncPosition when repositioning has to wait for the current layout pass or for a
     * running full-screen animation.
     */
    private Runnable layoutUpdater = new LayoutUpdateTask(this);
    /**
     * Registered only for screen-off broadcasts, together with the LoginHelper network listener,
     * in registerNetworkReceiver.
     */
    private final BroadcastReceiver networkReceiver = new ScreenOffReceiver(this);

    //===========================随着视频变化的字段===============================
    com.ss.ttvideoengine.b.f videoInfo;
    /**
     * Model from VideoUrlCache or from the player's fetch callback; bindVideoModel copies its
     * field a into videoInfo, and checkTrafficTips needs both to be present.
     */
    private com.ss.ttvideoengine.b.e fetchedVideoInfo;
    /**
     * A new instance is created by every tryPlay and playOffline after h() is called on the
     * previous one; releaseMedia sets it to null, which is what isReleased tests.
     */
    e_2 player;
    /**
     * Created in setupMediaView and kept across videos; many methods use it without a null check,
     * so the context-taking constructor or bindContext must run before any play entry point.
     */
    MediaLayoutControl mediaLayout;

    /**
     * Set by tryPlay and playOffline and cleared by releaseMedia; it keys the resume positions
     * kept in LruCache2.
     */
    String videoId;//视频vid
    /**
     * Kept from the last tryPlay so handleRetryClick can repeat the request with the same value.
     */
    private int playMode;
    /**
     * The raw url given to tryPlay; resumeMedia and onNetworkChanged URL-decode it again when they
     * restart playback after a traffic tip.
     */
    private String lastUrl;
    private String playUrl;

    /**
     * Set by b(e_2) and cleared by releaseMedia; isPrepared exposes it.
     */
    boolean isPrepared = false;
    /**
     * Set by d(e_2) at the end of a video and cleared by startVideo and releaseMedia; while true,
     * reported percents are 100 and releaseMedia saves no resume position.
     */
    boolean isCompleted;
    boolean isVideoEnded;
    /**
     * Set by the error callback; a later d(e_2) then releases the player, skips the completion
     * listener and keeps the saved resume position.
     */
    private boolean hasError = false;

    /**
     * Set by playList to the article; getExtraData hides it in full screen, and d(e_2) hands it to
     * the end page.
     */
    private Object extraData;

    //清晰度相关
    private String clarity = "";
    /**
     * Playback percent at the moment applyClarity last read a selected clarity, reported as
     * clarity_change_time.
     */
    private int clarityChangeTime;

    /**
     * Last position read from the player, in milliseconds; getCurrentPosition returns it only
     * while playing or paused and -1 otherwise.
     */
    long currentPosition;
    /**
     * Total length in milliseconds from the last tick; playList and playDetail set -1 until the
     * first tick and releaseMedia sets 0, and the seek and percent code checks it before dividing
     * or mapping.
     */
    long duration;

    int stallCount = 0;

    //========用来标记视频时长，实时更新的========
    long watchDuration = 0L;
    /**
     * Start time of the current counted playing span, or 0 when none is open; pause, buffer start,
     * seeks, release and over reports add the open span to watchDuration. A span opened at 10,000
     * and closed at 13,500 adds 3,500 ms.
     */
    private long playStartTime = 0L;

    //=================视频来源及播放状态相关的字段==================
    long adId;
    /**
     * Holds only log_extra and goes with every embeded_ad event; playList and playDetail rebuild
     * it for each video.
     */
    JSONObject adExtraJson;
    private String logExtra;
    private String adUrl;
    Article article;
    private String category;
    private String enterFrom;
    /**
     * Two-element buffer reused by syncPosition, which reads index 0 as the anchor's left offset
     * and index 1 as its top offset inside the content view.
     */
    private int[] locationOnScreen = new int[2];

    /**
     * True while the layout is in full-screen form; the click, back, completion and release paths
     * change it together with moving the layout, rotating and notifying the full-screen listener.
     */
    private boolean isFullScreen = false;
    /**
     * Set when the dedicated full-screen button starts full screen; while set,
     * handleOrientationChange ignores sensor changes, and setOrientation clears it for any
     * non-landscape request.
     */
    private boolean isFullScreenClicked = false;
    private boolean isPortrait;

    /**
     * The four play-mode flags here are copied from ControllerState by playList (playDetail sets
     * only the first two) and reset by releaseMedia; related or slip play adds the _auto suffix to
     * event labels.
     */
    private boolean isRelatedVideo;
    private boolean isContinuousPlay;
    private boolean isSlipPlay;
    private boolean isAutoPlayed;

    /**
     * Value of seekTarget when a seek-bar drag starts; handleSeekStop reports the signed distance
     * from it.
     */
    private long dragStartPosition = 0L;
    /**
     * Accumulated target of a full-screen horizontal swipe, clamped to 0..duration by
     * handleTouchProgress and applied by handleTouchUp.
     */
    private long dragDuration = 0L;

    /**
     * Size of the current video, kept so playDetail's continue path can restore the layout size
     * without a new model.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Counted buffer starts for the current video; the stall tip shows when the count reaches
     * exactly 3.
     */
    private int bufferStartCount = 0;
    private boolean isBufferCounting = true;//拖动后的第一次缓冲不计数
    /**
     * Set once the user taps follow; updateFollowButton then keeps the button hidden until a new
     * video resets it.
     */
    private volatile boolean isFollowHandled = false;
    /**
     * Read once from AppData in initState; when false the follow button is never shown.
     */
    private boolean isFollowEnabled;
    /**
     * Stage (1, 2 or 3, in the order the windows occur) in which the follow button last appeared,
     * sent with the follow events.
     */
    private int followShowStage;
    /**
     * Item that last had a traffic tip shown, so checkTrafficTips does not ask again for the same
     * item; 0 means none.
     */
    private long lastPlayedItemId;

    /**
     * isSurfaceReady means a surface exists; isSurfaceAttached means it has been handed to the
     * current player. Both drop when a surface is destroyed or a play starts without a ready
     * surface.
     */
    private boolean isSurfaceReady = false;
    private boolean isSurfaceAttached = false;
    /**
     * Guards registerNetworkReceiver and unregisterNetworkReceiver so each acts once per
     * registration.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Actions waiting for a surface, created lazily; runPendingActions drains it and releaseMedia
     * clears it.
     */
    private ArrayList<Runnable> pendingActions;
    /**
     * Prevents runPendingActions from running again while its snapshot is being run.
     */
    private boolean isRunningPending;

    /**
     * Ids of commodities whose card is currently shown, so updateProgress shows each card once per
     * display window and knows which ones to hide.
     */
    private List<String> handledCommodityIds = new ArrayList<>();
    /**
     * True until the recommend-time event fires for this play; tryPlay sets it true again.
     */
    private boolean isPlayEventPending = true;
    /**
     * One event object reused for every progress dispatch; its duration and position are
     * overwritten before each send.
     */
    private ProgressEvent progressEvent = new ProgressEvent();

    /**
     * Builds only the non-view state; bindContext later supplies context, container and layout,
     * and the play entry points check isContextValid first.
     */
    public XGVideoController() {
        initState();
    }

    /**
     * At this point player and mediaLayout are still null, so setFeedMode only stores the flag and
     * dispatches AutoPlayEvent before setupMediaView builds the layout.
     */
    public XGVideoController(Context context, ViewGroup container, boolean isFeedMode,
                             EnumSet<IXGVideoController.VideoControllerStyle> styleFlags) {
        //初始化变量和对象
        initState();

        this.contextRef = new WeakReference<>(context);
        this.container = container;

        setFeedMode(isFeedMode);
        setupMediaView(context, container, isFeedMode, styleFlags);
    }

    /**
     * A null style set is passed straight on to VideoUtils.toCtrlFlags.
     */
    public XGVideoController(Context context, ViewGroup container, boolean isFeedMode) {
        this(context, container, isFeedMode, null);
    }

    /**
     * 初始化引用变量，内部状态
     */
    private void initState() {
        // Cached once because b(e_2) checks it on every prepare.
        isApi17Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

        // Uses the application context, so the statistics object never holds the host activity.
        videoStats = new VideoEventReporter2(BaseApplication.getAppContext());

        playTracker = new VideoStatusDispatcher();

        isFollowEnabled = AppData.getInstance().getVideoMediaFollowUi() != 0;
        isDelayLoadingEnabled = AppSettings.getInstance().delayLoadingEnable.isEnabled();
    }

    /**
     * 初始化MediaView的逻辑
     */
    private void setupMediaView(Context context, ViewGroup container, boolean isFeedMode,
                                EnumSet<IXGVideoController.VideoControllerStyle> styleFlags) {
        // The layout is inflated from the application context wrapped in a light no-action-bar
        // theme, so its styling does not depend on the host activity's theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context.getApplicationContext(),
                R.style.Theme_Light_NoActionBar);
        // installFactory gives the inflater a factory from LayoutFactoryInstaller for placeholder
        // views; the local-play branch below inflates without it.
        LayoutInflater inflater = PlaceholderView.installFactory(LayoutInflater.from(contextThemeWrapper),
                new LayoutFactoryInstaller(this));
        EnumSet<IMediaLayout.CtrlFlag> ctrlFlags = VideoUtils.toCtrlFlags(styleFlags);
        if (isLocalPlay()) {
            mediaLayout = new MediaViewLayout(context, LayoutInflater.from(contextThemeWrapper).inflate(R.layout.media_play_layout, null, false), isFeedMode,
                    ctrlFlags, isLocalPlay());
        } else {
            mediaLayout = new MediaViewLayout(context, inflater.inflate(R.layout.media_play_layout, null, false), isFeedMode, ctrlFlags);
        }
        mediaLayout.setAutoRelease(false);
        // The layout reports clicks, drags and surface events back through the MediaLayoutListener
        // methods of this class.
        mediaLayout.setListener(this);
        this.container = container;
        // rootContainer is reset here too, so a rebuilt layout enters full screen inside the
        // container it was built for.
        rootContainer = container;
        if (!isLocalPlay()) {
            // The old danmaku plugin is removed first, so a rebuild through bindContext does not
            // leave two registered.
            DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
            removePlugin(danmakuController);
            if (module != null) {
                danmakuController = ModuleContainer.getModule(DanmakuModule.class)
                        .createPlayer(mediaLayout.getDanmakuView());
            }
            // A new danmaku player starts in the current full-screen state.
            if (danmakuController != null) {
                danmakuController.setFullScreen(isFullScreen());
            }
            addPlugin(danmakuController);
        }
    }

    //小窗口位置跟随锚点View
    @Override
    public void syncPosition(boolean immediately) {
        // Only inline feed players follow an anchor; in full screen or detail mode the layout
        // keeps its position.
        if (isFullScreen || !isFeedMode) {
            return;
        }
        View anchor = null;
        if (anchorView != null) {
            anchor = anchorView.get();
        }
        // A feed player whose anchor is gone is released rather than left without a position.
        if (anchor == null && isFeedMode) {
            releaseMedia();
            return;
        }
        if (anchor != null && contextRef != null && mediaLayout != null && mediaLayout.getMediaLayoutParams() != null) {
            boolean isAnimating = mediaLayout.isAnimating();

            // 全屏切换动画未结束时延迟处理
            if (immediately || isAnimating) {
                // Both cases go through layoutUpdater: an earlier pending copy is dropped, and the
                // delay is 100 ms while the layout animates and 0 otherwise, so the measurement
                // runs after the current pass.
                uiHandler.removeCallbacks(layoutUpdater);
                uiHandler.postDelayed(layoutUpdater, isAnimating ? 100L : 0L);
            } else {
                Activity activity = ActivityUtils.getActivity(contextRef.get());
                if (activity != null) {
                    View contentView = activity.findViewById(android.R.id.content);
                    if (contentView != null) {
                        // locationOnScreen now holds the anchor's offset inside the content view.
                        DimenUtils.getLocationInView(locationOnScreen, contentView, anchor);

                        int topMargin;
                        // The container's own top is subtracted because the margins are relative
                        // to the container: an anchor at y 600 with a container top margin of 100
                        // gives topMargin 500.
                        if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            topMargin = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin;
                        } else {
                            topMargin = DimenUtils.getTopInView(contentView, container);
                        }

                        FrameLayout.LayoutParams params = mediaLayout.getMediaLayoutParams();
                        if (params != null) {
                            params.topMargin = locationOnScreen[1] - topMargin;
                            params.leftMargin = locationOnScreen[0];
                            // TOP|LEFT gravity makes the two margins absolute offsets from the
                            // container's top-left corner.
                            params.gravity = Gravity.TOP | Gravity.LEFT;
                            mediaLayout.setMediaLayoutParams(params);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isInFeed() {
        return isFeedMode;
    }

    /**
     * Stores the feed flag; leaving feed mode also turns auto-play off on the player and the
     * layout and hides the auto-play tip.
     */
    @Override
    public void setFeedMode(boolean isFeedMode) {
        this.isFeedMode = isFeedMode;
        //非feed流下，自动播放无效
        if (!this.isFeedMode) {
            if (player != null) {
                // b(false) is the same call startVideo makes with isAutoPlayed, here forcing it
                // off.
                player.b(false);
            }
            if (mediaLayout != null) {
                mediaLayout.setAutoPlayTipVisibility(View.GONE);
                isAutoPlayed = false;
                mediaLayout.setAutoPlay(false);
            }
        }
        // Plugins are told the feed flag on every call, even when it did not change.
        dispatchEvent(new AutoPlayEvent(this.isFeedMode));
    }

    @Override
    public void bindContext(Context context, ViewGroup container, boolean isFeedMode,
                            EnumSet<IXGVideoController.VideoControllerStyle> styleFlags) {
        // Feed mode is forced on first whatever isFeedMode says; the parameter only reaches
        // setupMediaView.
        setFeedMode(true);
        // The layout is rebuilt only when the context changes; rebinding the same context keeps
        // the current layout and player.
        if (this.contextRef == null || this.contextRef.get() != context) {
            this.contextRef = new WeakReference<Context>(context);
            this.container = container;
            this.rootContainer = container;
            if (mediaLayout != null) {
                mediaLayout.release();
            }
            setupMediaView(context, container, isFeedMode, styleFlags);
            isClosedByUser = false;
        }
    }

    @Override
    public void setStyle(boolean isFeedMode, EnumSet<IXGVideoController.VideoControllerStyle> styleFlags) {
        // setFeedMode runs only on a real change, so an unchanged style does not resend
        // AutoPlayEvent.
        if (this.isFeedMode != isFeedMode) {
            setFeedMode(isFeedMode);
        }
        if (mediaLayout != null) {
            mediaLayout.setStyle(isFeedMode, VideoUtils.toCtrlFlags(styleFlags));
        }
    }

    /**
     * 移动网络下按需弹出流量提示，返回true表示提示框正在展示
     */
    boolean checkTrafficTips() {
        Context context = ObjectUtils.getReferent(contextRef);

        // Returns false (no tip) unless a live context, a non-completed video with both models
        // bound, a layout and an article are all present.
        if (contextRef == null ||
                context == null ||
                isCompleted ||
                videoInfo == null ||
                fetchedVideoInfo == null ||
                mediaLayout == null ||
                article == null) {
            return false;
        }
        // A tip already on screen counts as showing, so callers keep holding playback.
        if (mediaLayout.isTrafficTipShowing()) {
            return true;
        }

        // Once a tip has been shown for an item, later checks for that item pass, so continuing
        // after the tip does not ask again.
        if (this.article.mItemId == lastPlayedItemId && lastPlayedItemId != 0L) {
            return false;
        }
        // The preferred clarity comes from VideoClarityUtils.selectVideo, with the entry under key
        // 2 as fallback; with neither there is nothing to warn about.
        com.ss.ttvideoengine.b.d video =
                VideoClarityUtils.selectVideo(VideoClarityUtils.buildVideoMap(videoInfo));
        if (video == null) {
            video = VideoClarityUtils.buildVideoMap(videoInfo).get(2);
        }
        if (video == null) return false;

        //本地文件直接播放
        if (!TextUtils.isEmpty(video.b_3) && video.b_3.charAt(0) == '/') {
            return false;
        }
        // Only a mobile connection can lead to a tip or a toast; on any other network the check
        // passes.
        if (LoginHelper.isMobileNetwork()) {
            // With mobile play not allowed and the show-every-time cover on, only a size toast
            // appears and false is returned, so playback is not held back.
            if (!AppData.getInstance().isAllowMobilePlay() &&
                    AppData.getInstance().isShowTrafficCoverEveryTime()) {
                video = VideoClarityUtils.buildVideoMap(videoInfo).get(2);
                if (video != null) {
                    showTrafficToast(context, video.p);
                }
            } else {
                // Otherwise the layout decides whether to show its tip; a shown tip records the
                // item and returns true so the caller stops before playing.
                if (mediaLayout.showTrafficTip(contextRef, videoInfo, article.mItemId)) {
                    lastPlayedItemId = article.mItemId;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 提示用户会耗费流量
     */
    private void showTrafficToast(Context context, long videoSize) {
        if (context == null) {
            return;
        }
        // Bytes are rounded up to whole megabytes: 5,500,000 bytes is about 5.25 MB and shows as
        // 6.
        int sizeInMB = (int) Math.ceil((double) videoSize * 1.0 / (1024 * 1024));
        String tipMessage = String.format(context.getString(R.string.video_traffic_bytesize_tips), sizeInMB);
        // The toast with a data-package action is used only when the flow manager is enabled, no
        // package is ordered, ordering is supported and its tips are on; the action goes to
        // TipsClickListener and its display is logged.
        if (MobileFlowManager.isEnabled() && !MobileFlowManager.getInstance().isOrderFlow() && MobileFlowManager.getInstance()
                .isSupportOrder() && MobileFlowManager.getInstance().isShowOrderTips()) {
            ToastUtils.showToastWithAction(context,
                    tipMessage, context.getString(R.string.video_traffic_free_tips), new TipsClickListener(this));
            sendTrafficEvent("data_package_tips_show");
        } else {
            ToastUtils.showToast(context, tipMessage);
        }
    }

    /**
     * Logs the named traffic event with category, list or detail position and group id; JSON
     * failures are only printed.
     */
    void sendTrafficEvent(String eventName) {
        JSONObject object = new JSONObject();
        try {
            object.put("category_name", getCategoryName());
            object.put("position", isInFeed() ? "list" : "detail");
            object.put("group_id", getGroupId());
            EventTracker.onEvent(eventName, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册网络状态监听
    private void registerNetworkReceiver() {
        // The flag is set before registering, so a failed registration is not retried and
        // unregisterNetworkReceiver will still try to undo it; exceptions from both calls are
        // swallowed.
        if (!isReceiverRegistered) {
            Context context = BaseApplication.getAppContext();

            isReceiverRegistered = true;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(android.content.Intent.ACTION_SCREEN_OFF);
            try {
                LoginHelper.addNetworkListener(this);
                context.registerReceiver(networkReceiver, intentFilter);
            } catch (Exception e) {
            }
        }
    }

    private void unregisterNetworkReceiver() {
        // Mirrors registration; errors such as an unknown receiver are swallowed.
        if (isReceiverRegistered) {
            Context context = BaseApplication.getAppContext();
            isReceiverRegistered = false;
            try {
                LoginHelper.removeNetworkListener(this);
                context.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 缓存视频的全屏播放入口
     */
    @Override
    public void playOffline(PlayParams params) {
        // Needs a live context and params; mediaLayout must already exist because it is used
        // without a check.
        if (!isContextValid() || params == null) {
            return;
        }
        // releaseMedia(true, false) tears down a visible previous video even when the host is
        // detached, without recommend ads.
        if (isVideoVisible()) {
            releaseMedia(true, false);
        }

        playInfo = params.getPlayInfo();
        this.article = params.getArticle();

        // The commodity button is on only when the article lists at least one commodity.
        if (article != null && article.mCommodityList != null && article.mCommodityList.size() > 0) {
            mediaLayout.setCommodityEnabled(true);
        } else {
            mediaLayout.setCommodityEnabled(false);
        }
        isFollowHandled = false;

        // playInfo is a JSON string; feed_play is skipped for videos marked
        // local_video_from_other, while video_play is always sent, and JSON errors abandon only
        // the logging.
        if (playInfo != null) {
            try {
                JSONObject playInfoJson = EventParamsBuilder.parse(playInfo);
                boolean isLocalVideo = JsonUtils.optBoolean(playInfoJson, "local_video_from_other",
                        false);
                long groupId = JsonUtils.optLong(playInfoJson, "group_id", 0L);
                long itemId = JsonUtils.optLong(playInfoJson, "item_id", 0L);
                JSONObject eventObj = new JSONObject();
                eventObj.put("item_id", itemId);
                if (!isLocalVideo) {
                    EventLogger.onEvent(BaseApplication.getAppContext(), "video",
                            "feed_play", groupId, 0L, eventObj);
                }

                JSONObject localObj = new JSONObject();
                localObj.put("item_id", itemId);
                localObj.put("position", "list");
                // enter_from and category_name are derived from click_local_video or click_cache.
                String enterFrom = isLocalVideo ? "click_local_video" : "click_cache";
                String authorId = "";
                if (article != null && article.mPgcUser != null) {
                    authorId = String.valueOf(article.mPgcUser.userId);
                }

                JSONObject logData = new JSONObject();
                EventParamsBuilder.merge(logData, localObj);
                EventParamsBuilder
                        .put(logData, "group_id", String.valueOf(groupId), "category_name",
                                CategoryUtils.getCategoryName(enterFrom),
                                "enter_from", CategoryUtils.getEnterFrom(enterFrom), "is_from_tab",
                                isFromFollowTab() ? "1" : "0", "author_id",
                                authorId, "article_type", "video");
                if (article != null) {
                    EventParamsBuilder.put(logData, "log_pb", article.mLogPassBack);
                }
                AppLogger2.onEvent("video_play", logData);
            } catch (JSONException e) {
            }
        }

        // Offline play always starts in full screen.
        this.isFullScreen = true;
        this.isPortrait = isPortraitVideo();

        mediaLayout.setVideoSize(params.getWidth(), params.getHeight());
        mediaLayout.setCover(new com.ss.android.image.model.ImageInfo(params.getCoverUrl(), null));

        mediaLayout.updateToolbar(true, mediaLayout.getTopBarState(), false, true);

        uiHandler = new com.bytedance.common.utility.collection.WeakHandler(this);

        // Player type is 2 when the setting is off, otherwise 1 with the IP option and 0 without;
        // tryPlay makes the same choice.
        boolean enableTTPlayer = AppData.getInstance().isTtplayerEnabled();
        boolean isTTPlayerIP = AppData.getInstance().isTtplayerIpEnabled();
        int playerType = 2;
        if (enableTTPlayer) {
            playerType = isTTPlayerIP ? 1 : 0;
        }

        // h() is called on any previous player before a new one is created.
        if (player != null) {
            player.h();
        }

        PluginUtils.tryInjectDelegateClassLoader();
        player = new e_2(BaseApplication.getAppContext(), playerType);
        player.a(new NetClient());
        player.a((com.ss.ttvideoengine.g) this);

        VideoEventManager.instance.setListener(VideoEventReporter.getInstance());

        // The URL is given to the player through c() and then to playVideo as the source string;
        // failures in playVideo are only printed.
        player.c(params.getUrl());
        if (ActivityUtils.isDebugMode()) {
            com.ss.ttvideoengine.e.c.a(1, 1);
        }

        try {
            playVideo("", params.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike tryPlay, no fetch by id happens here; the id is only stored.
        videoId = params.getVideoId();

        // The layout goes into rootContainer and straight into full-screen form, and the resulting
        // video bounds are published to plugins.
        mediaLayout.attachTo(rootContainer);
        mediaLayout.enterFullScreen(rootContainer, isPlaying(), true);

        MediaLayoutControl.VideoBounds bounds = mediaLayout.getVideoBounds();
        dispatchEvent(new RectEvent(bounds.left, bounds.top, bounds.right, bounds.bottom));

        mediaLayout.showEndCover(false);

        // 0 is the platform's landscape value; setOrientation skips the rotation itself for
        // portrait articles.
        setOrientation(0);

        FullScreenListener listener;
        if (fullScreenListenerRef != null) {
            listener = fullScreenListenerRef.get();
        } else {
            listener = null;
        }
        if (listener != null) {
            listener.onFullScreenChanged(isFullScreen);
        }
    }

    /**
     * 列表中播放视频的入口
     */
    @Override
    public boolean playList(PlayParams playListParams) {
        VideoLogger.log("play list");
        // Fails without side effects when context, layout, params, cell or cover view is missing.
        if (!isContextValid() || mediaLayout == null || playListParams == null || playListParams.getCellRef() == null
                || playListParams.getCoverView() == null) {
            return false;
        }
        isPlayRequested = true;

        IXGVideoController.ControllerState options = playListParams.getControlState();
        CellRef cellRef = playListParams.getCellRef();
        View anchor = playListParams.getCoverView();
        // Portrait flags are taken before article is replaced, so a switch between a portrait and
        // a landscape video can rotate while staying in full screen.
        final boolean wasPortrait = getArticle() != null && getArticle().isPortrait();
        final boolean isPortrait = cellRef.article != null && cellRef.article.isPortrait();

        Article article = cellRef.article;
        // A cell without a video id releases whatever is playing and reports failure.
        if (article == null || StringUtils.isEmpty(article.mVid)) {
            releaseMedia(false, isDetailMode());
            return false;
        }

        if (options == null) {
            options = new IXGVideoController.ControllerState();
        }

        // A different video id means a new play: the old one is released, with recommend ads for
        // related or detail play, and full screen is kept only when keepFullScreen asks for it.
        boolean isToFullScreen = options.keepFullScreen;
        if (!StringUtils.isEmpty(videoId) && !videoId.equals(article.mVid)) {
            boolean willInsert = (options != null && options.relatedVideo || isDetailMode());
            releaseMedia(true, willInsert, !isToFullScreen);
        }

        // In the platform's values, 0 is landscape and 1 is portrait.
        if (mediaLayout != null && isFullScreen() && isToFullScreen && wasPortrait != isPortrait) {
            if (!isPortrait) {
                setOrientation(0);
            } else {
                setOrientation(1);
            }
        }

        // Resume offset in milliseconds: a recommended item with mUseLastDuration starts at
        // mLastPlayDuration seconds, or at 0 once that reaches mVideoDuration. 30 of 120 seconds
        // gives 30000; 120 of 120 gives 0.
        if (!StringUtils.isEmpty(article.mRecommendReason) && article.mUseLastDuration) {
            seekPosition = (article.mLastPlayDuration >= article.mVideoDuration ? 0 :
                    article.mLastPlayDuration) * 1000;
        } else if (AppData.getInstance().isVideoKeepPos()) {
            // With keep-position on, the position saved on release is reused only when both cache
            // entries exist; the boolean records whether it was saved in feed mode and picks the
            // logged label.
            Long lastDuration = LruCache2.getLong(article.mVid);
            Boolean completedFromList = LruCache2.getBoolean(article.mVid);
            if (lastDuration != null && completedFromList != null) {
                seekPosition = lastDuration;
                EventLogger.onEvent(BaseApplication.getAppContext(), completedFromList.booleanValue() ? "list_over"
                        : "detail_over", "list_continue");
            }
        } else {
            // -1 means no seek; startMediaPlayer only seeks for positive values.
            seekPosition = -1L;
        }

        mediaLayout.resetState();
        isPausedAtList = false;
        isPendingPlay = false;
        this.enterFrom = null;

        // Per-video counters and ad data are reset before the new play starts.
        bufferStartCount = 0;
        adId = cellRef.getAdId();
        logExtra = cellRef.logExtra;

        // Rebuilt for every video so ad events never carry the previous video's log_extra.
        adExtraJson = new JSONObject();
        try {
            adExtraJson.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
        } catch (JSONException e) {
            // empty
        }

        watchDuration = 0L;

        hasError = false;
        setExtraData(article);
        // The new cover becomes the anchor that syncPosition follows.
        anchorView = new WeakReference<>(anchor);
        category = cellRef.category;
        this.article = article;

        // The first commodity's image goes on the button, and the button is enabled only for a
        // non-empty list.
        if (article != null && article.mCommodityList != null && article.mCommodityList.size() > 0) {
            if (article.mCommodityList.get(0) != null) {
                mediaLayout.setCommodityImage(article.mCommodityList.get(0).mImageUrl);
            }
            mediaLayout.setCommodityEnabled(true);
        } else {
            mediaLayout.setCommodityEnabled(false);
        }

        isFollowHandled = false;

        // Feed mode is set before attaching, so AutoPlayEvent and the layout agree before tryPlay
        // runs.
        setFeedMode(true);
        mediaLayout.attachTo(container);

        // hideTitle clears the title and hides the end cover.
        if (options.hideTitle) {
            mediaLayout.setTitle("");
            mediaLayout.showEndCover(false);
        } else {
            mediaLayout.setTitle(article.mTitle);
        }

        // Each commodity's handled mark is removed and the card hidden, so cards can show again
        // from the start.
        if (article != null && !CollectionUtils.isCollectionEmpty(article.mCommodityList)) {
            for (Commodity absCommodity : article.mCommodityList) {
                if (absCommodity == null) {
                    continue;
                }
                if (handledCommodityIds.contains(absCommodity.mCommodityId)) {
                    handledCommodityIds.remove(absCommodity.mCommodityId);
                }
                mediaLayout.hideCommodity();
            }
        }

        // Shows 0 against the article length in seconds times 1000 before the player reports
        // anything; duration is then -1 until the first progress tick.
        updateProgress(0L, article.mVideoDuration * 1000);
        duration = -1L;

        isRelatedVideo = options.relatedVideo;
        isContinuousPlay = options.autoContinue;
        isSlipPlay = options.slipAuto;
        isAutoPlayed = options.autoPlay;
        mediaLayout.setAutoPlay(isAutoPlayed);
        // Only related-video play keeps the coordinator reference.
        if (isRelatedVideo) {
            videoDetailRef = options.autoPlayRef;
        } else {
            videoDetailRef = null;
        }
        // When staying in full screen, the full-screen size comes from the anchor, capped at the
        // screen width, instead of the inline container size; either way the bounds go to plugins.
        if (options.keepFullScreen && isFullScreen() && mediaLayout != null) {
            mediaLayout.setFullScreenSize(Math.min(anchor.getWidth(), DimenUtils.getScreenWidth(anchor.getContext())),
                    anchor.getHeight());
            MediaLayoutControl.VideoBounds bounds = mediaLayout.getVideoBounds();
            dispatchEvent(new RectEvent(bounds.left, bounds.top, bounds.right, bounds.bottom));
        } else {
            setContainerSize(anchor.getWidth(), anchor.getHeight());
            MediaLayoutControl.VideoBounds bounds = mediaLayout.getVideoBounds();
            dispatchEvent(new RectEvent(bounds.left, bounds.top, bounds.right, bounds.bottom));
        }

        // Moves the layout over the anchor now that it has its size.
        syncPosition(false);

        // 相关视频连播时隐藏对应的播放组件
        mediaLayout.updateToolbar(isFeedMode && (!isRelatedVideo || !options.autoContinue), mediaLayout.getTopBarState(), false,
                true);

        if (this.article != null) {
            videoStats.bindVideo("video", this.article, adId, this.article.mVideoSubjectId);
        }
        // feed_play or detail_play is sent before tryPlay, so it is counted even when tryPlay
        // stops for lack of network.
        videoStats.sendEvent(isFeedMode ? "feed_play" : "detail_play");
        tryPlay("", article.mVid, article.getVideoSp(), options);

        // Ad videos also log to embeded_ad: auto-played ones as feed_auto_play, clicked ones as a
        // play plus a click, and the ad's video track URLs go to DownloadUtils.track.
        if (adId > 0L) {
            if (isAutoPlayed) {
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad", isFeedMode ? "feed_auto_play" : "detail_play", adId, 0L,
                        adExtraJson);
            } else {
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad", isFeedMode ? "feed_play" : "detail_play", adId, 0L,
                        adExtraJson);
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad", "click", adId, 0L,
                        adExtraJson);
            }

            DownloadUtils.track(article.mVideoAdTrackUrls, BaseApplication.getAppContext());
        }
        // video_play carries position, item, aggregation, hashtag and auto-play fields, plus
        // group, category and enter_from derived from getPlayRefer with click; the label gains
        // _auto for related or slip play.
        String position = isFeedMode ? "list" : "detail";
        if (this.article != null) {
            JSONObject uiParams = new JSONObject();
            try {
                uiParams.put("position", position);
                uiParams.put("item_id", this.article.mItemId);
                uiParams.put("aggr_type", this.article.mAggrType);
                HashTag.addHashTagInfo(this.article, uiParams);
                appendAutoPlayParams(uiParams);
            } catch (JSONException e) {
                // empty
            }
            String aLabel = getAutoLabel("video_play");
            String aPlayRefer = getPlayRefer("click");

            JSONObject logData = new JSONObject();
            EventParamsBuilder.merge(logData, uiParams);
            EventParamsBuilder.put(logData, "group_id", String.valueOf(this.article.mGroupId),
                    "category_name", CategoryUtils.getCategoryName(aPlayRefer), "enter_from",
                    CategoryUtils.getEnterFrom(aPlayRefer), "is_from_tab", this.isFromFollowTab() ? "1" : "0", "author_id",
                    this.article.mPgcUser == null ? "" : String.valueOf(this.article.mPgcUser.userId),
                    "article_type",
                    "video");
            EventParamsBuilder.put(logData, "log_pb", article.mLogPassBack);

            AppLogger2.onEvent(aLabel, logData);
        }

        // The screen-off and network listeners stay registered until releaseMedia.
        registerNetworkReceiver();
        isClosedByUser = false;
        return true;
    }

    /**
     * 详情页播放视频的入口
     */
    @Override
    public boolean playDetail(PlayParams playDetailParams) {
        VideoLogger.log("play detail");
        if (playDetailParams == null) {
            return false;
        }
        isPlayRequested = true;

        // logExtra and adExtraJson are replaced before the context check, so a failed call still
        // changes them.
        logExtra = playDetailParams.getLogExtra();
        adExtraJson = new JSONObject();
        //非列表中播放需要重置自动播放
        if (mediaLayout != null) {
            mediaLayout.setAutoPlayTipVisibility(View.GONE);
            isAutoPlayed = false;
        }
        try {
            adExtraJson.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
        } catch (JSONException e) {
            //empty
        }
        VideoLogger.log("playDetail");
        if (!isContextValid()) {
            return false;
        }

        // A request needs at least a video id or a URL.
        if (StringUtils.isEmpty(playDetailParams.getVideoId()) && StringUtils.isEmpty(playDetailParams.getUrl())) {
            Logger.e("XGVideoController", "No video info");
            return false;
        }

        IXGVideoController.ControllerState options = playDetailParams.getControlState();

        if (options == null) {
            options = new IXGVideoController.ControllerState();
        }

        // The previous orientation is read from the activity here, not from the old article as in
        // playList.
        final boolean wasPortrait = isActivityPortrait();
        final boolean isPortrait =
                playDetailParams.getArticle() != null && playDetailParams.getArticle().isPortrait();

        // A different, visible video is released first, keeping full screen when keepFullScreen is
        // set.
        if (!StringUtils.isEmpty(videoId) && !videoId.equals(playDetailParams.getVideoId()) && isVideoVisible()) {
            releaseMedia(true, isDetailMode(), !options.keepFullScreen);
        }

        boolean isToFullScreen = options.keepFullScreen;
        // forceOrientation rotates even for portrait articles, unlike setOrientation.
        if (mediaLayout != null && isFullScreen() && isToFullScreen && wasPortrait != isPortrait) {
            if (!isPortrait) {
                forceOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                forceOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        mediaLayout.resetState();

        // toRetry chooses between starting a new play and continuing the existing player in the
        // new container.
        boolean toRetry = false;
        // Same resume rule as playList for recommended items that reuse the last duration.
        if (playDetailParams.getArticle() != null &&
                !StringUtils.isEmpty(playDetailParams.getArticle().mRecommendReason) &&
                playDetailParams.getArticle().mUseLastDuration) {
            seekPosition = (playDetailParams.getArticle().mLastPlayDuration >= playDetailParams.getArticle().mVideoDuration ? 0 :
                    playDetailParams.getArticle().mLastPlayDuration) * 1000;
        } else if (AppData.getInstance().isVideoKeepPos()) {
            // A cached position is used only when the caller gave no position; then a new play is
            // forced.
            Long lastDuration = LruCache2.getLong(playDetailParams.getVideoId());
            Boolean completedFromList = LruCache2.getBoolean(playDetailParams.getVideoId());
            if (lastDuration != null &&
                    completedFromList != null &&
                    playDetailParams.getPosition() <= 0L) {
                seekPosition = lastDuration;
                toRetry = true;
                EventLogger.onEvent(BaseApplication.getAppContext(), completedFromList.booleanValue() ? "list_over"
                        : "detail_over", "detail_continue");
            } else {
                seekPosition = playDetailParams.getPosition();
            }
        } else {
            seekPosition = playDetailParams.getPosition();
        }

        // A caller position of 0 or less also forces a new play; a positive one continues the
        // current player. Position 15000 with keep-position off sets seekPosition 15000 and takes
        // the continue branch.
        if (!toRetry) {
            if (playDetailParams.getPosition() <= 0L) {
                toRetry = true;
            }
        }

        isPausedAtList = false;
        isPendingPlay = false;
        bufferStartCount = 0;
        this.adUrl = playDetailParams.getAdUrl();
        // The caller's container replaces container, so later returns from full screen attach
        // there.
        this.container = playDetailParams.getContainer();
        this.adId = playDetailParams.getAdId();
        this.article = playDetailParams.getArticle();

        if (this.article != null && this.article.mCommodityList != null && this.article.mCommodityList.size() > 0) {
            if (this.article.mCommodityList.get(0) != null) {
                mediaLayout.setCommodityImage(this.article.mCommodityList.get(0).mImageUrl);
            }
            mediaLayout.setCommodityEnabled(true);
        } else {
            mediaLayout.setCommodityEnabled(false);
        }
        isFollowHandled = false;

        hasError = false;

        category = playDetailParams.getCategory();
        mediaLayout.setVideoSize(playDetailParams.getWidth(), playDetailParams.getHeight());
        mediaLayout.attachTo(container);

        // Detail mode turns auto-play off on the player and the layout.
        setFeedMode(false);

        duration = -1L;
        if (article != null) {
            mediaLayout.setTitle(article.mTitle);
        }
        enterFrom = playDetailParams.getEnterFrom();

        isRelatedVideo = options.relatedVideo;
        isContinuousPlay = options.autoContinue;

        if (isRelatedVideo) {
            videoDetailRef = options.autoPlayRef;
        } else {
            videoDetailRef = null;
        }

        int w = playDetailParams.getWidth();
        if (options.keepFullScreen && isFullScreen() && mediaLayout != null) {
            mediaLayout.setFullScreenSize(w, playDetailParams.getHeight());
        } else {
            setContainerSize(w, playDetailParams.getHeight());
        }
        MediaLayoutControl.VideoBounds bounds = mediaLayout.getVideoBounds();
        dispatchEvent(new RectEvent(bounds.left, bounds.top, bounds.right, bounds.bottom));

        // The feed toolbar is never shown in detail.
        mediaLayout.updateToolbar(false, mediaLayout.getTopBarState(), false, true);

        // A completed video is not restarted here; the else branch shows it again through
        // continuePlay.
        if (toRetry && !isCompleted) {
            watchDuration = 0L;
            // Deleted articles skip tryPlay but still bind statistics and send the play events.
            if (playDetailParams.getArticle() != null && !playDetailParams.getArticle().mDeleted) {
                tryPlay(playDetailParams.getUrl(), playDetailParams.getVideoId(),
                        playDetailParams.getVideoSp(), options);
            }

            if (article != null) {
                videoStats.bindVideo("video", article, adId, article.mVideoSubjectId);
            }
            videoStats.sendEvent(isFeedMode ? "feed_play" : "detail_play");
            if (adId > 0L) {
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad", isFeedMode ? "feed_play" : "detail_play", adId, 0L,
                        adExtraJson);
                DownloadUtils.track(article.mVideoAdTrackUrls, BaseApplication.getAppContext());
            }
            String position = isFeedMode ? "list" : "detail";
            if (article != null) {
                JSONObject uiParams = new JSONObject();
                try {
                    uiParams.put("position", position);
                    uiParams.put("item_id", article.mItemId);
                    uiParams.put("aggr_type", article.mAggrType);
                    HashTag.addHashTagInfo(article, uiParams);
                } catch (JSONException e) {
                    //empty
                }
                String aPlayRefer = getPlayRefer("click");
                String aLabel = getAutoLabel("video_play");
                JSONObject logData = new JSONObject();
                EventParamsBuilder.merge(logData, uiParams);
                EventParamsBuilder.put(logData, "group_id", String.valueOf(article.mGroupId),
                        "category_name", CategoryUtils.getCategoryName(aPlayRefer), "enter_from",
                        CategoryUtils.getEnterFrom(aPlayRefer), "is_from_tab", this.isFromFollowTab() ? "1" : "0",
                        "author_id",
                        article.mPgcUser == null ? "" : String.valueOf(article.mPgcUser.userId),
                        "article_type", "video");
                if (playDetailParams.getArticle() != null) {
                    EventParamsBuilder
                            .put(logData, "log_pb", playDetailParams.getArticle().mLogPassBack);
                }

                AppLogger2.onEvent(aLabel, logData);
            }
            registerNetworkReceiver();
            isClosedByUser = false;
            return true;

        } else {
            // Continue path: the size saved at the last bind is restored, and a completed video
            // sets isPendingPlay so continuePlay queues no play task.
            mediaLayout.setVideoSize(videoWidth, videoHeight);
            isPendingPlay = isCompleted;
            continuePlay();
            registerNetworkReceiver();
        }

        return true;
    }

    /**
     * This and the next four handlers only forward the click or report to the player event
     * listener while it is still alive; replay also resets playback.
     */
    @Override
    public void handleMoreClick() {
        if (playerEventListenerRef != null) {
            IXGVideoController.PlayerEventListener listener = playerEventListenerRef.get();
            if (listener != null) {
                listener.onMoreClick();
            }
        }
    }

    @Override
    public void handleShareChannelClick(int click, boolean isFullScreen) {
        if (playerEventListenerRef != null) {
            IXGVideoController.PlayerEventListener listener = playerEventListenerRef.get();
            if (listener != null) {
                listener.onShareChannelClick(click, isFullScreen);
            }
        }
    }

    @Override
    public void handleEventReport(String enterFrom) {
        if (playerEventListenerRef != null) {
            IXGVideoController.PlayerEventListener listener = playerEventListenerRef.get();
            if (listener != null) {
                listener.onEventReport(enterFrom);
            }
        }
    }

    @Override
    public void handleReplayClick() {
        if (playerEventListenerRef != null) {
            IXGVideoController.PlayerEventListener listener = playerEventListenerRef.get();
            if (listener != null) {
                listener.onReplayClick();
            }
        }
        // Replay resets the layout, tells status listeners, hides commodity cards and restarts the
        // progress display at 0 when the duration is known, then plays through handleOnContinue.
        mediaLayout.onReplay();

        if (playTracker != null) {
            playTracker.dispatchReplay();
        }
        if (duration > 0L) {
            if (article != null && !CollectionUtils.isCollectionEmpty(article.mCommodityList)) {
                for (Commodity absCommodity : article.mCommodityList) {
                    if (absCommodity == null) {
                        continue;
                    }
                    if (handledCommodityIds.contains(absCommodity.mCommodityId)) {
                        handledCommodityIds.remove(absCommodity.mCommodityId);
                    }
                    mediaLayout.hideCommodity();
                }
            }
            updateProgress(0L, duration);
        }
        handleOnContinue();
    }

    @Override
    public void handleMediaViewClick(View mediaLayoutView) {
        if (playerEventListenerRef != null) {
            IXGVideoController.PlayerEventListener listener = playerEventListenerRef.get();
            if (listener != null) {
                listener.onMediaViewClick(mediaLayoutView);
            }
        }
    }

    @Override
    public String getVideoId() {
        return this.videoId;
    }

    @Override
    public Context getContext() {
        if (!isContextValid()) {
            return null;
        }
        return contextRef.get();
    }

    private void showPlayerTypeToast() {
        // Debug builds with the player-toast preference show one of two fixed labels, chosen by
        // player.i().
        if (ActivityUtils.isDebugMode() && DebugPreferences.getInstance().getBoolean("key_video_player_toast", false)) {
            ToastUtils.showToast(getContext(), (player
                    .i() ? "\u7cfb\u7edf\u9ed8\u8ba4\u64ad\u653e\u5668" : "\u81ea\u7814\u64ad\u653e\u5668") + "; TTVideoEngine " + "true");
        }
    }

    @Override
    public void pauseAtList() {
        VideoLogger.log("pauseAtList");
        // The flag is set before pausing; the layout is then cleared and videoInfo dropped, so
        // checkTrafficTips returns false until a new model is bound.
        isPausedAtList = true;
        pauseVideo();

        if (mediaLayout != null) {
            mediaLayout.dismissTrafficTip();
        }
        mediaLayout.clearVideo();
        videoInfo = null;
        // The anchor is cleared too, so in feed mode a syncPosition before a new anchor arrives
        // releases the player.
        if (anchorView != null) {
            anchorView.clear();
        }
    }

    @Override
    public void pauseAtDetail(boolean isOnPause) {
        VideoLogger.log("pauseAtDetail");
        pauseVideo();
        // Pause statistics carry watch time and percent, 100 when completed.
        JSONObject json = EventParamsBuilder.build("duration", "" + watchDuration,
                "percent", String.valueOf(isCompleted ? 100 : UrlUtils.getPercent(currentPosition, duration)));
        videoStats.sendEvent(isFeedMode ? "feed_pause" : "detail_pause", json);
        if (isOnPause) {
            videoStats.sendEvent("enter_background", EventParamsBuilder.build("duration", "" + watchDuration));
        }
    }

    /**
     * Shows an existing player again in container: clears the surface flags so the next surface
     * callback attaches, rebuilds the inline size from the anchor inside the main activity, shows
     * controls and moves the layout, then queues PlayStateTask until the surface is ready unless
     * isPendingPlay is set.
     */
    public void continuePlay() {
        VideoLogger.log("continuePlay");
        isSurfaceAttached = false;
        isSurfaceReady = false;

        isPausedAtList = false;

        mediaLayout.attachTo(container);

        if (contextRef != null
                && contextRef.get() instanceof ArticleMainActivity
                && anchorView != null) {
            View anchor = anchorView.get();
            if (anchor != null) {
                setContainerSize(anchor.getWidth(), anchor.getHeight());
            }
        }

        // The off-then-on toggle, with the cleared surface flags, lets the next onSurfaceCreated
        // or onTextureCreated hand a surface to the player.
        mediaLayout.setSurfaceVisibility(View.GONE);
        mediaLayout.setSurfaceVisibility(View.VISIBLE);
        mediaLayout.setToolbarVisible(true, false);
        // The ad button shows only for ads in detail mode with an ad URL; playVideo and setAdUrl
        // use the same rule.
        if (adId > 0L && !isFeedMode && !StringUtils.isEmpty(adUrl)) {
            mediaLayout.setAdButtonVisible(true);
        } else {
            mediaLayout.setAdButtonVisible(false);
        }
        mediaLayout.hideLoading();
        mediaLayout.setPlayable(true);

        syncPosition(true);
        // isPendingPlay is consumed here: when set, no play task is queued and the flag is
        // cleared.
        if (!isPendingPlay) {
            runWhenSurfaceReady(new PlayStateTask(this));
        } else {
            isPendingPlay = false;
        }
    }

    /**
     * Builds the enter-from value for events: related continuous play gives type plus
     * _stream_related_video; feed play outside floating mode, or no enterFrom, gives a local-play
     * label or type plus category (click_news for category news); otherwise the stored enterFrom.
     */
    private String getPlayRefer(String type) {
        String playRefer;
        if (isRelatedVideo && isContinuousPlay) {
            playRefer = type + "_stream_related_video";
        } else if ((contextRef == null || !FloatingVideoPresenter.isFloatingMode(contextRef.get())) && isFeedMode
                || StringUtils.isEmpty(this.enterFrom)) {
            if (isLocalPlay()) {
                boolean localVideoFromOther = JsonUtils.optBoolean(EventParamsBuilder.parse(playInfo),
                        "local_video_from_other", false);
                playRefer = localVideoFromOther ? "click_local_video" : "click_cache";
            } else if (!StringUtils.isEmpty(category)) {
                playRefer = type + "_" + this.category;
            } else {
                playRefer = type;
            }
        } else {
            playRefer = this.enterFrom;
        }
        return playRefer;
    }

    @Override
    public String getCategoryName() {
        String name = "";
        if (!isFeedMode && !StringUtils.isEmpty(this.enterFrom)) {
            if (enterFrom.startsWith("click_")) {
                name = enterFrom.substring(6);
            } else {
                name = enterFrom;
            }
        }
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(category)) {
                name = category;
            } else {
                name = "";
            }
        }
        return name;
    }

    @Override
    public VideoEventReporter2 getVideoStats() {
        return videoStats;
    }

    @Override
    public void dismiss(boolean isRelease) {
        VideoLogger.log("dismiss");
        // A detached host ignores non-forced dismisses entirely.
        if (isRelease || !isResumeSkipped) {
            if (anchorView != null) {
                anchorView.clear();
            }

            // Dismiss never releases in full screen, within a second of the last exit recorded by
            // setOrientation, or during background play.
            if (isJustExitFullScreen() || isFullScreen || isDismissDisabled) {
                return;
            }

            releaseMedia(isRelease, false);
        }
    }

    @Override
    public void resumeMedia(View anchorView) {
        VideoLogger.log("resumeMedia");
        // An anchor is adopted when none is held; when the host is not detached the given view
        // always replaces it and the cover shows again unless the video completed.
        if (this.anchorView == null || this.anchorView.get() == null) {
            this.anchorView = new WeakReference<View>(anchorView);
        }
        if (!isResumeSkipped) {
            this.anchorView = new WeakReference<View>(anchorView);
            if (!isCompleted) {
                mediaLayout.setCoverVisibility(View.VISIBLE);
            }
        }

        // Detachment ends with any resume.
        isResumeSkipped = false;
        if (mediaLayout != null) {
            mediaLayout.onResume();
        }
        // When the flow manager says to continue, the traffic tip is dismissed, the flag reset and
        // lastUrl played again; decoding or play errors are swallowed.
        boolean continuingDownloadAllowed = MobileFlowManager.getInstance().shouldContinuePlay();
        try {
            if (continuingDownloadAllowed) {
                if (mediaLayout != null) {
                    mediaLayout.dismissTrafficTip();
                }
                MobileFlowManager.getInstance().resetContinuePlay();
                playVideo("", !StringUtils.isEmpty(lastUrl) ? URLDecoder.decode(lastUrl, "UTF-8") : "");
            }
        } catch (Exception e) {
            //empty
        }
    }

    @Override
    public void setFullScreenListener(FullScreenListener listener) {
        this.fullScreenListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setPlayStateListener(IXGVideoController.PlayStateListener listener) {
        this.playStateListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setPlayerEventListener(IXGVideoController.PlayerEventListener listener) {
        this.playerEventListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setCommodityListener(IXGVideoController.CommodityListener listener) {
        this.commodityListenerRef = new WeakReference<>(listener);
    }

    @Override
    public IMediaLayout getMediaLayout() {
        return mediaLayout;
    }

    //距离用户上次退出全屏操作1s内为true
    @Override
    public boolean isJustExitFullScreen() {
        return System.currentTimeMillis() - lastExitTime < 1000L;
    }

    @Override
    public boolean isJustEnterFullScreen() {
        // True within 1000 ms after setOrientation last recorded entering full screen.
        return System.currentTimeMillis() - lastFullScreenTime < 1000L;
    }

    boolean isContextValid() {
        return contextRef != null && contextRef.get() != null;
    }

    @Override
    public void continuePlayOnMobile() {
        // The tip is dismissed; a paused player continues through continuePlay, otherwise
        // playVideo restarts with the decoded b_3 URL of the selected clarity, falling back to
        // getVideoByClarity with key 2.
        if (!isContextValid() || mediaLayout == null || null == videoInfo) {
            return;
        }
        mediaLayout.dismissTrafficTip();
        com.ss.ttvideoengine.b.d video = VideoClarityUtils.selectVideo(VideoClarityUtils.buildVideoMap(videoInfo));
        if (video == null) {
            video = VideoClarityUtils.getVideoByClarity(videoInfo, 2);
        }
        if (video != null && videoInfo != null) {
            final String playUrl = UrlUtils.decodeUrl(video.b_3);
            if (isPaused()) {
                continuePlay();
            } else {
                playVideo(videoInfo.f, playUrl);
            }
        }
    }

    @Override
    public void showFlowTips() {
        MobileFlowManager.getInstance().checkFlowTips(getContext());
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        VideoLogger.log("handleBackPress");
        // Returns false when no video is visible, so the activity handles back itself.
        if (!isVideoVisible()) {
            return false;
        }
        if (isFullScreen) {
            // A plugin that handles CodeEvent 204 keeps full screen; the exit statistics and the
            // listener call still happen, and back is consumed either way.
            boolean playItemUsed = dispatchEvent(new CodeEvent(204));
            if (!playItemUsed) {
                isFullScreen = false;
                this.mediaLayout.detachFrom(container);
                this.mediaLayout.exitFullScreen(container, isPlaying(), !playItemUsed);
                this.mediaLayout.showEndCover(isFeedMode && isCompleted);
                setOrientation(1);
            }
            videoStats.sendFullScreenEvent(isFeedMode ? "feed_fullscreen_exit" : "detail_fullscreen_exit",
                    "exit_back_key", isPortraitVideo(), null);

            FullScreenListener listener = ObjectUtils.getReferent(fullScreenListenerRef);
            if (listener != null) {
                listener.onFullScreenChanged(isFullScreen);
            }
            return true;

        } else if (!(activity instanceof ArticleMainActivity) && !isFeedMode) {
        }
        return false;
    }

    @Override
    public int getMediaHeight() {
        return mediaLayout == null ? 0 : mediaLayout.getMediaHeight();
    }

    @Override
    public void setExtraData(Object data) {
        extraData = data;
    }

    @Override
    public Object getExtraData() {
        // Full screen hides the extra data from callers.
        if (isFullScreen) {
            return null;
        }
        return extraData;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public boolean isVideoVisible() {
        return mediaLayout != null && mediaLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isVideoCompleted() {
        return isStoppedAfterComplete();
    }

    @Override
    public void pauseVideo() {
        VideoLogger.log("pauseVideo");
        // Closes the counted span before pausing: playing since 10,000 and pausing at 16,000 adds
        // 6,000 ms.
        if (playStartTime > 0L) {
            watchDuration += (System.currentTimeMillis() - playStartTime);
            playStartTime = 0L;
        }
        if (player != null) {
            player.e();
        }
        if (playTracker != null) {
            playTracker.dispatchVideoPause();
        }
        mediaLayout.cancelAutoHide();
        // Audio focus is given up on every pause and requested again by startVideo.
        abandonAudioFocus();
        mediaLayout.showPlayButton(true, false, isPlaying());
        mediaLayout.setPausedState(true);
        // CodeEvent 104 is the same code notifyPauseEvent sends.
        dispatchEvent(new CodeEvent(104));
    }

    @Override
    public boolean isPlaying() {
        // isPlaying, isPaused and isStoppedAfterComplete compare k() with 1, 2 and 0; with no
        // player each is false.
        return player != null && (player.k() == 1);
    }

    @Override
    public boolean isPaused() {
        return player != null && (player.k() == 2);
    }

    @Override
    public boolean isLooping() {
        return player == null ? false : player.l();
    }

    public boolean isReleased() {
        return player == null;
    }

    @Override
    public boolean isStoppedAfterComplete() {
        // Needs both k() equal to 0 and the completion flag set by d(e_2).
        return player != null && (player.k() == 0 && isCompleted);
    }

    @Override
    public void resumePlay(boolean resumeProgress) {
        VideoLogger.log("resumeMedia" + resumeProgress);
        // The resume waits for the surface; ResumePlayTask runs at once only when a valid, ready
        // surface exists.
        runWhenSurfaceReady(new ResumePlayTask(this, resumeProgress));
    }

    @Override
    public void handlePlayClick(IMediaLayout mediaView, View view) {
        VideoLogger.log("handlePlayClick", false);
        if (!isContextValid()) {
            return;
        }

        // A tap while playing pauses, records a user pause and sends pause statistics, plus an
        // embeded_ad pause for ads; any other state continues.
        if (isPlaying()) {
            pauseVideo();
            isPauseFromUser = true;

            int percent = isCompleted ? 100 : UrlUtils.getPercent(this.currentPosition, duration);
            JSONObject json = EventParamsBuilder.build("duration", "" + this.watchDuration,
                    "percent", String.valueOf(percent));
            videoStats.sendEvent(isFeedMode ? "feed_pause" : "detail_pause", json);

            if (adId > 0L) {
                String eventLabel = isFeedMode ?
                        "feed_pause" : "detail_pause";
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad", eventLabel, adId, 0L,
                        adExtraJson);
            }
        } else {
            handleOnContinue();
        }
    }

    private void handleOnContinue() {
        VideoLogger.log("handleOnContinue");
        mediaLayout.startAutoHide();
        // The progress loop is stopped first; a(e_2, int) restarts it when it reports state 1.
        uiHandler.removeMessages(MSG_PROGRESS);
        // After a completed video this counts as a new play, otherwise as a continue with watch
        // time and percent.
        if (isStoppedAfterComplete()) {
            videoStats.sendEvent(isFeedMode ? "feed_play" : "detail_play");
        } else {
            int percent = isCompleted ?
                    100 : UrlUtils.getPercent(this.currentPosition, duration);
            JSONObject json = EventParamsBuilder
                    .build("duration", "" + this.watchDuration, "percent",
                            String.valueOf(percent));
            videoStats.sendEvent(isFeedMode ? "feed_continue" : "detail_continue", json);
        }

        // When checkTrafficTips reports a tip, startVideo is skipped.
        if (!checkTrafficTips()) {
            startVideo(false);
        }

        if (adId > 0L) {
            if (isStoppedAfterComplete()) {
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad", isFeedMode ? "feed_play" : "detail_play",
                        adId, 0L,
                        adExtraJson);
            } else {
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad",
                        isFeedMode ? "feed_continue" : "detail_continue", adId, 0L,
                        adExtraJson);
            }
        }
    }

    /**
     * Starts or resumes the player: clears the paused look, applies the auto-play flag to player
     * and layout, takes audio focus and hands seekPosition to startMediaPlayer. The seek is then
     * consumed (set to -1) and the completion flag cleared, so a second call plays on from the
     * player's own position.
     */
    void startVideo(boolean shouldFromStart) {
        VideoLogger.log("startVideo" + shouldFromStart);
        if (mediaLayout != null) {
            mediaLayout.setPausedState(false);
        }
        if (player != null) {
            player.b(isAutoPlayed);
        }

        if (mediaLayout != null) {
            mediaLayout.setAutoPlayTipVisibility(isAutoPlayed ? View.VISIBLE : View.GONE);
            mediaLayout.setAutoPlay(isAutoPlayed);
        }

        isVideoEnded = false;
        requestAudioFocus();
        // A start from the beginning tells notifyArticle the article and the offset, with -1
        // clamped to 0.
        if (shouldFromStart) {
            notifyArticle(article, Math.max(0L, seekPosition));
        }
        startMediaPlayer(shouldFromStart, seekPosition);

        seekPosition = -1L;
        isCompleted = false;

        // Only a resume opens the watch span here; a fresh start leaves that to render start or
        // buffer end.
        if (!shouldFromStart && playStartTime <= 0L) {
            playStartTime = System.currentTimeMillis();
        }

        dispatchEvent(new CodeEvent(103));
    }

    @Override
    public void applyClarity() {
        // Needs a bound model with video info and a player; field l of the selected video is
        // matched against 360p, 480p and 720p to pick Standard, High or SuperHigh, and any other
        // value leaves the resolution unchanged.
        if (this.fetchedVideoInfo != null
                && this.fetchedVideoInfo.a != null
                && this.player != null) {

            com.ss.ttvideoengine.b.d video =
                    mediaLayout.getSelectedVideo();
            if (video != null) {
                clarity = video.l;
                // The change point is recorded as a percent of the current position.
                clarityChangeTime = UrlUtils
                        .getPercent(currentPosition, duration);
            }
            if ("360p".equals(clarity)) {
                player.a(Resolution.Standard);
            }
            if ("480p".equals(clarity)) {
                player.a(Resolution.High);
            }
            if ("720p".equals(clarity)) {
                player.a(Resolution.SuperHigh);
            }
        }
    }

    /**
     * The second parameter shadows the playStartTime field: inside, it is the seek offset taken
     * from seekPosition, and the field is not touched.
     */
    void startMediaPlayer(final boolean shouldKeepSurface, final long playStartTime) {
        VideoLogger.log("startMediaPlayer" + playStartTime);

        // Portrait or landscape layout mode follows the current article.
        if (isPortraitVideo()) {
            mediaLayout.setPortraitMode();
        } else {
            mediaLayout.setLandscapeMode();
        }

        if (player != null) {
            // Only positive offsets seek, so the -1 marker and 0 both start at the beginning; the
            // offset is truncated to int milliseconds.
            if (playStartTime > 0L) {
                player.a((int) playStartTime);
            }
            // Options 7, 8, 9 and 6 are each set to 1 or 0 from the matching AppSettings switch
            // before d() is called; the screen is kept on from here until an error.
            player.a(AppSettings.getInstance().getEngineConfig());
            player.a(7,
                    AppSettings.getInstance().isHardwareDecodeEnabled() ? 1 : 0);
            mediaLayout.setKeepScreenOn(true);
            player.a(8, AppSettings.getInstance().dataLoaderEnable.isEnabled() ?
                    1 : 0);
            player.a(9, AppSettings.getInstance().preloadEnable.isEnabled() ?
                    1 : 0);
            player.a(6, AppSettings.getInstance().isCacheEnabled() ?
                    1 : 0);
            // Failures from d() go to Logger.throwException; the status tracker is told resume
            // either way.
            try {
                player.d();
            } catch (Exception e) {
                Logger.throwException(e);
            }
        }

        if (playTracker != null) {
            playTracker.dispatchVideoResume();
        }
    }

    @Override
    public void handleOrientationChange(int orientation) {
        VideoLogger.log("handleOrientationChange" + orientation, false);
        // Sensor rotation is ignored while no video shows, after the full-screen button was used,
        // or during auto-play.
        if (!isVideoVisible() || isFullScreenClicked || isAutoPlayed) {
            return;
        }
        if (player == null) {
            return;
        }
        // Orientation 0 enters full screen when k() is 0, 1 or 2, and orientation 1 leaves it;
        // both go through handleFullScreenClick, which toggles.
        if (orientation == 0) {
            int playerState = player.k();
            if (playerState == 2 || playerState == 1 || playerState == 0) {
                if (!isFullScreen) {
                    handleFullScreenClick(mediaLayout, null);
                }
            }
        }
        if (orientation == 1) {
            if (isFullScreen) {
                handleFullScreenClick(mediaLayout, null);
            }
        }
    }

    //============TOUCH EVENT 传递======================

    @Override
    public void handleTouchUp() {
        // A drag that ends in full screen at a new position seeks there; the percent passed to
        // seekToPercent uses the position before the seek, so 30000 of 60000 gives 50.
        if (mediaLayout != null && mediaLayout.isDragging()) {
            if (dragDuration != currentPosition && isFullScreen) {
                seekTarget = dragDuration;
                VideoLogger.log("handleTouchUp seekTO: " + seekTarget, false);
                seekTo(seekTarget);
                mediaLayout.startAutoHide();
                videoStats.sendEvent(isFeedMode ? "feed_move_bar" : "detail_move_bar");
                // When the layout accepts the percent, the tracker is told pause and the counted
                // span is closed and reopened at now.
                if (handleSeek((int) (currentPosition * 100L / duration))) {
                    if (playTracker != null) {
                        playTracker.dispatchVideoPause();
                    }
                    if (playStartTime > 0L) {
                        watchDuration += System.currentTimeMillis() - playStartTime;
                        playStartTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    @Override
    public void handleVolume(float ratio, boolean isIncrease, int curProgress) {
        // Volume gestures work only in full screen with a player and layout, and not during
        // auto-play.
        if (!isFullScreen || null == player || null == mediaLayout) {
            return;
        }
        if (isAutoPlayed) {
            return;
        }
        Context context = contextRef.get();
        // b() is read as the maximum and c() as the current level. With max 15 and current 6,
        // progress is 40; a ratio of 30 moves 10 points, so an upward swipe gives 50 and the
        // player gets 15 * 50 / 100 = 7.
        int maxVolume = (int) player.b();
        int progress;
        // A positive curProgress from the gesture replaces the value read from the player.
        if (curProgress <= 0) {
            int volume = (int) player.c();
            VideoLogger.log("handleVolume current: " + volume, false);
            progress = (volume * 100) / maxVolume;
        } else {
            progress = curProgress;
        }
        int newProgress;
        float distance = ratio / 3f;
        if (isIncrease) {
            newProgress = (int) (progress + distance);
        } else {
            newProgress = (int) (progress - distance);
        }

        VideoLogger.log("handleVolume: " + ((newProgress * maxVolume) / 100) + "; max: " + maxVolume + "; curProgress: " + newProgress + "; curPos: " + curProgress, false);

        player.a((maxVolume * newProgress) / 100, 0.0F);

        // The gesture event is sent only when the layout reports that its volume view changed.
        if (mediaLayout.updateVolume(context, newProgress)) {
            videoStats.sendGestureEvent("fullscreen_drag_volume");
        }
    }

    @Override
    public void handleTouchProgress(float ratio, int w, boolean isNext, boolean isLeftOrTop) {
        // Needs a player, a context, a known positive position and the layout; swipes apply only
        // while playing with a known duration.
        if (player == null || !isContextValid() || currentPosition <= 0L || mediaLayout == null) {
            return;
        }

        Context context = contextRef.get();
        player.k();
        if (isPlaying() && duration != 0L) {
            // w is clamped to 1 so the division below cannot be by zero.
            if (w <= 0) {
                w = 1;
            }
            // The swipe moves by ratio / w of the duration: ratio 200 on a width of 1000 in a
            // 60000 ms video moves 12000 ms forward or back.
            int changed = (int) (ratio / w * duration);
            if (isNext) {
                dragDuration = dragDuration + changed;
            } else {
                dragDuration = dragDuration - changed;
            }
            VideoLogger.log("handleTouchProgress mMoveDuration: " + dragDuration + "; duration: " + duration, false);
            // The target is clamped into 0..duration.
            if (dragDuration > duration) {
                dragDuration = duration;
            }

            if (dragDuration < 0L) {
                dragDuration = 0L;
            }
            // When the layout accepts the update, dragDuration snaps back to the current position,
            // so the next swipe starts from there.
            if (mediaLayout.updateDragProgress(context, isNext, isLeftOrTop, dragDuration, duration)) {
                VideoLogger.log("handleTouchProgress mMoveDuration: " + dragDuration);
                dragDuration = currentPosition;
                videoStats.sendEvent("fullscreen_drag_process");
            }
        }
    }

    @Override
    public boolean isPlayingOrPaused() {
        // True for k() values 1 and 2; false with no player.
        if (player != null) {
            int state = player.k();
            return state == 1 || state == 2;
        }
        return false;
    }

    /**
     * Seeks the player and passes this object as the callback; the next buffer start is not
     * counted as a stall because isBufferCounting is cleared.
     */
    public void seekTo(long position) {
        VideoLogger.log("seekTo" + position);
        if (player == null) {
            return;
        }

        player.a((int) position, this);
        if (playTracker != null) {
            playTracker.dispatchVideoSeekStart(position);
        }

        isBufferCounting = false;
    }

    /**
     * Returns the layout's answer, which both callers use to decide whether to close and reopen
     * the watch span.
     */
    private boolean handleSeek(int percent) {
        return mediaLayout.seekToPercent(percent);
    }

    @Override
    public void handleSeekStop(IMediaLayout mediaView, View seek) {
        // The progress loop stops so ticks do not overwrite the bar before the seek lands;
        // i(boolean) and a(e_2, 1) send the tick again.
        uiHandler.removeMessages(MSG_PROGRESS);
        seekTo(seekTarget);
        mediaLayout.startAutoHide();
        videoStats.sendEvent(isFeedMode ? "feed_move_bar" : "detail_move_bar");

        JSONObject json = new JSONObject();
        try {
            if (playStartTime > 0L) {
                watchDuration += System.currentTimeMillis() - playStartTime;
                playStartTime = System.currentTimeMillis();
            }
            // drag_time and drag_pct are signed: 30000 to 45000 gives drag_time 15000, and 45000
            // to 30000 gives -15000.
            if (seekTarget - dragStartPosition > 0L) {
                json.put("drag_pct", UrlUtils
                        .getPercent(seekTarget - dragStartPosition, duration));
                json.put("drag_time", (seekTarget - dragStartPosition));
            } else {
                json.put("drag_pct", UrlUtils
                        .getPercent(dragStartPosition - seekTarget, duration) * -1);
                json.put("drag_time", -1L * (dragStartPosition - seekTarget));
            }
            json.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
            json.put("position", isFeedMode ? "list" : "detail");
            if (article != null) {
                json.put("item_id", article.mItemId);
            }
        } catch (JSONException e) {
            //empty
        }
        EventLogger
                .onEvent(BaseApplication.getAppContext(), "drag_bar", "video_bar",
                        article != null ? article.mGroupId : 0L, adId, json);

        // The percent is read from whichever seek-bar type was dragged.
        int percent = seek instanceof SSSeekBar ? ((SSSeekBar) seek).getProgress() :
                ((SeekBar) seek).getProgress();
        if (handleSeek(percent)) {
            if (playTracker != null) {
                playTracker.dispatchVideoPause();
            }
            if (playStartTime > 0L) {
                watchDuration += System.currentTimeMillis() - playStartTime;
                playStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void handleSeekStart(IMediaLayout mediaView, View seek) {
        // Progress updates stop during the drag, and the drag start is remembered for
        // handleSeekStop.
        uiHandler.removeMessages(MSG_PROGRESS);
        dragStartPosition = seekTarget;
        mediaLayout.cancelAutoHide();
    }

    @Override
    public void handleSeekProgress(IMediaLayout mediaView, View seek, int p, boolean fromUser) {
        if (!isContextValid()) {
            return;
        }
        Context context = contextRef.get();

        // Maps the bar value onto milliseconds with the video_progress_max resource: with a
        // maximum of 1000, p 500 on a 120000 ms video gives 60000.
        if (duration > 0L) {
            seekTarget = (int) (p * duration * 1.0F / context.getResources().getInteger(R.integer.video_progress_max));
        } else {
            seekTarget = 0L;
        }
        // The time label moves only for a target inside 1..duration.
        if (mediaLayout != null && seekTarget > 0L && seekTarget <= duration) {
            mediaLayout.updateSeekTime(seekTarget);
        }

        // 进度超过80%且无广告、无商品时，检查安装包状态
        if (p >= 80 && adId <= 0L && (article == null || article.mCommodityList == null || article.mCommodityList.size() <= 0)
                && !TextUtils.isEmpty(AppSettings.getInstance().downloadAppInfo.getValue()) && isPlayRequested && mediaLayout != null) {
            // The flag is cleared before the network check, so the check is not repeated even when
            // offline.
            isPlayRequested = false;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            InstallPackageUtils
                    .observeInstalledPackages(getContext(), new PlayerSetListener(this));
        }
    }

    /**
     * Toggles full screen: entering moves the layout into rootContainer and rotates to landscape
     * (0) or reverse landscape (8 when toNature), leaving returns it to container in portrait (1).
     * Floating feed players and non-activity contexts are ignored; statistics record click or
     * gravity sensing, and ads also log an embeded_ad event when entering.
     */
    @Override
    public void handleFullScreenClick(IMediaLayout mediaView, View fullscreen, boolean toNature, boolean isRotation) {
        //悬浮窗下不处理全屏
        if (!isContextValid() || (isFeedMode && mediaLayout != null && isFloating())) {
            return;
        }
        // Only the dedicated full-screen button marks the switch as a click, which blocks sensor
        // rotation until setOrientation clears it.
        if (fullscreen != null && fullscreen.getId() == R.id.video_full_screen) {
            isFullScreenClicked = true;
        }
        if (!(contextRef.get() instanceof Activity)) {
            Logger.d("XGVideoController", "context is not activity, not support this function.");
            return;
        }
        // The flag flips before anything moves, so the layout calls and listeners below see the
        // new state.
        isFullScreen = !isFullScreen;

        VideoLogger.log("handleFullScreenClick" + isFullScreen);

        AutoPlayCoordinator ref = null;
        if (videoDetailRef != null) {
            ref = videoDetailRef.get();
        }

        JSONObject params = AutoPlayCoordinator.buildAutoPlayParams(ref, isRelatedVideo);
        if (isFullScreen) {
            isPortrait = isPortraitVideo();
            mediaLayout.detachFrom(rootContainer);

            MediaLayoutControl.VideoBounds bounds = mediaLayout.getVideoBounds();
            dispatchEvent(new RectEvent(bounds.left, bounds.top, bounds.right, bounds.bottom));

            mediaLayout.enterFullScreen(rootContainer, isPlaying(), false);

            mediaLayout.showEndCover(false);
            setOrientation(!toNature ? 0 : 8);
            if (videoStats != null) {
                if (isRotation) {
                    videoStats.sendFullScreenEvent(isFeedMode ? "feed_fullscreen" :
                            "detail_fullscreen", STATE_GRAVITY_SENSING, isPortraitVideo(), params);
                } else {
                    videoStats.sendFullScreenEvent(isFeedMode ? "feed_fullscreen" :
                            "detail_fullscreen", "click", isPortraitVideo(), params);
                }
            }
        } else {
            mediaLayout.detachFrom(container);
            mediaLayout.exitFullScreen(container, isPlaying());
            mediaLayout.showEndCover(isFeedMode && isCompleted);
            setOrientation(1);
            if (videoStats != null) {
                if (isRotation) {
                    videoStats.sendFullScreenEvent(isFeedMode ? "feed_fullscreen_exit" :
                            "detail_fullscreen_exit_gravity", STATE_GRAVITY_SENSING, isPortraitVideo(), params);
                } else {
                    videoStats.sendFullScreenEvent(isFeedMode ? "feed_fullscreen_exit" :
                            "detail_fullscreen_exit", "click", isPortraitVideo(), params);
                }
            }

            isPortrait = false;
        }

        FullScreenListener listener = ObjectUtils.getReferent(fullScreenListenerRef);
        if (listener != null) {
            listener.onFullScreenChanged(isFullScreen);
        }

        if (isFullScreen && adId > 0L) {
            String eventLabel = isFeedMode ?
                    "feed_fullscreen" : "detail_fullscreen";
            AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad", eventLabel, adId, 0L,
                    adExtraJson);
        }
    }

    @Override
    public void handleFullScreenClick(IMediaLayout mediaView, View fullscreen) {
        handleFullScreenClick(mediaView, fullscreen, false, false);
    }

    /**
     * True only when the activity has requested portrait; a non-activity context counts as not
     * portrait.
     */
    private boolean isActivityPortrait() {
        Context context = contextRef.get();
        if (context instanceof Activity) {
            return ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return false;
        }
    }

    /**
     * Applies a requested orientation and the system full-screen flags; portrait articles skip the
     * rotation but still update layout and flags. Each call records an entry or exit time for
     * isJustEnterFullScreen and isJustExitFullScreen.
     */
    @Override
    public void setOrientation(final int orientation) {
        if (!isContextValid()) {
            return;
        }
        // 非横屏方向时重置全屏按钮点击标记
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            isFullScreenClicked = false;
        }
        Context context = contextRef.get();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!isPortraitVideo()) {
                try {
                    // Rotation errors are swallowed.
                    activity.setRequestedOrientation(orientation);
                } catch (Throwable throwable) {
                    //empty
                }
            }
            if (mediaLayout != null) {
                mediaLayout.updateOrientationLayout();
                mediaLayout.isDragging();
                mediaLayout.updateFocus();
            }

            if (isFullScreen()) {
                lastFullScreenTime = System.currentTimeMillis();
                FullScreenUtils.enterFullScreen(activity);
            } else {
                lastExitTime = System.currentTimeMillis();
                FullScreenUtils.exitFullScreen(activity);
            }
        }
    }

    /**
     * Same as setOrientation but rotates even for portrait articles; playDetail uses it to switch
     * orientation between videos while in full screen.
     */
    private void forceOrientation(final int orientation) {
        if (!isContextValid()) {
            return;
        }
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            isFullScreenClicked = false;
        }
        Context context = contextRef.get();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                activity.setRequestedOrientation(orientation);
            } catch (Throwable throwable) {
            }
            if (mediaLayout != null) {
                mediaLayout.updateOrientationLayout();
                mediaLayout.isDragging();
                mediaLayout.updateFocus();
            }

            if (isFullScreen()) {
                lastFullScreenTime = System.currentTimeMillis();
                FullScreenUtils.enterFullScreen(activity);
            } else {
                lastExitTime = System.currentTimeMillis();
                FullScreenUtils.exitFullScreen(activity);
            }
        }
    }

    @Override
    public void handleCloseClick(IMediaLayout mediaView, View view) {
        VideoLogger.log("handleCloseClick");
        // Closing in detail sends the close-button event; either way the layout is cleared and the
        // player released.
        if (!isFeedMode) {
            videoStats.sendEvent("detail_video_close_button");
        }
        mediaLayout.clearVideo();
        releaseMedia();
    }

    @Override
    public boolean isPortraitVideo() {
        return article != null && article.isPortrait();
    }

    @Override
    public boolean isMiniMode() {
        return false;
    }

    @Override
    public boolean isLocalPlay() {
        // Reports non-local play; the local-play branches in this class follow this answer.
        return false;
    }

    @Override
    public void handleAdClick() {
        // Falls back to the application context when the host is gone. Nothing happens without an
        // ad URL; with one, ads log ad_click and pass the URL to DownloadUtils.track before the
        // schema opens.
        Context context = contextRef != null ?
                contextRef.get() : null;
        if (context == null) {
            context = BaseApplication.getAppContext();
        }

        if (!StringUtils.isEmpty(this.adUrl)) {
            if (adId > 0L) {
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad", "ad_click", adId, 0L,
                        adExtraJson);
                DownloadUtils.track(adUrl, BaseApplication.getAppContext());
            }
            AdsAppActivity.openAdsSchema(context, adUrl, null);
        }
    }

    @Override
    public void handleScreenClick(IMediaLayout mediaView, View surface, boolean enableControl,
                                  boolean animate) {
        // Taps during auto-play do nothing. Otherwise a completed video hides its end cover
        // instead of showing controls, a playing video restarts the auto-hide timer and a paused
        // one cancels it, and the tap is logged by mode.
        if (!isAutoPlayed) {
            if (enableControl) {
                if (isCompleted) {
                    mediaLayout.showEndCover(false);
                } else {
                    mediaLayout.showControls(animate, isPlaying());
                }
            }
            if (isPlaying()) {
                mediaLayout.cancelAutoHide();
                mediaLayout.startAutoHide();
            } else {
                mediaLayout.cancelAutoHide();
            }
            if (enableControl && null != videoStats) {
                videoStats.sendEvent(isFullScreen ? (isFeedMode ?
                        "feed_fullscreen_click_screen" : "detail_fullscreen_click_screen") :
                        (isFeedMode ? "feed_click_screen" : "detail_click_screen"));
            }
        }
    }

    @Override
    public void handleBackClick() {
        // Back in full screen returns inline without statistics; outside full screen it marks a
        // user close and releases.
        if (isFullScreen) {
            //退出全屏
            isFullScreen = false;
            mediaLayout.detachFrom(container);
            mediaLayout.exitFullScreen(container, isPlaying());
            setOrientation(1);

            FullScreenListener listener = ObjectUtils.getReferent(fullScreenListenerRef);
            if (listener != null) {
                listener.onFullScreenChanged(isFullScreen);
            }

        } else {
            isClosedByUser = true;
            releaseMedia();
        }
    }

    @Override
    public void exitFullScreen() {
        VideoLogger.log("exitFullScreen");
        if (mediaLayout != null && isFullScreen) {
            handleBackClick();
        }
    }

    @Override
    public boolean isVideoEndedPaused() {
        return isPaused() && isVideoEnded;
    }

    @Override
    public void handleFullScreenBackClick() {
        handleFullScreenBackClick(false);
    }

    /**
     * Leaves full screen from the back button or rotation: the flag is cleared even when the
     * context is not an activity, then the layout returns to container, the end cover shows for
     * completed feed videos, statistics are sent, and syncPosition places the inline layout again.
     */
    @Override
    public void handleFullScreenBackClick(boolean fromGravitySensing) {
        VideoLogger.log("handleFullScreenBackClick");
        if (!isContextValid()) {
            return;
        }
        isFullScreen = false;
        if (!(contextRef.get() instanceof Activity)) {
            Logger.d("XGVideoController", "context is not activity, not support this function.");
            return;
        }
        mediaLayout.detachFrom(container);
        mediaLayout.exitFullScreen(container, isPlaying());
        mediaLayout.showEndCover(isFeedMode && isCompleted);
        setOrientation(1);

        FullScreenListener listener;
        if (fullScreenListenerRef != null) {
            listener = fullScreenListenerRef.get();
        } else {
            listener = null;
        }
        if (listener != null) {
            listener.onFullScreenChanged(isFullScreen);
        }
        if (article != null) {
            JSONObject uiParams = new JSONObject();
            try {
                uiParams.put("item_id", article.mItemId);
                uiParams.put("aggr_type", article.mAggrType);
            } catch (JSONException e) {
                //empty
            }
            if (videoStats != null) {
                AutoPlayCoordinator ref = null;
                if (videoDetailRef != null) {
                    ref = videoDetailRef.get();
                }
                JSONObject params = AutoPlayCoordinator.buildAutoPlayParams(ref, isRelatedVideo);
                if (fromGravitySensing) {
                    videoStats.sendFullScreenEvent(isFeedMode ? "feed_fullscreen_exit" :
                            "detail_fullscreen_exit", STATE_GRAVITY_SENSING, isPortraitVideo(), params);
                } else {
                    videoStats.sendFullScreenEvent(isFeedMode ? "feed_fullscreen_exit" :
                            "detail_fullscreen_exit", "back_button", isPortraitVideo(), params);
                }
            }
        }

        // Repositioning is posted, so it runs after the exit layout pass.
        syncPosition(true);
    }

    @Override
    public void handleRetryClick(IMediaLayout mediaView, View retry) {
        VideoLogger.log("handleRetryClick");
        // Retry discards the old player and layout content, resumes from the last known position
        // when there was one, and repeats tryPlay with the stored id and mode; a null
        // ControllerState means no local file.
        if (player != null) {
            player.h();
        }
        if (mediaLayout != null) {
            mediaLayout.clearVideo();
            mediaLayout.attachTo(container);
        }

        if (currentPosition > 0L) {
            seekPosition = currentPosition;
        }
        tryPlay("", videoId, playMode, null);
    }

    @Override
    public void onSurfaceCreated(IMediaLayout mediaView, SurfaceHolder holder) {
        VideoLogger.log("surfaceCreated");
        // The player receives the surface holder only once per attach cycle. isSurfaceAttached is
        // cleared again by continuePlay, playVideo, onSurfaceDestroyed and onTextureDestroyed.
        if (!isSurfaceAttached) {
            isSurfaceReady = true;
            if (player != null) {
                player.a(holder);

                isSurfaceAttached = true;
                // isPendingPlay pauses instead of running the queued actions.
                if (isPendingPlay) {
                    pauseVideo();
                } else {
                    runPendingActions();
                }
            }
        }
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    @Override
    public void onTextureCreated(IMediaLayout mediaView, Surface surfaceView) {
        VideoLogger.log("textureViewCreated");
        // Unlike onSurfaceCreated, the ready flag is set even when a surface is already attached.
        isSurfaceReady = true;
        if (!isSurfaceAttached && player != null) {
            player.a(surfaceView);

            isSurfaceAttached = true;
            if (isPendingPlay) {
                pauseVideo();
            } else {
                runPendingActions();
            }
        }
    }

    @Override
    public void onTextureDestroyed(IMediaLayout mediaView, Surface surfaceView) {
        VideoLogger.log("textureViewDestroyed");
        // A lost texture hides any commodity card and releases the layout's surface, and both
        // flags drop so the next texture is attached again.
        if (mediaLayout != null) {
            mediaLayout.hideCommodity();
            mediaLayout.releaseSurface();
        }
        isSurfaceReady = false;
        isSurfaceAttached = false;
    }

    @Override
    public long getCurrentPosition() {
        if (isPlaying() || isPaused()) {
            return currentPosition;
        }
        return -1L;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean handleFollowClick() {
        // The flag is set before any check, so the button stays hidden for this video even when
        // following fails.
        isFollowHandled = true;
        Context context = getContext();
        if (context == null) {
            return false;
        }
        SubscribeManager subscribeManager = ModuleContainer.getModule(SubscribeManager.class);
        if (subscribeManager == null) {
            return false;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.network_unavailable));
            return false;
        }
        if (article == null || article.mPgcUser == null || article.mPgcUser.entry == null ||
                article.mPgcUser.id <= 0L) {
            return false;
        }
        // Follows only; an already subscribed author returns false without unsubscribing. The
        // entry is marked subscribed locally before the manager calls, and rt_follow records the
        // stage in which the button appeared.
        boolean shouldSubscribe = !article.mPgcUser.entry.isSubscribed();
        if (shouldSubscribe) {
            article.mPgcUser.entry.setSubscribed(true);
            subscribeManager.subscribeEntry(EntryItem.obtain(article.mPgcUser.id), true,
                    isInFeed() ? AccountLoginDialog.Position.LIST :
                            AccountLoginDialog.Position.DETAIL);
            subscribeManager.follow(article.mPgcUser);
            JSONObject logData = EventParamsBuilder.build("position", !isFullScreen() ?
                            "list" : "fullscreen", "section",
                    "button_player", "category_name", category != null ? category : "",
                    "to_user_id", String.valueOf(article.mPgcUser.userId), "media_id", String.valueOf(article.mPgcUser.mediaId),
                    "follow_type", "from_group", "group_id", String.valueOf(article.mGroupId),
                    "item_id", String.valueOf(article.mItemId),
                    "follow_num", String.valueOf(1), "show_stage", String.valueOf(followShowStage));
            AppLogger2.onEvent("rt_follow", logData);
            isFollowHandled = true;
            return true;
        }
        return false;
    }

    @Override
    public void onSurfaceDestroyed(IMediaLayout mediaView, SurfaceHolder holder) {
        VideoLogger.log("surfaceDestroyed");
        // Both flags drop here, so the next onSurfaceCreated attaches the holder to the player
        // again and runs the queued actions.
        isSurfaceReady = false;
        isSurfaceAttached = false;
    }

    @Override
    public boolean isPausedAtList() {
        return isPausedAtList;
    }

    /**
     * Public release: clears the list-pause and pending flags and does nothing more once the
     * player is gone.
     */
    @Override
    public void releaseMedia() {
        VideoLogger.log("releaseMedia", false);
        isPausedAtList = false;
        isPendingPlay = false;
        if (!isReleased()) {
            releaseMedia(false, isDetailMode());
        }
    }

    /**
     * Same, with the argument deciding whether full screen is exited.
     */
    @Override
    public void releaseMedia(boolean isSetInvisible) {
        isPausedAtList = false;
        isPendingPlay = false;
        if (!isReleased()) {
            releaseMedia(false, isDetailMode(), isSetInvisible);
        }
    }

    private void releaseMedia(boolean fromPlay, boolean showRecommendAds) {
        releaseMedia(fromPlay, showRecommendAds, true);
    }

    /**
     * @param shouldExitFullscreen 为false时保持全屏状态
     */
    private void releaseMedia(boolean fromPlay, boolean showRecommendAds, boolean shouldExitFullscreen) {
        // The release listener is told first, in detail mode only, and isClosedByUser is consumed
        // in every mode.
        VideoLogger.log("releaseMedia forceRelease: " + fromPlay);
        IXGVideoController.ReleaseListener releaseListener;
        if (releaseListenerRef != null) {
            releaseListener = releaseListenerRef.get();
        } else {
            releaseListener = null;
        }
        boolean closedByUser = isClosedByUser;
        isClosedByUser = false;
        if (!isFeedMode && releaseListener != null) {
            releaseListener.onRelease(closedByUser);
        }

        handledCommodityIds.clear();

        // The teardown runs only with a live context and layout, and for a feed player of a
        // detached host only when a new play asked for it.
        if (isContextValid() && mediaLayout != null && (fromPlay || !isFeedMode || !isResumeSkipped)) {

            Logger.d("XGVideoController", "releaseMedia");
            // Related continuous play lets the coordinator check for a break in the chain.
            if (isRelatedVideo && videoDetailRef != null) {
                AutoPlayCoordinator.checkBreakAutoPlay(this, videoDetailRef.get());
            }

            if (player != null) {
                // The position is read before h(), while getCurrentPosition can still see a
                // playing or paused state; completed videos save nothing and start over next time.
                if (!isCompleted) {
                    long lastPos = getCurrentPosition();
                    if (lastPos > 0L && !StringUtils.isEmpty(videoId)) {
                        LruCache2.putLong(videoId, lastPos);
                        LruCache2.putBoolean(videoId, isFeedMode);
                    }
                }
                player.h();
            }
            abandonAudioFocus();
            if (playTracker != null) {
                playTracker.dispatchVideoRelease();
            }

            mediaLayout.setFollowButtonVisibility(View.GONE);
            mediaLayout.dismissTrafficTip();
            // shouldExitFullscreen false keeps full screen for the next video.
            if (isFullScreen && shouldExitFullscreen) {
                //退出全屏
                isFullScreen = false;
                mediaLayout.detachFrom(container);
                mediaLayout.exitFullScreen(container, isPlaying());
                setOrientation(1);

                FullScreenListener listener;
                if (fullScreenListenerRef != null) {
                    listener = fullScreenListenerRef.get();
                } else {
                    listener = null;
                }
                if (listener != null) {
                    listener.onFullScreenChanged(isFullScreen);
                }
            }

            mediaLayout.clearVideo();
            // Stops the progress loop; it restarts only when a player reports state 1 or a seek
            // callback sends a tick.
            uiHandler.removeMessages(MSG_PROGRESS);
            videoInfo = null;
            if (anchorView != null) {
                anchorView.clear();
            }
            extraData = null;

            // The span is closed and the over payload built before the fields are reset below.
            JSONObject json = new JSONObject();
            try {
                if (playStartTime > 0L) {
                    watchDuration += System.currentTimeMillis() - playStartTime;
                    playStartTime = 0L;
                }

                json.put("duration", watchDuration);
                json.put("percent", isCompleted ? 100 : UrlUtils
                        .getPercent(currentPosition, duration));
                json.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);

                if (article != null && article.mVideoSubjectId > 0L) {
                    json.put("video_subject_id", article.mVideoSubjectId);
                }
                appendAutoPlayParams(json);
            } catch (Exception e) {
                //empty
            }
            // Ad videos stopped before the end log a break; auto-played feed ads use
            // feed_auto_over.
            if (!isCompleted && adId > 0L) {
                if (isAutoPlayed) {
                    AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad",
                            isFeedMode ? "feed_auto_over" : "detail_break", adId,
                            0L, json);
                } else {
                    AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad",
                            isFeedMode ? "feed_break" : "detail_break", adId, 0L,
                            json);
                }
            }

            isAutoPlayed = false;
            // Local play sends video_over from playInfo; other videos send it only when not
            // completed, since d(e_2) has already sent video_over for a completed one.
            if (isLocalPlay()) {
                if (playInfo != null) {
                    try {
                        JSONObject playInfoJson = EventParamsBuilder
                                .parse(playInfo);
                        boolean isLocalVideo = JsonUtils
                                .optBoolean(playInfoJson, "local_video_from_other", false);
                        long groupId = JsonUtils.optLong(playInfoJson, "group_id", 0L);
                        long itemId = JsonUtils.optLong(playInfoJson, "item_id", 0L);
                        JSONObject eventData = new JSONObject();
                        eventData.put("item_id", itemId);
                        eventData.put("duration", watchDuration);
                        eventData.put("percent", isCompleted ? 100 : UrlUtils.getPercent(currentPosition, duration));
                        eventData.put("article_type", "video");
                        if (article != null && article.mPgcUser != null) {
                            eventData.put("author_id", article.mPgcUser.userId);
                        }

                        String enterFrom = isLocalVideo ? "click_local_video" : "click_cache";
                        sendEventV3("video_over", enterFrom, groupId, 0L,
                                appendClarityParams(eventData));
                    } catch (Exception e) {
                        //empty
                    }
                }
            } else {
                if (!isCompleted && article != null) {
                    try {
                        json.put("position", isFeedMode ? "list" : "detail");
                        json.put("item_id", article.mItemId);
                        json.put("aggr_type", article.mAggrType);
                        json.put("article_type", "video");
                        if (article != null && article.mPgcUser != null) {
                            json.put("author_id", article.mPgcUser.userId);
                        }
                        if (article != null && article.mVideoSubjectId > 0L) {
                            json.put("video_subject_id", article.mVideoSubjectId);
                        }
                        json = appendClarityParams(json);
                        HashTag.addHashTagInfo(article, json);
                    } catch (JSONException e) {
                        //empty
                    }
                    String eventLabel = getAutoLabel("video_over");
                    String enterFrom = getPlayRefer("click");
                    sendEventV3(eventLabel, enterFrom, article.mGroupId, adId,
                            json);
                }
            }

            // Plugins get CodeEvent 101, then the play-state listener gets onRelease with
            // showRecommendAds before its reference is dropped.
            dispatchEvent(new CodeEvent(101));

            IXGVideoController.PlayStateListener listener = ObjectUtils.getReferent(playStateListenerRef);
            if (listener != null) {
                listener.onRelease(showRecommendAds);
            }

            // From here isReleased is true; the rest returns every per-video field to its initial
            // value.
            player = null;

            isRelatedVideo = false;
            isContinuousPlay = false;
            isSlipPlay = false;
            videoDetailRef = null;

            clarity = "";
            clarityChangeTime = 0;

            adUrl = null;
            category = null;
            watchDuration = 0L;
            playStartTime = 0L;
            currentPosition = 0L;
            duration = 0L;
            isCompleted = false;
            isPrepared = false;
            hasError = false;
            seekTarget = 0L;

            playUrl = null;
            stallCount = 0;

            seekPosition = -1L;
            videoHeight = 0;
            videoWidth = 0;

            videoId = null;
            article = null;
            isFollowHandled = false;
            // The play-state listener is per video and must be set again.
            playStateListenerRef = null;

            lastFullScreenTime = 0L;
            lastExitTime = 0L;
            isPortrait = false;
            isVideoEnded = false;
            lastPlayedItemId = 0L;
            // Listeners, queued surface actions and layout clicks are released last.
            unregisterNetworkReceiver();
            clearPendingActions();
            unbindMediaLayout();
        }
    }

    private void unbindMediaLayout() {
        if (mediaLayout != null) {
            mediaLayout.unbindClick();
        }
    }

    @Override
    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
        // Shows the ad button at once when the rule holds; it never hides it.
        if (adId > 0L && !isFeedMode && !StringUtils.isEmpty(this.adUrl)) {
            mediaLayout.setAdButtonVisible(true);
        }
    }

    private void setContainerSize(int width, int height) {
        VideoLogger.log("setContainerSize width: " + width + "; height: " + height);

        if (mediaLayout != null) {
            mediaLayout.setContainerSize(width, height);
        }
    }

    @Override
    public void setStateListener(IXGVideoController.PlayStateListener listener) {
        stateListenerRef = new WeakReference<>(listener);
    }

    /**
     * Maps the clarity label from VideoClarityUtils.getClarityLabel onto a Resolution by comparing
     * with three fixed labels; any other value, null included, gives Standard.
     */
    private Resolution getResolution(String format) {
        if (TextUtils.equals(format, "\u9ad8\u6e05")) {
            return Resolution.SuperHigh;
        } else if (TextUtils.equals(format, "\u6d41\u7545")) {
            return Resolution.High;
        } else if (TextUtils.equals(format, "\u6781\u901f")) {
            return Resolution.Standard;
        }
        return Resolution.Standard;
    }

    /**
     * Starts a fresh request for a video id or URL: checks the network, shows cover and loading,
     * replaces the player, feeds it a local file, a cached model or a URL fetcher, and then calls
     * playVideo. localParams may be null.
     */
    public void tryPlay(String url, String vid, int playMode, IXGVideoController.ControllerState localParams) {
        // lastUrl is stored and the recommend-time event re-armed before the network check, so an
        // offline attempt still changes them.
        this.lastUrl = url;
        isPlayEventPending = true;
        // Offline, a toast and the retry view replace the play, and videoId keeps its old value.
        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getAppContext()
                    .getResources().getString(R.string.network_unavailable));
            if (mediaLayout != null) {
                mediaLayout.showRetry();
            }
            return;
        }
        this.videoId = vid;
        this.playMode = playMode;
        isBuffering = false;
        IVideoPlayListener playListener = ObjectUtils.getReferent(videoPlayListenerRef);
        if (playListener != null) {
            playListener.onVideoPlay(article, Math.max(seekPosition, 0L));
        }

        if (article != null) {
            // Cover priority is the large image, then the video image, then the middle image.
            if (article.mLargeImage != null) {
                mediaLayout.setCover(article.mLargeImage);
            } else if (article.mVideoImageInfo != null) {
                mediaLayout.setCover(article.mVideoImageInfo);
            } else if (article.mMiddleImage != null) {
                mediaLayout.setCover(article.mMiddleImage);
            }
        }
        if (isDelayLoadingEnabled) {
            uiHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING,
                    AppSettings.getInstance().delayLoadingTime.getValue());
        } else {
            mediaLayout.showLoading();
        }

        // Slip play keeps controls hidden and the end cover up while loading.
        if (isSlipPlay) {
            mediaLayout.showControls(false, false);
            mediaLayout.showEndCover(true);
            mediaLayout.cancelAutoHide();
        }

        // Same player-type choice as playOffline: 2 when off, otherwise 1 with the IP option and 0
        // without.
        boolean enablePlayer2 = AppData.getInstance().isTtplayerEnabled();
        boolean isIPToPlayer2 = AppData.getInstance().isTtplayerIpEnabled();
        int playerType = 2;
        if (enablePlayer2) {
            playerType = isIPToPlayer2 ? 1 : 0;
        }

        // h() is called on the old player before it is replaced.
        if (player != null) {
            player.h();
        }

        PluginUtils.tryInjectDelegateClassLoader();

        player = new e_2(BaseApplication.getAppContext(), playerType);

        player.a(new NetClient());
        // This object is registered with the new player through both the g and h interfaces.
        player.a((com.ss.ttvideoengine.g) this);
        player.a((com.ss.ttvideoengine.h) this);

        VideoEventManager.instance.setListener(VideoEventReporter.getInstance());
        // 本地文件播放
        if (localParams != null && !TextUtils.isEmpty(localParams.localPath) && localParams.playLocalFile) {
            VideoLogger.log("try play local file");
            com.ss.ttvideoengine.b.d video = buildLocalVideo(localParams);
            File file = new File(localParams.localPath);

            // A local file needs a built video and an existing file; its clarity becomes the only
            // entry in the clarity list.
            if (video != null && file.exists()) {
                SparseArray<com.ss.ttvideoengine.b.d> sparseArray = new SparseArray<>();
                sparseArray.put(VideoClarityUtils.getClarityLevel(localParams.clarity), video);

                mediaLayout.setClarityList(VideoClarityUtils.getClarityLabel(localParams.clarity), sparseArray);
                mediaLayout.setSelectedVideo(video, null);

                player.c(localParams.localPath);
                mediaLayout.setVideoSize(localParams.width, localParams.height);
                mediaLayout.setPlayable(true);

                videoWidth = localParams.width;
                videoHeight = localParams.height;
            } else {
                VideoLogger.log("invalid local file");
            }

        } else if (AppSettings.getInstance().isVideoUrlCacheEnabled()) {
            // With the URL cache on, the article's URL is cached first and the model looked up by
            // id; a hit is bound at once, and a resulting traffic tip ends the method before
            // playVideo and the history task.
            VideoUrlCache.getInstance().cacheArticleUrl(article);
            com.ss.ttvideoengine.b.e serverVideoModel = VideoUrlCache.getInstance()
                    .getUrl(this.videoId);
            if (serverVideoModel != null) {
                VideoLogger.log("tryplay cache");
                this.fetchedVideoInfo = serverVideoModel;
                player.a(serverVideoModel);
                bindVideoModel(fetchedVideoInfo);
                if (checkTrafficTips()) {
                    return;
                }
            } else {
                VideoLogger.log("tryplay getplayurl");
                // Without a cached model, the player gets a PlayUrlFetcher with the request
                // parameters and is given the id through b().
                player.a(new PlayUrlFetcher(this.videoId, article, category, adId));
                player.b(this.videoId);
            }
        } else {
            VideoLogger.log("tryPlay getPlayUrl");
            player.a(new PlayUrlFetcher(this.videoId, article, category, adId));
            player.b(this.videoId);
        }
        if (ActivityUtils.isDebugMode()) {
            com.ss.ttvideoengine.e.c.a(1, 1);
        }

        // A local path is played directly and sets the size when both sides are positive;
        // otherwise the URL is decoded as UTF-8, with an empty string when none was given.
        if (localParams != null && !TextUtils.isEmpty(localParams.localPath)) {
            if (localParams.width > 0 && localParams.height > 0) {
                mediaLayout.setVideoSize(localParams.width, localParams.height);
                videoWidth = localParams.width;
                videoHeight = localParams.height;
            }
            playVideo("", localParams.localPath);
        } else {
            try {
                playVideo("", !StringUtils.isEmpty(url) ? URLDecoder.decode(url, "UTF-8") : "");
            } catch (Exception e) {
                //empty
            }
        }

        // AddHistoryTask starts only when online and an article is set.
        if (LoginHelper.isNetworkAvailable() && article != null) {
            new AddHistoryTask(this).start();
        }
    }

    /**
     * 移动网络下弹出播放提示框并会终止播放
     */
    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType type) {
        // On mobile with the flow manager enabled, a shown tip pauses playback, while a remaining
        // data allowance during play only shows an info toast. Back on Wi-Fi with a tip up, the
        // tip is dismissed and lastUrl played again.
        if (MobileFlowManager.isEnabled() && LoginHelper.isMobileNetwork()) {
            if (checkTrafficTips()) {//流量提示框弹出，如果处于播放态，则停止播放
                pauseVideo();
            } else if (MobileFlowManager.getInstance().getRemainFlow() > 0L && isPlaying()) {
                ToastUtils.showToast(getContext(), R.string.video_traffic_service_info);
            }
        } else if (LoginHelper.isWifiConnected() &&
                DeviceUtils.isNetworkAvailable(BaseApplication.getInst()) &&
                DeviceUtils.isWifi(BaseApplication.getInst()) &&
                mediaLayout != null && mediaLayout.isTrafficTipShowing()) {
            mediaLayout.dismissTrafficTip();
            try {
                playVideo("", !StringUtils.isEmpty(lastUrl) ? URLDecoder.decode(lastUrl, "UTF-8") : "");
            } catch (Exception e) {
                //empty
            }
        }
    }

    /**
     * Prepares the layout for a source and starts playback once a surface exists; does nothing
     * without a context.
     */
    private void playVideo(String url, String playUrl) {
        VideoLogger.log("play video");
        if (!isContextValid()) {
            return;
        }

        // The played flag is set once and then stays set.
        if (!AppSettings.getInstance().videoPlayedFlag.isEnabled()) {
            AppSettings.getInstance().videoPlayedFlag.setValue(Integer.valueOf(1));
        }

        Context context = contextRef.get();
        this.playUrl = playUrl;
        if (article != null) {
            // Seek-bar marks are built from the commodity list and the article length.
            mediaLayout.setCommodityMarks(SSSeekBar
                    .buildMarks(article.mCommodityList, article.mVideoDuration));
        }
        if (playTracker != null) {
            playTracker.dispatchVideoSetDataSource(article, seekPosition);
        }

        if (!isFeedMode) {
            mediaLayout.setToolbarVisible(false, false);
        } else if (isSlipPlay) {
            mediaLayout.showControls(false, false);
            mediaLayout.showEndCover(true);
            mediaLayout.cancelAutoHide();
        } else {
            mediaLayout.setToolbarVisible(false, true);
        }
        if (adId > 0L && !isFeedMode && !StringUtils.isEmpty(adUrl)) {
            mediaLayout.setAdButtonVisible(true);
        } else {
            mediaLayout.setAdButtonVisible(false);
        }

        mediaLayout.setPlayButtonEnabled(false);
        mediaLayout.setPlayable(true);

        Logger.d("XGVideoController", "Get Video Source: " + this.playUrl);

        mediaLayout.setPausedState(false);

        // surface 已就绪则直接开始播放，否则等待 surface 创建
        if (isSurfaceReady) {
            // With a ready surface the player starts from seekPosition now; otherwise the attach
            // flags are cleared and SeekCompleteTask waits in the queue for the next surface
            // callback.
            isSurfaceAttached = true;
            mediaLayout.setSurfaceVisibility(View.GONE);
            mediaLayout.setSurfaceVisibility(View.VISIBLE);
            startVideo(true);
        } else {
            isSurfaceAttached = false;
            isSurfaceReady = false;
            mediaLayout.setSurfaceVisibility(View.GONE);
            mediaLayout.setSurfaceVisibility(View.VISIBLE);
            runWhenSurfaceReady(new SeekCompleteTask(this));
        }

        // With auto-rotation enabled, a host that supplies an orientation has it applied right
        // away.
        if (context instanceof IXGVideoController.OrientationProvider && com.ss.android.article.base.app.AppSettings.getInstance().accelerometerRotation.isEnabled()) {
            handleOrientationChange(((IXGVideoController.OrientationProvider) context)
                    .getOrientation());
        }

        // 在 tabhost 下的直接子 View 上重新请求布局
        if (isFeedMode && AppInstallUtils.needRequestLayout() && getMediaLayout() != null) {
            View view = getMediaLayout().getMediaView();
            View lastView = null;
            // Walks up from the media view; when the tabhost is reached, the child just below it
            // gets requestLayout, and a non-view parent ends the walk.
            while (view != null) {
                if (view.getId() == android.R.id.tabhost && lastView != null) {
                    lastView.requestLayout();
                    break;
                }
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    lastView = view;
                    view = (View) parent;
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public Article getArticle() {
        return article;
    }

    @Override
    public void dispatchProgressUpdate(int percent, int isFullPercent, boolean isPortrait) {
        IXGVideoController.PlayStateListener listener = ObjectUtils.getReferent(playStateListenerRef);
        if (listener != null) {
            listener.onProgressUpdate(percent, isFullPercent, isPortrait);
        }
    }

    @Override
    public void setDanmakuEnabled(boolean isPlaying) {
        if (danmakuController != null) {
            danmakuController.setDanmakuEnabled(isPlaying);
        }
        dispatchEvent(new CodeEvent(isPlaying ? 205 : 206));
    }

    @Override
    public void setShowAdsAlert(boolean showAdsAlert) {
        if (playTracker != null) {
            playTracker.dispatchFullScreen(showAdsAlert);
        }
        dispatchEvent(new BooleanEvent(showAdsAlert));
    }

    @Override
    public boolean isAd() {
        return this.adId > 0L;
    }

    @Override
    public View getAnchorView() {
        if (anchorView != null) {
            return anchorView.get();
        }
        return null;
    }

    /**
     * 通过毫秒数更新进度
     */
    private void updateProgress(long currentPosition, long duration) {
        // Refreshes time and bar, handles commodity cards and marks, saves the position and fans
        // progress out to plugins and listeners.
        if (mediaLayout == null) {
            return;
        }

        mediaLayout.updateTime(currentPosition, duration);

        int percent = UrlUtils.getPercent(currentPosition, duration);
        mediaLayout.updateProgress(percent);

        if (article != null &&
                !CollectionUtils.isCollectionEmpty(article.mCommodityList)) {
            for (Commodity absCommodity : article.mCommodityList) {

                if (absCommodity == null) {
                    continue;
                }

                // A commodity's seek-bar marks are flagged passed once the position is beyond its
                // insert time in seconds times 1000.
                List<SSSeekBar.Mark> markList = mediaLayout.getCommodityMarks();
                if (markList != null) {
                    for (SSSeekBar.Mark mark : markList) {
                        if (mark == null || StringUtils
                                .isEmpty(mark.commodityId)) {
                            continue;
                        }
                        if (mark.commodityId.equals(absCommodity.mCommodityId)) {
                            mark.isPassed = currentPosition > absCommodity.mInsertTime * 1000L;
                        }
                    }
                }
                // A card shows inside its window: insert 10 s and duration 5 s give (10000,
                // 15000]. Only a card the layout actually shows is recorded, so a refused one is
                // tried again on the next tick.
                if (!handledCommodityIds.contains(absCommodity.mCommodityId) &&
                        absCommodity.mInsertTime * 1000L < currentPosition
                        && (absCommodity.mInsertTime + absCommodity.mDisplayDuration) * 1000L >= currentPosition) {
                    if (commodityListenerRef != null) {
                        IXGVideoController.CommodityListener listener = commodityListenerRef
                                .get();
                        if (listener != null) {
                            listener.onCommodityShow(article.mCommodityList.indexOf(absCommodity));
                        }
                    }
                    boolean result = mediaLayout.showCommodity(article,
                            article.mCommodityList.indexOf(absCommodity));
                    if (result) {
                        handledCommodityIds.add(absCommodity.mCommodityId);
                    }
                }
                // A recorded card hides at 100 percent or outside its window; the id is dropped
                // only when hiding succeeds.
                if (handledCommodityIds.contains(absCommodity.mCommodityId)
                        && (percent == 100 || absCommodity.mInsertTime * 1000L > currentPosition
                        || (absCommodity.mInsertTime + absCommodity.mDisplayDuration) * 1000L <= currentPosition)) {
                    boolean result = mediaLayout.hideCommodity();
                    if (result) {
                        handledCommodityIds.remove(absCommodity.mCommodityId);
                    }
                }
            }
        } else {
            // Without commodities the button is turned off on every tick.
            mediaLayout.setCommodityEnabled(false);
        }

        // The position is saved on every tick, so a later play of the same id can resume; a clean
        // completion removes it.
        LruCache2.putLong(videoId, currentPosition);
        LruCache2.putBoolean(videoId, isFeedMode);

        if (progressEvent != null) {
            progressEvent.setDuration(this.duration);
            progressEvent.setPosition(currentPosition);
            dispatchEvent(progressEvent);
        }
        IXGVideoController.PlayProgressListener progressListener = ObjectUtils.getReferent(progressListenerRef);
        if (progressListener != null) {
            progressListener.onProgressUpdate((int) currentPosition);
        }

        IXGVideoController.PlayStateListener listener = ObjectUtils.getReferent(playStateListenerRef);
        boolean shouldHideRecommendAds = listener != null && listener.isRecommendShowing();
        // TimeRangeEvent fires once per tryPlay, on Wi-Fi for non-ad videos with no recommend
        // showing, when the played share reaches recommendShowPercent: 45000 of 60000 gives 75,
        // which passes a threshold of 70.
        if (isPlayEventPending && !shouldHideRecommendAds && duration != 0L && !isAd() &&
                (int) ((float) currentPosition / duration * 100.0F) >= AppSettings.getInstance().recommendShowPercent.getValue().intValue() &&
                LoginHelper.isWifiConnected()) {
            isPlayEventPending = false;
            dispatchEvent(new TimeRangeEvent(getGroupId(), article != null ? article.mItemId : 0L, getCategory(), 0L));
        }
    }

    @Override
    public void setReleaseListener(IXGVideoController.ReleaseListener listener) {
        releaseListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void removeReleaseListener() {
        releaseListenerRef = null;
    }

    /**
     * State 1 restarts the progress loop at once and clears the paused look; other values are
     * ignored.
     */
    @Override
    public void a(e_2 engine, int playbackState) {
        VideoLogger.log("onPlaybackStateChanged playbackState:" + playbackState);
        switch (playbackState) {
            case 1:
                uiHandler.removeMessages(MSG_PROGRESS);
                uiHandler.sendEmptyMessage(MSG_PROGRESS);
                if (mediaLayout != null) {
                    mediaLayout.setPausedState(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Load state 1 ends buffering and 2 starts it; other values are ignored.
     */
    @Override
    public void b(e_2 engine, int loadState) {
        Logger.d("XGVideoController", "onLoadStateChanged loadState:" + loadState);
        switch (loadState) {
            case 1:
                onBufferEnd();
                break;
            case 2:
                onBufferStart();
                break;
            default:
                break;
        }
    }

    @Override
    public void a(e_2 engine, int width, int height) {
        Logger.d("XGVideoController", "onVideoSizeChanged called width:" + width + " height:" + height);
    }

    /**
     * The buffered percent goes straight to the layout.
     */
    @Override
    public void c(e_2 engine, int percent) {
        mediaLayout.setBufferPercent(percent);
    }

    /**
     * Sends a progress tick, hides loading when player.i() is true, and tells the tracker resume
     * (unless paused) and seek complete.
     */
    @Override
    public void i(boolean success) {
        VideoLogger.log("onCompletion" + success);
        uiHandler.sendEmptyMessage(MSG_PROGRESS);
        if (player != null && player.i() && mediaLayout != null) {
            mediaLayout.hideLoading();
        }
        if (playTracker != null) {
            if (!isPaused()) {
                playTracker.dispatchVideoResume();
            }
            playTracker.dispatchVideoSeekComplete();
        }
    }

    /**
     * Marks the player prepared, drops a pending delayed-loading message and resets stallCount;
     * below API 17 it also opens the watch span and posts PlayerStartTask after 1000 ms.
     */
    @Override
    public void b(e_2 engine) {
        VideoLogger.log("onPrepared");
        isPrepared = true;
        if (uiHandler != null) {
            if (isDelayLoadingEnabled) {
                uiHandler.removeMessages(MSG_SHOW_LOADING);
            }
            stallCount = 0;
            if (!isApi17Plus) {
                if (playStartTime <= 0L) {
                    playStartTime = System.currentTimeMillis();
                }
                mediaLayout.startAutoHide();
                uiHandler.postDelayed(new PlayerStartTask(this), 1000L);
            }
        }
        if (playTracker != null) {
            playTracker.dispatchVideoPrepared();
        }
    }

    /**
     * Only the debug player-type toast happens here.
     */
    @Override
    public void a(e_2 engine) {
        VideoLogger.log("onPrepare");
        showPlayerTypeToast();
    }

    /**
     * Closes the counted span, counts the stall unless this buffer follows a seek, shows the stall
     * tip on the third counted one, and shows loading.
     */
    private void onBufferStart() {
        VideoLogger.log("onBufferStart");
        if (playStartTime > 0L) {
            watchDuration += System.currentTimeMillis() - playStartTime;
            playStartTime = 0L;
        }
        // The first buffer start after seekTo is not counted but turns counting back on.
        if (isBufferCounting) {
            bufferStartCount++;
        } else {
            isBufferCounting = true;
        }
        if (bufferStartCount == 3) {
            mediaLayout.showStallTip();
        }
        isBuffering = true;
        mediaLayout.showLoading();
        if (isSlipPlay) {
            mediaLayout.showEndCover(true);
        }
        if (playTracker != null) {
            playTracker.dispatchVideoPause();
        }
    }

    private void onBufferEnd() {
        VideoLogger.log("onBufferEnd");
        // Opens a new counted span at once.
        playStartTime = System.currentTimeMillis();
        isBuffering = false;
        mediaLayout.hideLoading();
        mediaLayout.startAutoHide();
        if (playTracker != null && isPlaying()) {
            playTracker.dispatchVideoResume();
        }
    }

    /**
     * Preferred clarity, falling back to key 2 as in checkTrafficTips.
     */
    private com.ss.ttvideoengine.b.d selectVideo(com.ss.ttvideoengine.b.f info) {
        com.ss.ttvideoengine.b.d video = VideoClarityUtils.selectVideo(VideoClarityUtils.buildVideoMap(info));
        return video == null ? VideoClarityUtils.getVideoByClarity(info, 2) : video;
    }

    /**
     * Rejects a null model; otherwise binds it and returns whether a traffic tip is up.
     */
    @Override
    public boolean a(com.ss.ttvideoengine.b.e videoModel) {
        VideoLogger.log("onFetchedVideoInfo");
        if (videoModel == null) {
            return false;
        }
        bindVideoModel(videoModel);
        return checkTrafficTips();
    }

    /**
     * Stores the model, takes videoInfo from its field a and, when a clarity can be chosen, fills
     * the clarity list, selected video, size and player resolution from it; f and g are the fields
     * buildLocalVideo fills with width and height.
     */
    private void bindVideoModel(com.ss.ttvideoengine.b.e videoModel) {
        if (videoModel != null) {
            this.fetchedVideoInfo = videoModel;
            videoInfo = videoModel.a;
            com.ss.ttvideoengine.b.d video = selectVideo(videoInfo);
            if (video != null) {
                mediaLayout.setClarityList(VideoClarityUtils.getClarityLabel(video.l), VideoClarityUtils.buildVideoMap(videoInfo));
                mediaLayout.setSelectedVideo(video, null);
                clarity = video.l;
                mediaLayout.setVideoSize(video.f, video.g);
                mediaLayout.setPlayable(true);
                videoWidth = video.f;
                videoHeight = video.g;
                if (player != null) {
                    player.a(getResolution(VideoClarityUtils.getClarityLabel(video.l)));
                }
            }
        }
    }

    /**
     * Opens the counted span if none is open, hides loading and starts auto-hide, with 3000 ms for
     * slip play.
     */
    @Override
    public void c(e_2 engine) {
        VideoLogger.log("onRenderStart");
        if (playStartTime <= 0L) {
            playStartTime = System.currentTimeMillis();
        }
        mediaLayout.hideLoading();
        mediaLayout.onRenderStart();
        if (isSlipPlay) {
            mediaLayout.startAutoHide(3000L);
        } else {
            mediaLayout.startAutoHide();
        }
        if (playTracker != null && isPlaying()) {
            playTracker.dispatchVideoResume();
        }
    }

    /**
     * End of a video. Plugins get CodeEvent 102, then 302 unless floating, errored or recommend is
     * showing; a handled 302 keeps full screen and suppresses the end panel, otherwise full screen
     * is left with normal statistics. The end screen follows, an errored video is released, the
     * over event is sent and watch time reset.
     */
    @Override
    public void d(e_2 engine) {
        VideoLogger.log("onCompletion");
        uiHandler.removeMessages(MSG_PROGRESS);
        IXGVideoController.PlayStateListener stateListener = ObjectUtils.getReferent(playStateListenerRef);
        boolean recommendShowing = stateListener != null && stateListener.isRecommendShowing();
        dispatchEvent(new CodeEvent(102));
        boolean handled;
        if (!isFloating() && !hasError && !recommendShowing) {
            handled = dispatchEvent(new CodeEvent(302));
        } else {
            handled = false;
        }
        if (isFullScreen && !recommendShowing && !handled) {
            isFullScreen = false;
            mediaLayout.detachFrom(container);
            mediaLayout.exitFullScreen(container, isPlaying());
            setOrientation(1);
            FullScreenListener listener;
            if (fullScreenListenerRef != null) {
                listener = fullScreenListenerRef.get();
            } else {
                listener = null;
            }
            if (listener != null) {
                listener.onFullScreenChanged(isFullScreen);
            }
            if (videoStats != null) {
                JSONObject params = AutoPlayCoordinator.buildAutoPlayParams(videoDetailRef != null ? videoDetailRef.get() : null,
                        isRelatedVideo);
                videoStats.sendFullScreenEvent(isFeedMode ? "feed_fullscreen_exit" : "detail_fullscreen_exit", "normal",
                        isPortraitVideo(), params);
            }
        }
        mediaLayout.onComplete();
        uiHandler.removeMessages(MSG_PROGRESS);
        mediaLayout.setPausedState(true);
        mediaLayout.updateProgress(100);
        mediaLayout.updateTime(duration, duration);
        mediaLayout.cancelAutoHide();
        mediaLayout.hideLoading();
        mediaLayout.showEndCover(isFeedMode);
        if (!hasError && isFeedMode && article != null && article.mGroupId > 0L) {
            mediaLayout.setEndPageData(getExtraData());
        }
        // A clean end removes the saved resume position, so the video starts over next time.
        if (!hasError) {
            LruCache2.remove(videoId);
        }
        if (!hasError) {
            IXGVideoController.PlayStateListener listener = ObjectUtils.getReferent(playStateListenerRef);
            if (listener != null) {
                listener.onComplete();
            }
        }
        if (playTracker != null) {
            playTracker.dispatchProgress(duration, duration);
            playTracker.dispatchPlayComplete();
        }
        // Without an error, isCompleted is set before reportVideoOver, so the reported percent is
        // 100.
        isCompleted = true;
        if (hasError) {
            releaseMedia(false, true);
        }
        // Feed shows the end panel only without an error; detail shows it unless a plugin handled
        // the end, and logs replay and share exposure.
        if (isFeedMode) {
            if (!hasError) {
                mediaLayout.setToolbarVisible(false, false);
                if (!handled) {
                    mediaLayout.showEndPanel(recommendShowing);
                }
            }
        } else {
            mediaLayout.setToolbarVisible(false, false);
            if (!handled) {
                mediaLayout.showEndPanel(recommendShowing);
            }
            JSONObject json = new JSONObject();
            try {
                json.put("position", "detail_video_over");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (article != null) {
                String name = getCategoryName();
                EventLogger.onEvent(BaseApplication.getAppContext(), "replay", "show_" + name, article.mGroupId, 0L, json);
                EventLogger.onEvent(BaseApplication.getAppContext(), "share", "show_" + name, article.mGroupId, 0L, json);
            }
        }
        reportVideoOver(false);
        watchDuration = 0L;
    }

    /**
     * An error drops keep-screen-on, tells the tracker release, reports over and shows retry; the
     * player object stays until retry or release.
     */
    @Override
    public void a(com.ss.ttvideoengine.e.a error) {
        VideoLogger.log("onError" + (error != null ? error.a : 0));
        mediaLayout.setKeepScreenOn(false);
        hasError = true;
        mediaLayout.hideLoading();
        if (playTracker != null) {
            playTracker.dispatchVideoRelease();
        }
        reportVideoOver(true);
        mediaLayout.showRetry();
        clarityChangeTime = 0;
        watchDuration = 0L;
    }

    /**
     * Status codes 3, 4, 20, 30 and 1000 show the unable-to-play text, and 40 and 1002 the deleted
     * text, each followed by a release; other codes are ignored.
     */
    @Override
    public void a(int status) {
        VideoLogger.log("onVideoStatusException" + status);
        switch (status) {
            case 3:
            case 4:
            case 20:
            case 30:
            case 1000:
                ToastUtils.showToast(BaseApplication.getAppContext(),
                        BaseApplication.getAppContext().getResources().getString(R.string.video_state_unable_play));
                releaseMedia();
                break;
            case 40:
            case 1002:
                ToastUtils.showToast(BaseApplication.getAppContext(),
                        BaseApplication.getAppContext().getResources().getString(R.string.video_state_deleted));
                releaseMedia();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the span and sends the over payload: ads to embeded_ad, then video_over for the
     * article with clarity and auto-play fields.
     */
    private void reportVideoOver(boolean fromError) {
        JSONObject json = new JSONObject();
        try {
            if (playStartTime > 0L) {
                watchDuration += System.currentTimeMillis() - playStartTime;
                playStartTime = 0L;
            }
            json.put("duration", watchDuration);
            json.put("percent", isCompleted ? 100 : UrlUtils.getPercent(currentPosition, duration));
            json.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
            if (article != null && article.mVideoSubjectId > 0L) {
                json.put("video_subject_id", article.mVideoSubjectId);
            }
        } catch (Exception e) {
        }
        if (adId > 0L) {
            if (isAutoPlayed) {
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad",
                        isFeedMode ? "feed_play_over" : "detail_over", adId, 0L, json);
            } else {
                AppLogger.onEvent(BaseApplication.getAppContext(), "embeded_ad",
                        isFeedMode ? "feed_over" : "detail_over", adId, 0L, json);
            }
        }
        try {
            json.put("position", isFeedMode ? "list" : "detail");
        } catch (JSONException e) {
        }
        if (article != null) {
            try {
                json.put("item_id", article.mItemId);
                json.put("aggr_type", article.mAggrType);
                json = appendClarityParams(json);
                json.put("article_type", "video");
                if (article != null && article.mPgcUser != null) {
                    json.put("author_id", article.mPgcUser.userId);
                }
                HashTag.addHashTagInfo(article, json);
                appendAutoPlayParams(json);
            } catch (JSONException e) {
            }
            sendEventV3(getAutoLabel("video_over"), getPlayRefer("click"), article.mGroupId, adId, json);
        }
    }

    /**
     * MSG_PROGRESS reads position and duration from m() and j(), updates progress and the follow
     * button, and reposts itself after 500 ms even without a player, so only removeMessages stops
     * it.
     */
    @Override
    public void handleMsg(Message message) {
        switch (message.what) {
            case MSG_PROGRESS: {
                if (player != null) {
                    boolean fromSeek = message.obj != null && ((Boolean) message.obj).booleanValue();
                    int position = player.m();
                    int total = player.j();
                    currentPosition = position;
                    duration = total;
                    // A tick carrying true as its obj updates only while the position is under 500
                    // ms; plain ticks update once the duration is positive.
                    if (total > 0 && (!fromSeek || position < 500)) {
                        updateProgress((long) position, (long) total);
                        updateFollowButton(position, total);
                        if (playTracker != null) {
                            playTracker.dispatchProgress(position, duration);
                        }
                    }
                }
                Message next = uiHandler.obtainMessage(MSG_PROGRESS);
                uiHandler.sendMessageDelayed(next, 500L);
                break;
            }
            case MSG_SHOW_LOADING:
                if (mediaLayout != null) {
                    mediaLayout.showLoading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the follow button in up to three windows, starting at followShowStart, at duration /
     * followShowMiddleDivisor and at duration - followShowEndOffset, each lasting
     * followShowDuration and each needing a long enough video and a nonzero setting; each first
     * appearance is logged with its stage.
     */
    private void updateFollowButton(long currentPosition, long duration) {
        // Inline detail play never shows it.
        if (!isFeedMode && !isFullScreen) {
            if (mediaLayout != null && mediaLayout.isFollowButtonShowing()) {
                mediaLayout.setFollowButtonVisibility(View.GONE);
            }
            return;
        }
        if (isFollowHandled || !isFollowEnabled) {
            if (mediaLayout != null && mediaLayout.isFollowButtonShowing()) {
                mediaLayout.hideFollowButton();
            }
            return;
        }
        // Only original content with a known, unsubscribed author and no commodities qualifies.
        if (article == null || !article.mIsOriginal || article.mPgcUser == null || article.mPgcUser.entry == null ||
                article.mPgcUser.entry.isSubscribed() || (article.mCommodityList != null && article.mCommodityList.size() > 0)) {
            if (mediaLayout != null && mediaLayout.isFollowButtonShowing()) {
                mediaLayout.hideFollowButton();
            }
            return;
        }

        // 第一阶段：开头
        if (duration > VideoConfig.minDurationForStart && VideoConfig.followShowStart != 0) {
            // With followShowStart 5000 and followShowDuration 5000, the button is hidden before
            // 5000 ms and visible between 5000 and 10000 ms.
            if (currentPosition < VideoConfig.followShowStart) {
                if (mediaLayout != null) {
                    mediaLayout.setFollowButtonVisibility(View.GONE);
                }
            } else if (currentPosition > VideoConfig.followShowStart
                    && currentPosition < VideoConfig.followShowStart + VideoConfig.followShowDuration) {
                if (mediaLayout != null) {
                    if (!mediaLayout.isFollowButtonShowing()) {
                        followShowStage = 1;
                        JSONObject logData = EventParamsBuilder.build("position", !isFullScreen() ?
                                        "list" : "fullscreen", "category_name", category != null ? category : "",
                                "to_user_id", String.valueOf(article.mPgcUser.userId),
                                "section", "button_player", "show_stage",
                                String.valueOf(followShowStage));
                        AppLogger2.onEvent("follow_button_show", logData);
                    }
                    mediaLayout.setFollowButtonVisibility(View.VISIBLE);
                }
            } else if (currentPosition > VideoConfig.followShowStart + VideoConfig.followShowDuration) {
                // After the opening window it hides only while the position is before the middle
                // point, or when the video is too short for both later stages, so a button another
                // stage is showing stays up.
                if ((duration < VideoConfig.minDurationForEnd || (VideoConfig.followShowMiddleDivisor != 0 &&
                        currentPosition < duration / VideoConfig.followShowMiddleDivisor)) &&
                        (duration <= VideoConfig.minDurationForMiddle || VideoConfig.followShowMiddleDivisor == 0 ||
                                currentPosition <= duration / VideoConfig.followShowMiddleDivisor)) {
                    if (mediaLayout != null && mediaLayout.isFollowButtonShowing()) {
                        mediaLayout.hideFollowButton();
                    }
                }
            }
        }

        // 第二阶段：中段
        if (duration > VideoConfig.minDurationForMiddle && VideoConfig.followShowMiddleDivisor != 0) {
            // A 120000 ms video with divisor 2 shows it between 60000 and 65000 ms.
            if (currentPosition > duration / VideoConfig.followShowMiddleDivisor &&
                    currentPosition < duration / VideoConfig.followShowMiddleDivisor + VideoConfig.followShowDuration) {
                if (mediaLayout != null) {
                    if (!mediaLayout.isFollowButtonShowing()) {
                        followShowStage = 2;
                        JSONObject logData = EventParamsBuilder.build("position", !isFullScreen() ?
                                        "list" : "fullscreen", "category_name", category != null ? category : "",
                                "to_user_id", String.valueOf(article.mPgcUser.userId),
                                "section", "button_player", "show_stage",
                                String.valueOf(followShowStage));
                        AppLogger2.onEvent("follow_button_show", logData);
                    }
                    mediaLayout.setFollowButtonVisibility(View.VISIBLE);
                }
            } else if ((currentPosition > duration / VideoConfig.followShowMiddleDivisor + VideoConfig.followShowDuration) &&
                    (VideoConfig.followShowEndOffset != 0 && currentPosition < duration - VideoConfig.followShowEndOffset)) {
                // Between the middle window and the ending window the button is hidden.
                if ((duration <= VideoConfig.minDurationForEnd || VideoConfig.followShowEndOffset == 0 ||
                        currentPosition <= duration - VideoConfig.followShowEndOffset)) {
                    if (mediaLayout != null && mediaLayout.isFollowButtonShowing()) {
                        mediaLayout.hideFollowButton();
                    }
                }
            }
        }

        // 第三阶段：结尾
        if (duration > VideoConfig.minDurationForEnd && VideoConfig.followShowEndOffset != 0) {
            // A 120000 ms video with an offset of 15000 shows it between 105000 and 110000 ms and
            // hides it afterwards.
            if (currentPosition > duration - VideoConfig.followShowEndOffset &&
                    currentPosition < duration - VideoConfig.followShowEndOffset + VideoConfig.followShowDuration) {
                if (mediaLayout != null) {
                    if (!mediaLayout.isFollowButtonShowing()) {
                        followShowStage = 3;
                        JSONObject logData = EventParamsBuilder.build("position", !isFullScreen() ?
                                        "list" : "fullscreen", "category_name", category != null ? category : "",
                                "to_user_id", String.valueOf(article.mPgcUser.userId),
                                "section", "button_player", "show_stage",
                                String.valueOf(followShowStage));
                        AppLogger2.onEvent("follow_button_show", logData);
                    }
                    mediaLayout.setFollowButtonVisibility(View.VISIBLE);
                }
            } else if (currentPosition > duration - VideoConfig.followShowEndOffset + VideoConfig.followShowDuration) {
                if (mediaLayout != null && mediaLayout.isFollowButtonShowing()) {
                    mediaLayout.hideFollowButton();
                }
            }
        }
    }

    /**
     * Creates the list on first use.
     */
    private void addPendingAction(Runnable runnable) {
        if (pendingActions == null) {
            pendingActions = new ArrayList<>();
        }
        pendingActions.add(runnable);
    }

    /**
     * Runs a snapshot of the queue in order and then clears the queue; the flag stops a nested
     * call from an action from running it again.
     */
    private void runPendingActions() {
        if (isRunningPending) {
            return;
        }
        if (pendingActions == null || pendingActions.isEmpty()) {
            return;
        }
        isRunningPending = true;
        ArrayList<Runnable> actions = new ArrayList<>(pendingActions);
        for (Runnable action : actions) {
            action.run();
        }
        pendingActions.clear();
        isRunningPending = false;
    }

    private void clearPendingActions() {
        if (pendingActions == null || pendingActions.isEmpty()) {
            return;
        }
        pendingActions.clear();
    }

    /**
     * surface 就绪时立即执行，否则在 surface 创建后执行
     */
    public void runWhenSurfaceReady(Runnable action) {
        if (action == null) {
            return;
        }
        // Both the layout's surface and the ready flag must be valid; otherwise the action waits
        // for onSurfaceCreated or onTextureCreated.
        if (!mediaLayout.isSurfaceValid() || !isSurfaceReady) {
            addPendingAction(action);
        } else {
            action.run();
        }
    }

    @Override
    public void addPlayStatusListener(IVideoStatusListener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            playTracker.addListener(listener);
        }
    }

    @Override
    public void removePlayStatusListener(IVideoStatusListener listener) {
        if (listener != null) {
            playTracker.removeListener(listener);
        }
    }

    /**
     * Adds the danmaku play count, the clarity count minus one, the chosen clarity (AUTO, or
     * preference 0, 1 and others as 720p, 480p and 360p), the clarity in use and the change
     * percent. Local play returns the json unchanged, even null.
     */
    private JSONObject appendClarityParams(JSONObject json) {
        if (!isLocalPlay()) {
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put("danmaku_play_count", danmakuController == null ? 0 :
                        danmakuController.getPlayCount());
                json.put("clarity_num", mediaLayout.getClarityCount() - 1);
                if (VideoClarityUtils.isAutoClarity()) {
                    json.put("clarity_choose", "AUTO");
                } else {
                    String clarityChoose;
                    switch (VideoClarityUtils.getPreferredClarity()) {
                        case 0:
                            clarityChoose = "720p";
                            break;
                        case 1:
                            clarityChoose = "480p";
                            break;
                        default:
                            clarityChoose = "360p";
                            break;
                    }
                    json.put("clarity_choose", clarityChoose);
                }
                json.put("clarity_actual", clarity);
                json.put("clarity_change_time", clarityChangeTime);
            } catch (JSONException e) {
                //empty
            }
        }
        return json;
    }

    /**
     * Adds _auto for related or slip play, so video_over becomes video_over_auto; null is treated
     * as empty.
     */
    String getAutoLabel(String label) {
        if (label == null) {
            label = "";
        }
        String newLabel = (isRelatedVideo || isSlipPlay) ? label + "_auto" : label;
        return newLabel;
    }

    /**
     * Slip play adds play_type slip_auto; related play with a coordinator adds its auto-play count
     * fields.
     */
    JSONObject appendAutoPlayParams(JSONObject json) {
        if (isSlipPlay) {
            json = EventParamsBuilder.put(json, "play_type", "slip_auto");
        } else if (videoDetailRef != null && isRelatedVideo) {
            json = AutoPlayCoordinator.addAutoNumParams(videoDetailRef.get(), json);
        }
        return json;
    }

    /**
     * Sends a v3 event with enter_from and category_name derived from enterFrom, the group id and
     * the article's log_pb; an empty enterFrom sends nothing and errors are swallowed.
     */
    private void sendEventV3(String eventLabel, String enterFrom, long groupId, long adId, JSONObject json) {
        if (TextUtils.isEmpty(enterFrom)) {
            return;
        }
        try {
            JSONObject logData = new JSONObject();
            EventParamsBuilder.merge(logData, json);
            EventParamsBuilder.put(logData, "enter_from",
                    CategoryUtils.getEnterFrom(enterFrom), "category_name",
                    CategoryUtils.getCategoryName(enterFrom), "group_id", String.valueOf(groupId));
            if (article != null) {
                EventParamsBuilder.put(logData, "log_pb", article.mLogPassBack);
            }
            AppLogger2.onEvent(eventLabel, logData);
        } catch (Exception e) {
            //empty
        }
    }

    /**
     * Requests gain focus on the music stream with the shared listener; errors are swallowed.
     */
    private void requestAudioFocus() {
        if (BaseApplication.getAppContext() == null) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) BaseApplication.getAppContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        try {
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Throwable throwable) {
            //empty
        }
    }

    void abandonAudioFocus() {
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
    }

    /**
     * True only inside the main activity while its current tab is tab_follow.
     */
    private boolean isFromFollowTab() {
        if (contextRef != null) {
            Context context = contextRef.get();
            return context instanceof ArticleMainActivity
                    && "tab_follow".equals(((ArticleMainActivity) context).getCurrentTabId());
        }
        return false;
    }

    /**
     * Builds a video entry from local options: b_3 gets the path, f the width, g the height and l
     * the clarity.
     */
    private com.ss.ttvideoengine.b.d buildLocalVideo(IXGVideoController.ControllerState options) {
        if (options == null) {
            return null;
        }
        com.ss.ttvideoengine.b.d video = new com.ss.ttvideoengine.b.d();
        video.b_3 = options.localPath;
        video.f = options.width;
        video.g = options.height;
        video.l = options.clarity;
        return video;
    }

    @Override
    public ViewGroup getMediaContainer() {
        return mediaLayout != null ? mediaLayout.getContainer() : null;
    }

    private boolean isDetailMode() {
        return !isFeedMode;
    }

    /**
     * 获取当前文章的分组id
     */
    private long getGroupId() {
        return article != null ? article.mGroupId : 0L;
    }

    /**
     * After the inherited handling: 1001 back, 1002 toggles full screen, 1003 enters it only, 1004
     * full-screen back, 1006 end panel, 1008 pause and 1007 start.
     */
    @Override
    public void handleAction(int type) {
        super.handleAction(type);
        if (type == 1001) {
            handleBackClick();
        } else if (type == 1002) {
            handleFullScreenClick(mediaLayout, null);
        } else if (type == 1003) {
            if (!isFullScreen()) {
                handleFullScreenClick(mediaLayout, null);
            }
        } else if (type == 1004) {
            handleFullScreenBackClick();
        } else if (type == 1006) {
            IXGVideoController.PlayStateListener listener = ObjectUtils.getReferent(playStateListenerRef);
            boolean recommendAdsVisible = listener != null && listener.isRecommendShowing();
            if (mediaLayout != null) {
                mediaLayout.showEndPanel(recommendAdsVisible);
            }
        } else if (type == 1008) {
            pauseVideo();
        } else if (type == 1007) {
            startVideo(false);
        }
    }

    /**
     * Type 1005 sets full screen from a Boolean and moves the layout without rotating or notifying
     * listeners; 1009 seeks to a non-negative Long position.
     */
    @Override
    public void handleData(DataSource dataSource) {
        super.handleData(dataSource);
        if (dataSource != null) {
            if (dataSource.getType() == 1005) {
                boolean isFullScreen = (Boolean) dataSource.getData();
                if (this.isFullScreen != isFullScreen) {
                    this.isFullScreen = isFullScreen;
                    if (mediaLayout != null) {
                        if (this.isFullScreen) {
                            mediaLayout.enterFullScreen(rootContainer, isPlaying(), false);
                        } else {
                            mediaLayout.exitFullScreen(container, isPlaying(), false);
                        }
                    }
                }
            }

            if (dataSource != null && dataSource.getType() == 1009) {
                long endTime = (Long) dataSource.getData();
                if (endTime >= 0L) {
                    seekTo(endTime);
                }
            }
        }
    }

    public void dispatchIdEvent(int id) {
        dispatchEvent(new IdEvent(id));
    }

    /**
     * Same code that pauseVideo sends.
     */
    public void notifyPauseEvent() {
        dispatchEvent(new CodeEvent(104));
    }

    /**
     * Same code that startVideo sends.
     */
    public void notifyPlayEvent() {
        dispatchEvent(new CodeEvent(103));
    }

    @Override
    public DanmakuPlayer getDanmakuController() {
        return danmakuController;
    }

    /**
     * True only when the host is a FloatingHost whose presenter is floating.
     */
    private boolean isFloating() {
        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        }
        if (context instanceof FloatingHost) {
            FloatingVideoPresenter floatingPresenter = ((FloatingHost) context).getFloatingPresenter();
            if (floatingPresenter != null && floatingPresenter.isFloating()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismissControls() {
        if (mediaLayout != null) {
            mediaLayout.hideControls();
        }
    }

    /**
     * Playable means a live context, a layout and a player.
     */
    @Override
    public boolean isPlayable() {
        return isContextValid() && mediaLayout != null && !isReleased();
    }

    /**
     * While the host is detached a feed release keeps the layout and resumeMedia keeps the anchor.
     */
    @Override
    public void setHostDetached(boolean detached) {
        isResumeSkipped = detached;
    }

    /**
     * Entering detail marks the host as detached.
     */
    @Override
    public void detachForDetail() {
        setHostDetached(true);
    }

    /**
     * While background play is on, dismiss leaves the video playing.
     */
    @Override
    public void setBackgroundPlay(boolean backgroundPlay) {
        isDismissDisabled = backgroundPlay;
    }

    @Override
    public boolean isPlayingInBackground() {
        return isDismissDisabled && isPlaying();
    }

    /**
     * Only pauses; false does not resume.
     */
    @Override
    public void setAutoPlayPaused(boolean paused) {
        if (paused && isPlaying()) {
            pauseVideo();
        }
    }

    /**
     * Lets the coordinator check for a break, pauses a playing video, and forgets the coordinator
     * when resetState is set.
     */
    @Override
    public void stopAutoPlay(boolean resetState) {
        AutoPlayCoordinator.checkBreakAutoPlay(this, ObjectUtils.getReferent(videoDetailRef));
        if (isPlaying()) {
            pauseVideo();
        }
        if (resetState) {
            videoDetailRef = null;
        }
    }

    @Override
    public String getAutoPlayTag() {
        return isFeedMode ? "list" : "detail";
    }

    @Override
    public void setPaused(boolean paused) {
        isPauseFromUser = paused;
    }

    @Override
    public boolean isPauseFromUser() {
        return isPauseFromUser && isPaused();
    }

    /**
     * Replaces only the article; no statistics or layout update follows.
     */
    @Override
    public void setCurrentArticle(Article article) {
        this.article = article;
    }

    /**
     * A null cover is ignored; otherwise it becomes the anchor and the layout moves over it.
     */
    @Override
    public void attachCoverView(AsyncImageView coverView) {
        if (coverView != null) {
            anchorView = new WeakReference<View>(coverView);
            syncPosition(false);
        }
    }

    @Override
    public void onPageHide() {
        dismissControls();
        if (mediaLayout != null) {
            mediaLayout.dismissTrafficTip();
        }
    }

    /**
     * Resizing applies only to a visible inline player.
     */
    @Override
    public boolean shouldResizeTexture() {
        return isVideoVisible() && !isFullScreen();
    }

    @Override
    public void setNeedRelayout(boolean needRelayout) {
        if (needRelayout) {
            syncPosition(false);
        }
    }

    @Override
    public void setFloatMode(boolean floatMode) {
        if (mediaLayout != null) {
            mediaLayout.setFloatingMode(floatMode);
        }
    }

    @Override
    public void setTabPosition(int position) {
        tabPosition = position;
    }

    @Override
    public void setBottomBarMode(int mode) {
        setTabPosition(mode);
    }

    @Override
    public void updatePlayExtra(String playExtra) {
        playInfo = playExtra;
    }

    @Override
    public void setDanmakuAreaChanging(boolean changing) {
        isDanmakuAreaChanging = changing;
    }

    /**
     * Danmaku needs a player, the module, an article the module allows and no user opt-out.
     */
    @Override
    public boolean isDanmakuEnabled() {
        DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
        return danmakuController != null && module != null && article != null && module.isDanmakuAllowed(article)
                && !AppData.getInstance().isDanmakuUserDisabled();
    }

    @Override
    public boolean isDanmakuShowing() {
        return isVideoVisible() && isDanmakuEnabled();
    }

    /**
     * A positive extra height from the layout means the edit area is open.
     */
    @Override
    public boolean isDanmakuEditVisible() {
        return mediaLayout != null && mediaLayout.getExtraHeight() > 0;
    }

    @Override
    public boolean isOverlayShowing() {
        return mediaLayout != null && mediaLayout.isOverlayShowing();
    }

    @Override
    public boolean isPausedForOverlay() {
        return isPaused() && isOverlayShowing();
    }

    /** This controller plays on-demand videos only. */
    @Override
    public boolean isLiveStream() {
        return false;
    }

    @Override
    public boolean isVideoBuffering() {
        return isBuffering && !isReleased();
    }

    @Override
    public void setVideoCallback(VideoCallback callback) {
        videoCallback = callback;
    }

    /**
     * The alias setters here share four slots: one writes the full-screen listener, four the
     * play-state listener, four the event listener and one the release listener; setting one
     * replaces any earlier listener in the same slot.
     */
    @Override
    public void setControllerListener(IVideoControllerListener listener) {
        setFullScreenListener(listener);
    }

    @Override
    public void setAutoPlayListener(IXGVideoController.AutoPlayCallback listener) {
        setPlayStateListener(listener);
    }

    @Override
    public void setStateCallback(IXGVideoController.PlayerCallback callback) {
        setPlayStateListener(callback);
    }

    @Override
    public void setProgressListener(IXGVideoController.FeedPlayCallback callback) {
        setPlayStateListener(callback);
    }

    @Override
    public void addPlayerListener(IXGVideoController.Callback listener) {
        setPlayStateListener(listener);
    }

    @Override
    public void setClickListener(IXGVideoController.VideoActionCallback listener) {
        setPlayerEventListener(listener);
    }

    @Override
    public void setEventCallback(IXGVideoController.OverlayCallback callback) {
        setPlayerEventListener(callback);
    }

    @Override
    public void setPlayListener(IXGVideoController.PlayerActionListener listener) {
        setPlayerEventListener(listener);
    }

    @Override
    public void addControllerListener(IXGVideoController.PlayOverListener listener) {
        setPlayerEventListener(listener);
    }

    @Override
    public void setPlayCompleteListener(IXGVideoController.VideoControllerListener listener) {
        setReleaseListener(listener);
    }

    /**
     * This overload has its own slot, separate from the FeedPlayCallback overload above.
     */
    @Override
    public void setProgressListener(IXGVideoController.PlayProgressListener listener) {
        progressListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setPlayListener(IVideoPlayListener listener) {
        videoPlayListenerRef = new WeakReference<>(listener);
    }

    /**
     * 拼接播放地址请求参数
     */
    private static class PlayUrlFetcher implements com.ss.ttvideoengine.a_2 {
        /**
         * As a static nested class it holds only values captured at construction, not the
         * controller.
         */
        private String videoId;
        private Article article;
        private String category;
        private long adId;

        PlayUrlFetcher(String videoId, Article article, String category, long adId) {
            this.videoId = videoId;
            this.article = article;
            this.category = category;
            this.adId = adId;
        }

        /**
         * Builds the play-URL request from the video's sp value, id, item id, category, ad id and
         * the map it is given; a null article gives 0 for sp and item id.
         */
        @Override
        public String a(Map map) {
            return PlayUrlBuilder.build(article != null ? article.getVideoSp() : 0, videoId,
                    article != null ? article.mItemId : 0L, category, adId, map);
        }
    }
}
