/*
 * Shows a horizontally paged set of short videos, starting from the id in the "open_url" intent
 * extra, and drives playback, likes, follows, sharing and a sliding comment list for whichever
 * page is current. parseOpenUrl runs first: it reads the URL and extras and copies launch feed
 * items into the per-category cache. onCreate then builds views, presenters, the pager and the
 * listeners, in that order, because each step reads fields set by the one before. The current
 * Media is held in media and re-read from CommentCache by id whenever the page or data changes.
 * Playback goes through handler messages (1 plays, 2 pauses), and timing fields feed the watch and
 * stay events sent to DetailEventTracker.
 */
package com.alvabex.feature.littlevideo.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.module.container.ModuleContainer;
import com.google.gson.Gson;
import com.alvabex.feature.littlevideo.IntBoolConverter;
import com.alvabex.feature.littlevideo.LittleVideoFeedLoader;
import com.alvabex.feature.littlevideo.cache.FeedCache;
import com.alvabex.feature.littlevideo.detail.comment.adapter.CommentAdapter;
import com.alvabex.feature.littlevideo.detail.comment.model.CommentRef;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.comment.payload.CommentPayload;
import com.alvabex.feature.littlevideo.detail.comment.task.CommentDeleter;
import com.alvabex.feature.littlevideo.detail.comment.task.CommentDigger;
import com.alvabex.feature.littlevideo.detail.comment.task.CommentListLoader;
import com.alvabex.feature.littlevideo.detail.comment.widget.DiggAnimationView;
import com.alvabex.feature.littlevideo.detail.entity.DesImgInfo;
import com.alvabex.feature.littlevideo.detail.entity.DetailAction;
import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.FeedList;
import com.alvabex.feature.littlevideo.detail.entity.LogPb;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.TTCoverInfo;
import com.alvabex.feature.littlevideo.detail.entity.UrlInfo;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.MediaItemStats;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.MusicInfo;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.VideoModel;
import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.alvabex.feature.littlevideo.detail.loader.DiggController;
import com.alvabex.feature.littlevideo.detail.adapter.DetailPagerAdapter;
import com.alvabex.feature.littlevideo.detail.adapter.DetailViewHolder;
import com.alvabex.feature.littlevideo.detail.report.ReportDialog;
import com.alvabex.feature.littlevideo.detail.report.ReportText;
import com.alvabex.feature.littlevideo.detail.share.BaseActionDialog;
import com.alvabex.feature.littlevideo.detail.share.DetailShareController;
import com.alvabex.feature.littlevideo.detail.share.ShareEvent;
import com.alvabex.feature.littlevideo.detail.view.ImageLoader;
import com.alvabex.feature.littlevideo.detail.view.TransitionAnimator;
import com.alvabex.feature.littlevideo.huoshan.dispatch.ListenerRegistry;
import com.alvabex.feature.littlevideo.player.LittleVideoController;
import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.feature.model.CellBlock;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.common.applog.AppLogHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.video2.VideoLaunchParams;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MessageHandler.MessageCallback so that messages sent through handler arrive in
 * handleMsg, and DetailCallback so the LittleVideoController set up in initPresenters can report
 * its playback events (onEnd, onReset and so on) back here.
 */
public class LittleVideoDetailActivity extends TransitionActivity implements MessageHandler.MessageCallback, DetailCallback, com.ss.android.common.app.AppCallbacks.Callback {
    /**
     * Computed once, when the class loads, from the application context. It sizes diggLayout in
     * bindMediaInfo and sets the off-screen start position of the left swipe hint.
     */
    static int screenWidth = UIUtils.getScreenWidth(BaseApplication.getInst());
    int avatarWidth;
    View swipeRightHintLayout;
    View swipeLeftHintLayout;
    View swipeLeftLayout;
    View swipeRightLayout;
    View errorLayout;
    View retryView;
    ProgressBar loadingProgress;
    MarqueeView musicName;
    View awemeMusicNameView;
    ImageView commentsIcon;
    TextView commentsNum;
    ShareBottomPanel pointPanel;
    RightShareBar guideHelper;
    TextView myFakeToast;
    RecyclerView listView;
    SwipeDownLayout commentLayout;
    TextView commentTitle;
    View commentTitleLayout;
    View fakeEditLayout;
    View closeComment;
    int editLayoutHeight;
    /**
     * Set when the user likes through the like button, or by double tap while logged in.
     * updateDetailAction plays the like animation once the server result shows userDigg 1, then
     * clears the flag so the animation runs only once per request.
     */
    private boolean diggPending;
    CommentListLoader commentPresenter;
    private CommentDeleter commentReplyPresenter;
    private CommentDigger commentActionPresenter;
    CommentAdapter commentAdapter;
    DetailFragment detailHelper;
    int listPosition;
    private MediaLoader mediaListProvider;
    DetailPagerAdapter pagerAdapter;
    ViewPager viewPager;
    GestureDetector gestureDetector;
    private LittleVideoFeedLoader loadMoreHandler;
    private String categoryName;
    AppLogHelper appLogger;
    /**
     * Kept in a field so that onDestroy can remove the same listener instance that
     * initPageListeners registered for this categoryType.
     */
    private com.alvabex.feature.littlevideo.detail.FeedCache.FeedListener feedChangeListener;
    UrlInfo urlInfo;
    private String requestId;
    private String imageInfoJson;
    private String userReportOptions;
    int showComment;
    private DesImgInfo exitImageInfo;
    private String imagePath;
    /**
     * Index of the visible pager page. pagerAdapter.getItemIdAt(currentPosition) gives the media
     * id that playback, player-view lookup and duration reporting all work on.
     */
    int currentPosition;
    /**
     * The Media for the current page. It is reassigned from CommentCache in several methods and
     * can become null, so every reader checks it first.
     */
    Media media;
    int exitImageHeight;
    boolean trafficTipEnabled;
    private SubscribeManager subscribeService;
    private DiggController diggPresenter;
    CommentRef commentListModel;
    /**
     * When true, the next showCommentList clears the adapter and reloads comments from the start
     * for the current media, then resets the flag.
     */
    boolean commentsNeedRefresh;
    public DesImgInfo enterImageInfo;
    protected SwipeFlingScaleLayout swipeLayout;
    LittleVideoController videoPlayer;
    PublishCommentDialog commentDialog;
    HorizontalViewPager horizontalViewPager;
    View detailLayout;
    View videoInfoLayout;
    TextView videoDesc;
    TextView likeVideo;
    ImageView likeIcon;
    DiggAnimationView diggAnim;
    View commentVideo;
    ImageView turnVideo;
    View userInfoLayout;
    ProgressBar loading;
    DiggLayout diggLayout;
    TextView followPrompt;
    VHeadView avatar;
    TextView nickName;
    ImageView moreButton;
    View actionLayout;
    View descLayout;
    View titleLayout;
    View closeButton;
    /**
     * Media id taken from the open URL. parseOpenUrl refuses to start the screen unless this ends
     * up positive.
     */
    long videoId = -1L;
    private String sourceFromName = "unknown";
    public boolean isHotsoonTab = true;
    /**
     * Set to 3 for the "pgc" category and 4 otherwise. It is the key passed to both caches, the
     * presenters and every tracking call.
     */
    public long categoryType = 4L;
    /**
     * Cleared when the launch extras carry has_more other than 1. While false, loadMoreVideos does
     * nothing and initViewPager does not append DetailHelper.defaultGroupId.
     */
    boolean hasMoreVideos = true;
    private boolean hasReportedDetail = false;
    boolean isFirstPage = true;
    private boolean hasPageChangedFlag = false;
    int pendingPageIndex = -1;
    /**
     * Stays -1 until the first onResume. onStop reports stay time only when this is positive, so a
     * screen that never resumed sends no stay event.
     */
    private long resumeTime = -1L;
    /**
     * Set by scrollToEnterPage while the enter transition is pending. checkNetworkAndPlay returns
     * at once while it is true.
     */
    boolean isPendingAutoPlay = false;
    boolean autoPlayEnabled;
    private int pgcPosition = 0;
    /**
     * refreshAutoPlay sets this to true in the branch that shows the traffic tip and to false
     * otherwise. tryPlay does nothing while it is true.
     */
    boolean isPlaybackBlocked = false;
    boolean isLoadingMore = false;
    boolean isDestroyed = false;
    private boolean isResumed = false;
    private int initialPosition = 0;
    private int feedType = 0;
    /**
     * Message 1 plays the current video and message 2 pauses it. tryPlay and pauseAndRecordTime
     * remove pending messages before queueing, so only the latest request takes effect.
     */
    public MessageHandler handler = new MessageHandler(this);
    private View.OnClickListener clickListener = new DetailClickListener(this);
    /**
     * A value of -1 means no play session is open. It is set on the first play after a report, and
     * reportPlayDuration resets it.
     */
    private long playStartTime = -1L;
    /**
     * Sum of pause gaps inside the open session. It is subtracted from wall time in
     * reportPlayDuration.
     */
    private long pausedDuration = 0L;
    /**
     * Zero means not paused. It is set by pauseAndRecordTime and consumed by the next
     * playCurrentVideo.
     */
    private long pauseStartTime = 0L;
    /**
     * The first watch report of this screen is sent as "video_over" and later ones as
     * "video_over_draw". isFirstStay does the same for "stay_page" and "stay_page_draw".
     */
    private boolean isFirstPlay = true;
    private boolean isFirstStay = true;
    /**
     * Recorded on every ACTION_DOWN in dispatchTouchEvent, for other listeners in this package to
     * read.
     */
    float touchDownX = 0.0F;
    float touchDownY = 0.0F;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        // The URL must be parsed before super.onCreate, because transType depends on enter image
        // geometry read from the intent. On failure super.onCreate is still called, which Android
        // requires, before finishing.
        if (!this.parseOpenUrl()) {
            super.onCreate(savedInstanceState);
            this.finish();
            return;
        }
        // transType is fixed before the superclass onCreate runs, so a screen opened with a parsed
        // enter image gets mode 1 and any other gets mode 0.
        if (this.enterImageInfo != null) {
            this.transType = 1;
        } else {
            this.transType = 0;
        }
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is measured without the status
        // bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.little_video_activity_detail);
        // Order matters. initPresenters uses listView and fakeEditLayout from initViews.
        // initViewPager needs commentPresenter and commentLayout. initPageListeners needs
        // subscribeService and viewPager.
        this.initViews();
        MessageBus.register(this);
        this.initPresenters();
        this.initViewPager();
        this.initPageListeners();
        // Inflated with a null parent, which is what the InflateParams suppression covers.
        // attachToActivity receives the exit image geometry and path so that closing can animate
        // back to the source thumbnail.
        this.swipeLayout = (SwipeFlingScaleLayout) LayoutInflater.from(this).inflate(R.layout.swipe_fling_scale_layout, null);
        this.swipeLayout.attachToActivity(this, this.exitImageInfo, this.imagePath);
        if (this.exitImageInfo != null) {
            this.exitImageHeight = this.exitImageInfo.getHeight();
        }
        // The enter path is taken only when the geometry has a non-zero width and height.
        // Otherwise a ReloadTask is posted to the pager, so it runs after layout.
        if (this.enterImageInfo != null && this.enterImageInfo.getWidth() != 0 && this.enterImageInfo.getHeight() != 0) {
            this.scrollToEnterPage();
        } else if (this.viewPager != null) {
            this.viewPager.post(new ReloadTask(this));
        }
        // Passing true also loads the author avatar.
        this.bindMediaInfo(true);
        // hasReportedDetail guards "go_detail" so that it is sent at most once, even though
        // loadMedia can send it later as well.
        if (this.media != null && !this.hasReportedDetail) {
            DetailEventTracker.sendDoubleFeedEvent(this, this.categoryType, "go_detail", this.media);
            this.hasReportedDetail = true;
        }
        if (this.media != null) {
            User author = this.media.getAuthor();
            if (author != null) {
                // Reconciles the follow state with the shared subscription cache. If an entry
                // exists, its state overwrites the author's; if not, a new entry is created and
                // seeded from the author. For example, a cached entry marked subscribed makes a
                // media that says "not followed" show as followed.
                EntryItem item = EntryItem.optObtain(author.getId());
                if (item != null) {
                    author.setFollowStatus(IntBoolConverter.booleanToInt(item.isSubscribed()));
                } else {
                    EntryItem.obtain(author.getId()).setSubscribed(IntBoolConverter.intToBoolean(this.media.getAuthor().getFollowStatus()));
                }

                // Authors already followed get no follow button.
                if (IntBoolConverter.intToBoolean(this.media.getAuthor().getFollowStatus())) {
                    UIUtils.setViewVisibility(this.followPrompt, View.GONE);
                }
            }
        }
    }

    /**
     * Shows the traffic tip instead of playing when the device is on a network that is available
     * but not Wi-Fi, CommentCache is enabled and shouldBlockPlayback is false. Play then waits for
     * FlowCallback. In every other case it plays at once. It does nothing while the enter
     * transition is pending, and nothing when no player view matches.
     */
    private void checkNetworkAndPlay(boolean delay) {
        if (!this.isPendingAutoPlay) {
            if (this.trafficTipEnabled && NetworkUtils.isNetworkAvailable(this) &&
                    !NetworkUtils.isWifi(this) &&
                    CommentCache.getInstance().isEnabled() &&
                    !this.shouldBlockPlayback()) {
                DetailViewHolder holder = this.getCurrentPlayerView();
                if (holder != null) {
                    // The last three flags are: free flow is on and supported, the flow is
                    // ordered, and the remaining flow is zero or less.
                    holder.showTrafficTip(true,
                            MobileFlowManager.isFreeFlowEnabled() && MobileFlowManager.getInstance().isSupport(),
                            MobileFlowManager.getInstance().isOrderFlow(),
                            MobileFlowManager.getInstance().getFlow() <= 0L);
                    holder.setCallback(new FlowCallback(this, holder, delay));
                }
            } else {
                this.tryPlay(delay);
            }
        }
    }

    @Subscriber
    public void onDislike(TextHolder holder) {
        // The cached feed item is marked disliked only outside the "hotsoon_video" category. The
        // onUGCVideoDislike bus message and the "rt_dislike" event are sent in both cases.
        if (this.isPageAlive() && this.media != null) {
            if (!"hotsoon_video".equals(this.categoryName)) {
                SpipeItem spipeItem = findSpipeItem(this.media);
                if (spipeItem != null) {
                    spipeItem.mUserDislike = true;
                }
            }
            Bundle args = new Bundle();
            args.putLong("video_id", this.media.getId());
            MessageBus.post(new VideoLaunchParams("onUGCVideoDislike", args));
            DetailEventTracker.sendPositionEvent(this, this.categoryType,
                    "rt_dislike", this.media);
        }
    }

    // Looks through the cached feed cards for the UGC video entity with the media's group id.
    private static SpipeItem findSpipeItem(Media media) {
        if (media != null) {
            // The cache is a WeakHashMap, so cards can vanish between calls. The first child card
            // whose UGC entity has a matching group id is returned, and null is returned when none
            // matches.
            WeakHashMap<String, CellRef> cellRefMap = FeedCacheManager.getInstance().getCellRefCache();
            if (cellRefMap != null) {
                for (CellRef cellRef : cellRefMap.values()) {
                    if (cellRef != null) {
                        CellBlock ugcGroupCard = cellRef.mUgcGroupCard;
                        if (ugcGroupCard != null) {
                            List<CellRef> cellRefs = ugcGroupCard.cellRefs;
                            if (cellRefs != null) {
                                for (CellRef childRef : cellRefs) {
                                    if (childRef != null && childRef.ugcVideoEntity != null
                                            && childRef.ugcVideoEntity.mGroupId == media.getGroupID()) {
                                        return childRef.ugcVideoEntity;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both pending messages are removed first, so a queued pause cannot stop the play requested
     * now, and repeated calls cannot stack. With delay set, play runs 50 ms later through message
     * 1. Without it, play runs at once.
     */
    void tryPlay(boolean delay) {
        Logger.d("LittleVideoDetailActivity", "tryPlay:" + !this.isPendingAutoPlay);
        if (!this.isPlaybackBlocked) {
            this.handler.removeMessages(2);
            this.handler.removeMessages(1);
            Logger.d("VideoEngineLog", "realPlay!!!!!!");
            if (delay) {
                this.handler.sendEmptyMessageDelayed(1, 50L);
            } else {
                this.playCurrentVideo();
            }
        }
    }

    /**
     * Returns false and hides the tip when CommentCache is disabled, auto-play is not allowed or
     * is blocked, or shouldBlockPlayback holds. Otherwise it shows the tip on the current holder.
     * If no holder is attached yet, it retries through ShowPanelRunnable after 200 ms on the main
     * handler.
     */
    final boolean refreshAutoPlay() {
        boolean result = true;
        if (!CommentCache.getInstance().isEnabled() || !LoginHelper.isAutoPlayAllowed() || LoginHelper.isAutoPlayBlocked() || this.shouldBlockPlayback()) {
            this.isPlaybackBlocked = false;
            DetailViewHolder holder = this.getCurrentPlayerView();
            if (holder != null) {
                holder.showTrafficTip(false, false, false, false);
            }
            result = false;
        } else {
            this.isPlaybackBlocked = true;
            DetailViewHolder holder = this.getCurrentPlayerView();
            if (holder != null) {
                this.setupPlayer(holder);
            } else {
                BaseApplication.getMainHandler().postDelayed(new ShowPanelRunnable(this), 200L);
            }
        }
        return result;
    }

    /**
     * Shows the same traffic tip as checkNetworkAndPlay, but routes the user's choice to a
     * FlowListener rather than a FlowCallback.
     */
    protected void setupPlayer(DetailViewHolder holder) {
        if (holder != null) {
            holder.showTrafficTip(true, MobileFlowManager.isFreeFlowEnabled() &&
                            MobileFlowManager.getInstance().isSupport(),
                    MobileFlowManager.getInstance().isOrderFlow(), MobileFlowManager.getInstance().getFlow() <= 0L);
            holder.setCallback(new FlowListener(this, holder));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshAutoPlay runs before maybeAutoPlay so that isPlaybackBlocked is current when
        // tryPlay checks it.
        this.refreshAutoPlay();
        this.maybeAutoPlay(true);
        this.isResumed = true;
        // Start of the stay interval that reportStayDuration measures when onStop runs.
        this.resumeTime = System.currentTimeMillis();
        // Publishes the current page (one-based), the start page, the list position, the URL info
        // and the refresh flag to DetailHelper's shared state for other screens and helpers.
        DetailHelper.setListType(this.currentPosition + 1);
        DetailHelper.setMode(this.initialPosition);
        DetailHelper.setPosition(this.listPosition);
        DetailHelper.setUrlInfo(this.urlInfo);
        DetailHelper.setNeedRefresh(this.trafficTipEnabled);
        // Passes 0 to setTextureAlpha on the current player view. onPageHidden passes 8.
        this.setPlayerState(0);
        if (this.appLogger != null && this.media != null) {
            this.appLogger.onResume(this.media.getGroupID());
        }
    }

    public void setScaleListener(SwipeFlingScaleLayout.ScaleListener listener) {
        if (this.swipeLayout != null) {
            this.swipeLayout.setScaleListener(listener);
        }
    }

    /**
     * Returns false when "open_url" is empty or the parsed media id is not positive. A category
     * other than "hotsoon_video", "video_new" or "pgc" switches to single-video mode (feedType 1)
     * and returns without touching any feed cache. Otherwise the extras are read and feed items
     * are copied into the per-category cache.
     */
    protected boolean parseOpenUrl() {
        boolean isNotPgc = false;
        boolean result = true;
        Intent intent = this.getIntent();
        String url = intent.getStringExtra("open_url");
        if (StringUtils.isEmpty(url)) {
            result = false;
        } else {
            List<FeedItem> list = new ArrayList<>();
            // DetailHelper.parseUrlInfo turns the URL into UrlInfo, which supplies the media id,
            // request id, source and category for the rest of the screen.
            this.urlInfo = DetailHelper.parseUrlInfo(Uri.parse(url));
            this.videoId = this.urlInfo.getMediaID();
            this.requestId = this.urlInfo.getRequestID();
            this.sourceFromName = this.urlInfo.getSourceFrom();
            String categoryName = this.urlInfo.getCategoryName();
            // An empty category leaves categoryName null and feedType 0, so the code continues
            // down the feed path.
            if (!TextUtils.isEmpty(categoryName)) {
                DetailEventTracker.category = categoryName;
                this.categoryName = categoryName;
                if (!"hotsoon_video".equals(categoryName) && !"video_new".equals(categoryName)
                        && !"pgc".equals(categoryName)) {
                    this.feedType = 1;
                    this.isHotsoonTab = false;
                    DetailEventTracker.mainTabEnabled = false;
                    // In single-video mode no loadMoreHandler is created, and the intent extras
                    // are not read.
                    return this.videoId > 0L;
                }
                this.feedType = 0;
            }

            if (!"hotsoon_video".equals(this.categoryName)) {
                // The local loader is used by loadMore only for categories whose requests are not
                // posted on the MessageBus.
                this.loadMoreHandler = new LittleVideoFeedLoader();
            }

            if (this.videoId <= 0L) {
                result = false;
            } else {
                // Without extras, imageInfoJson stays null, so cover geometry is skipped and the
                // feed list stays empty.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    this.isHotsoonTab = true;
                    DetailEventTracker.mainTabEnabled = true;
                    if ("pgc".equals(this.categoryName)) {
                        // "pgc" uses cache key 3 and every other feed category uses 4. The same
                        // key is used for all later cache lookups.
                        this.categoryType = 3L;
                    } else {
                        this.categoryType = 4L;
                    }

                    this.imageInfoJson = bundle.getString("image_info", "");
                    // has_more overrides the default only when present. A value of 1 keeps more
                    // pages enabled, and any other value disables them.
                    if (bundle.containsKey("has_more")) {
                        this.hasMoreVideos = bundle.getInt("has_more") == 1;
                    }

                    // Items come from the shared launch-time FeedCache (the imported one). They
                    // are copied into this package's FeedCache, which is named in full below.
                    list = FeedCache.getInstance().getFeedItems();
                    this.userReportOptions = bundle.getString("user_report_options");
                    this.showComment = bundle.getInt("show_comment");
                    DetailHelper.setSourceFrom(bundle.getString("video_report_options"));
                }

                if (this.imageInfoJson != null) {
                    TTCoverInfo coverInfo = null;
                    // Any Gson failure is swallowed, leaving coverInfo null, so enter and exit
                    // geometry keep their null defaults and onCreate skips the image transitions.
                    try {
                        coverInfo = new Gson().fromJson(this.imageInfoJson, TTCoverInfo.class);
                    } catch (Exception e) {
                    }
                    if (coverInfo != null) {
                        this.enterImageInfo = coverInfo.getEnterImageInfo();
                        this.exitImageInfo = coverInfo.getExitImageInfo();
                        this.imagePath = coverInfo.getImagePath();
                    }
                }

                try {
                    // The return inside try still runs the finally block, so the shared cache is
                    // cleared even when it held nothing.
                    if (list == null || list.isEmpty()) {
                        return result;
                    }
                    FeedList feedList = new FeedList();
                    List<FeedItem> feedItems = new ArrayList<>();
                    // Null entries are dropped, so the per-category cache receives only real
                    // items.
                    for (int i = 0; i < list.size(); i++) {
                        FeedItem item = list.get(i);
                        if (item != null) {
                            feedItems.add(item);
                        }
                    }
                    feedList.setFeedItems(feedItems);
                    if (this.categoryType != 3L) {
                        isNotPgc = true;
                    }

                    if ("pgc".equals(this.categoryName)) {
                        // Records how many items the pgc cache held before this update.
                        // collectMediaIds later passes it to loadMediaFrom.
                        this.pgcPosition = com.alvabex.feature.littlevideo.detail.FeedCache.getInstance().getFeedItemCount(this.categoryType);
                    }
                    // isNotPgc is true for key 4 and false for key 3. It is passed to both
                    // updateFeedList and cacheMedia.
                    com.alvabex.feature.littlevideo.detail.FeedCache.getInstance().updateFeedList(this.categoryType,
                            feedList, isNotPgc);
                    com.alvabex.feature.littlevideo.detail.FeedCache.getInstance().cacheMedia(this.categoryType,
                            feedList.getFeedItems(), isNotPgc);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The shared launch-time cache is emptied on every path through this block,
                    // including an exception, so it cannot leak into the next detail screen.
                    FeedCache.getInstance().clear();
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Builds the player, the loaders and the comment machinery, and binds the comment list to its
     * adapter. media has not been loaded yet at this point, so the comment loader starts with
     * group source 0. initViewPager and loadMedia set the real group id and service type later.
     */
    private void initPresenters() {
        this.subscribeService = ModuleContainer.get(SubscribeManager.class);
        this.appLogger = new AppLogHelper();
        this.videoPlayer = new LittleVideoController();
        this.videoPlayer.setListener(this);
        // The category key is narrowed to int for VideoListLoader. Its listeners are registered at
        // the end of this method.
        VideoListLoader videoListLoader = new VideoListLoader(this, (int) this.categoryType, this.urlInfo);
        this.mediaListProvider = new MediaLoader();
        this.mediaListProvider.setGroupId(this.categoryType);
        this.diggPresenter = new DiggController(new DetailActionListener(this));
        this.diggPresenter.setItemId(this.categoryType);
        this.commentListModel = new CommentRef();
        this.commentReplyPresenter = new CommentDeleter(new CommentDeleteListener(this));
        this.commentPresenter = new CommentListLoader(
                new CommentLoadListener(this),
                this.videoId,
                this.media == null ? 0 : this.media.getGroupSource(),
                -1L,
                new SilentItemActionListener(this));
        this.commentActionPresenter = new CommentDigger(null);
        // The deleter and the list loader are both keyed by category, like the caches.
        this.commentReplyPresenter.setGroupId(this.categoryType);
        this.commentPresenter.setCommentId(this.categoryType);
        this.commentAdapter = new CommentAdapter(new EmptyItemActionListener(this), new CommentActionListener(this), this.media);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView.setLayoutManager(layoutManager);
        this.listView.setAdapter(this.commentAdapter);
        this.commentAdapter.setRetryListener(new ActionCallback(this));
        // The footer stays hidden until the adapter decides that more comments can load.
        this.commentAdapter.setShowFooter(false);
        this.fakeEditLayout.setOnClickListener(new CommentWriteClickListener(this));
        this.fakeEditLayout.postDelayed(new StateRunnable(this), 500L);
        // The load-more listener is attached only when canLoadMore allows paging. The detail image
        // callback is attached in every case.
        if (this.canLoadMore() && videoListLoader != null) {
            videoListLoader.addLoadMoreListener(bindListener(new MediaListLoadListener(this)));
        }
        if (videoListLoader != null) {
            videoListLoader.addDetailListener(bindListener(new ActivityImageCallback(this)));
        }
    }

    /**
     * True only when free flow is on, the flow is ordered and some flow is left. In that state the
     * traffic tip is skipped and refreshAutoPlay takes its false branch.
     */
    private boolean shouldBlockPlayback() {
        return MobileFlowManager.isFreeFlowEnabled() && MobileFlowManager.getInstance().isOrderFlow() && MobileFlowManager.getInstance().getFlow() > 0L;
    }

    /**
     * Negative targets are ignored. A target at or above the first visible row, or below the last
     * one, uses smoothScrollToPosition. A target already on screen is scrolled by its child's top
     * so that it lands at the top. Example: first 3, last 8, target 5 scrolls by the top of child
     * index 2.
     */
    final void scrollCommentListTo(int scrollTo) {
        if (scrollTo >= 0) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) this.listView.getLayoutManager());
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (scrollTo <= firstPosition) {
                this.listView.smoothScrollToPosition(scrollTo);
            } else if (scrollTo <= lastPosition) {
                this.listView.smoothScrollBy(0, this.listView.getChildAt(scrollTo - firstPosition).getTop());
            } else {
                this.listView.smoothScrollToPosition(scrollTo);
            }
        }
    }

    /**
     * Counts above zero use the numbered title, formatted by formatCount. Zero or less shows the
     * no-comment title, which also covers the "0" that formatCount would give.
     */
    public void updateCommentCount(int count) {
        if (this.commentTitle != null) {
            if (count > 0) {
                this.commentTitle.setText(this.getResources().getString(R.string.title_num_comment,
                        formatCount(count)));
            } else {
                this.commentTitle.setText(R.string.no_comment_title);
            }
        }
    }

    public void updateDetailAction(DetailAction action) {
        // An action for a different media id is ignored. This keeps a late server reply for a page
        // the user already left from changing the current page.
        if (this.media != null && action != null) {
            long mediaId = this.media.getId();
            long actionId = action.getId();
            if (mediaId == actionId) {
                MediaItemStats stats = this.media.getItemStats();
                if (stats != null) {
                    stats.setDiggCount(action.getDiggCount());
                    stats.setShareCount(action.getShareCount());
                    this.media.setUserDigg(action.getUserDigg());
                    this.updateCommentCount(stats.getCommentCount());
                    if (this.likeIcon != null) {
                        this.likeIcon.setSelected(action.getUserDigg() == 1);
                    }
                    if (this.likeVideo != null) {
                        this.likeVideo.setText(formatCount(action.getDiggCount()));
                        if (this.media.getUserDigg() == 1) {
                            this.likeVideo.setTextColor(this.getResources().getColor(R.color.my_tab_like_red_color));
                        } else {
                            this.likeVideo.setTextColor(this.getResources().getColor(R.color.s5));
                        }
                    }
                    // The animation plays only for a reply to the user's own pending like, not for
                    // every refresh that reports a digg.
                    if (this.media.getUserDigg() == 1 && this.diggPending) {
                        this.playLikeAnimation();
                        this.diggPending = false;
                    }
                }
            }
        }
    }

    /**
     * A detailStyleSetting of 3 builds the bottom share panel, and 1 or 2 build the right share
     * bar in the matching mode. Other values add nothing. initViewPager calls this after media is
     * read, so the panels receive it.
     */
    private void initFeatureByConfig() {
        switch (AppSettings.getInstance().detailStyleSetting.getValue()) {
            case 3: {
                this.initPointPanel();
                return;
            }
            case 1: {
                this.initGuideMode1();
                return;
            }
            case 2: {
                this.initGuideMode2();
                return;
            }
            default: {
                return;
            }
        }
    }

    private void initPointPanel() {
        this.pointPanel = new ShareBottomPanel(this, this.media);
        this.pointPanel.setListener(new ShareCallback(this));
    }

    private void initGuideMode1() {
        this.guideHelper = new RightShareBar(this, this.media, 1);
        this.handler.post(new ShowControlsRunnable(this));
    }

    private void initGuideMode2() {
        this.guideHelper = new RightShareBar(this, this.media, 2);
        this.handler.post(new HideControlsRunnable(this));
    }

    void maybeAutoPlay(boolean delay) {
        // Does nothing if a video is already playing or the current player surface is not ready.
        // checkNetworkAndPlay then decides between the traffic tip and play.
        if (!this.videoPlayer.isPlaying()) {
            DetailViewHolder holder = this.getCurrentPlayerView();
            if (holder != null && holder.isSurfaceReady()) {
                this.checkNetworkAndPlay(delay);
            }
        }
    }

    @Subscriber
    public void onEvent(ActionResult actionResult) {
        if (this.isPageAlive()) {
            JSONObject object = new JSONObject();
            String sourceFrom = this.getSourceFrom();
            try {
                object.put("source", sourceFrom);
            } catch (Throwable ignored) {
            }
            Media media;
            ItemComment comment;
            // The payload type selects which local holds data: a Media payload fills media, and an
            // ItemComment payload fills comment. Cases that need neither read the payload as a
            // Long.
            if (actionResult.getPayload() != null && actionResult.getPayload() instanceof Media) {
                media = (Media) actionResult.getPayload();
                comment = null;
            } else if (actionResult.getPayload() != null && actionResult.getPayload() instanceof ItemComment) {
                comment = (ItemComment) actionResult.getPayload();
                media = null;
            } else {
                comment = null;
                media = null;
            }
            if (actionResult.getPayload() != null && actionResult.getPayload() instanceof Media) {
                media = (Media) actionResult.getPayload();
                if (media == null) {
                    return;
                }
            }

            switch (actionResult.getCode()) {
                // Code 12 runs only while resumed. If a video is already playing, it only moves
                // output to the current surface. If not, it tries to start playback.
                case 12: {
                    if (this.isResumed) {
                        if (this.videoPlayer != null && this.videoPlayer.isPlaying()) {
                            DetailViewHolder viewHolder = this.getCurrentPlayerView();
                            if (viewHolder != null && viewHolder.isSurfaceReady()) {
                                this.videoPlayer.setSurface(viewHolder.getSurface());
                            }
                            break;
                        }
                        this.maybeAutoPlay(false);
                    }
                    break;
                }
                case 14: {
                    // Code 14 starts play only when the payload id is the current page's item and
                    // nothing is playing. This keeps a late signal for a neighbouring page from
                    // starting the wrong video.
                    long itemId = (Long) actionResult.getPayload();
                    if (this.videoPlayer != null && !this.videoPlayer.isPlaying() &&
                            itemId == this.pagerAdapter.getItemIdAt(this.currentPosition) && this.isResumed) {
                        this.checkNetworkAndPlay(false);
                    }
                    break;
                }
                case 16: {
                    this.onMediaRefreshed(((Long) actionResult.getPayload()).longValue());
                    break;
                }
                case 23: {
                    // Code 23 reloads the comment list from the start.
                    this.commentPresenter.load(true);
                    break;
                }
                case 51: {
                    // Code 51 handles a newly posted comment. If the adapter already has content,
                    // the placeholder rows are removed and the comment is added. Otherwise it is
                    // stored on commentListModel. The list is then opened if needed, scrolled to
                    // the first non-hot row where the new comment sits, and the publish dialog is
                    // closed.
                    if (comment != null && this.isActive()) {
                        if (!this.commentAdapter.isWithoutComments()) {
                            this.commentAdapter.removeEmptyItem();
                            this.commentAdapter.removeErrorItem();
                            this.commentAdapter.removeLoadingItem();
                            this.commentAdapter.addComment(comment);
                        } else {
                            this.commentListModel.setComment(comment);
                        }
                        if (this.commentLayout.getVisibility() != View.VISIBLE) {
                            this.showCommentList();
                        }
                        this.scrollCommentListTo(this.commentAdapter.findFirstNonHotIndex());
                        if (media != null) {
                            this.onMediaRefreshed(media.getId());
                        }
                        if (this.commentDialog != null) {
                            this.commentDialog.dismiss();
                            this.commentDialog = null;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Reassigns media from the cache even when the lookup returns null. The counters and the
     * comment loader are updated only when the cached id matches the requested one.
     */
    public void onMediaRefreshed(long mediaId) {
        this.media = CommentCache.getInstance().getMedia(this.categoryType, mediaId);
        if (mediaId >= 0L && this.media != null && mediaId == this.media.getId()) {
            if (this.commentPresenter != null) {
                this.commentPresenter.setGroupId(this.media.getId());
                this.commentPresenter.setServiceType(this.media.getGroupSource());
            }
            MediaItemStats stats = this.media.getItemStats();
            if (stats != null) {
                String commentCountStr = ViewUtils.formatCount(stats.getCommentCount());
                // When the formatted comment count is empty, the comment_count_des label is shown.
                if (commentCountStr.isEmpty()) {
                    commentCountStr = this.getString(R.string.comment_count_des);
                }
                this.commentsNum.setText(commentCountStr);
                this.updateCommentCount(stats.getCommentCount());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isResumed is cleared first, so bus events that arrive during pause, such as codes 12 and
        // 14, cannot restart playback.
        this.isResumed = false;
        this.pauseAndRecordTime();
        if ((this.appLogger != null) && (this.media != null)) {
            this.appLogger.onPause(this.media.getGroupID());
        }
    }

    private void pauseAndRecordTime() {
        // A queued play is dropped and a pause is queued rather than run inline, so it runs after
        // any message already waiting. The pause start time lets playCurrentVideo exclude this gap
        // from watch time.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(2);
        this.pauseStartTime = System.currentTimeMillis();
    }

    /**
     * from is true only for the write button, which is the only caller that sends
     * "comment_write_button". The dialog is reused across calls, retargeted to videoId, and
     * cleared of any earlier reply target before it is shown.
     */
    void showCommentDialog(boolean from) {
        if (from) {
            DetailEventTracker.sendEnterEvent(this, this.categoryType, "comment_write_button", this.media);
        }

        PublishCommentDialog.fromVideoPlay = true;
        if (this.commentDialog == null) {
            this.commentDialog = new PublishCommentDialog(this, this.videoId, this.categoryType);
        } else {
            this.commentDialog.setVideoId(this.videoId);
        }

        this.commentDialog.clearStaleReply();
        this.commentDialog.show();
    }

    final void showCommentList() {
        if (this.commentLayout != null) {
            DetailEventTracker.sendEnterEvent(this, this.categoryType,
                    "comment_list_show", this.media);
            // Paging and swipe-to-scale are turned off while the list is open. hideCommentList
            // turns them back on.
            this.disableViewPager();
            // With no comments loaded, a first page is fetched. With stale content, the loader is
            // re-pointed at the current media, reset and reloaded. Otherwise the existing list is
            // shown as it is.
            if (this.commentAdapter.isWithoutComments()) {
                this.commentAdapter.showLoading();
                this.commentPresenter.load(true);
            } else if (this.commentsNeedRefresh) {
                this.commentsNeedRefresh = false;
                this.commentPresenter.setGroupId(this.media == null ? 0L : this.media.getId());
                this.commentPresenter.setServiceType(this.media == null ? 0 : this.media.getGroupSource());
                this.commentPresenter.reset();
                this.commentAdapter.clearItems();
                this.commentAdapter.showLoading();
                this.commentPresenter.load(true);
            }

            this.commentLayout.setVisibility(View.VISIBLE);
            // A list that was swiped partly down is restored with show(). A fresh list slides up
            // from one full height below its place to rest over 300 ms.
            if (this.commentLayout.getScrollY() != 0) {
                this.commentLayout.show();
            } else {
                UIUtils.clearAnimation(this.commentLayout);
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                animation.setDuration(300L);
                this.commentLayout.startAnimation(animation);
            }
        }
    }

    public void disableViewPager() {
        if (this.swipeLayout != null) {
            this.swipeLayout.disableScale();
        }
        if (this.horizontalViewPager != null) {
            this.horizontalViewPager.setEnabled(false);
        }
    }

    /**
     * Paging is allowed when the URL says so or the category is "hotsoon_video", "video_new" or
     * "pgc". && binds tighter than ||, so the URL check is one whole term.
     */
    private boolean canLoadMore() {
        return this.urlInfo != null && this.urlInfo.isCanLoadmore()
                || "hotsoon_video".equals(this.categoryName)
                || "video_new".equals(this.categoryName)
                || "pgc".equals(this.categoryName);
    }

    private void initViews() {
        this.horizontalViewPager = (HorizontalViewPager) this.findViewById(R.id.horizontal_viewpager);
        this.detailLayout = this.findViewById(R.id.detail_layout);
        this.videoInfoLayout = this.findViewById(R.id.video_info_layout);
        this.videoDesc = (TextView) this.findViewById(R.id.video_desc);
        this.likeVideo = (TextView) this.findViewById(R.id.like_video);
        this.likeIcon = (ImageView) this.findViewById(R.id.iv_like_video);
        this.diggAnim = (DiggAnimationView) this.findViewById(R.id.digg_anim);
        this.commentVideo = this.findViewById(R.id.comment_video);
        this.turnVideo = (ImageView) this.findViewById(R.id.turn_video);
        this.userInfoLayout = this.findViewById(R.id.user_info_layout);
        this.loading = (ProgressBar) this.findViewById(R.id.loading);
        this.diggLayout = (DiggLayout) this.findViewById(R.id.digg_layout);
        this.followPrompt = (TextView) this.findViewById(R.id.follow_prompt);
        this.avatar = (VHeadView) this.findViewById(R.id.avatar);
        this.nickName = (TextView) this.findViewById(R.id.nick_name);
        this.moreButton = (ImageView) this.findViewById(R.id.more);
        this.actionLayout = this.findViewById(R.id.action_layout);
        this.descLayout = this.findViewById(R.id.desc_layout);
        this.titleLayout = this.findViewById(R.id.title_layout);
        this.closeButton = this.findViewById(R.id.close);
        this.swipeRightHintLayout = this.findViewById(R.id.swipe_right_hint_layout);
        this.swipeLeftHintLayout = this.findViewById(R.id.swipe_left_hint_layout);
        this.swipeLeftLayout = this.findViewById(R.id.swipe_left_layout);
        this.swipeRightLayout = this.findViewById(R.id.swipe_right_layout);
        this.errorLayout = this.findViewById(R.id.error_layout);
        this.retryView = this.findViewById(R.id.retry_view);
        this.loadingProgress = (ProgressBar) this.findViewById(R.id.loading_progress);
        this.musicName = (MarqueeView) this.findViewById(R.id.music_name);
        this.awemeMusicNameView = this.findViewById(R.id.aweme_music_name);
        this.commentsIcon = (ImageView) this.findViewById(R.id.comments_icon);
        this.commentsNum = (TextView) this.findViewById(R.id.comments_num);
        this.avatarWidth = ((int) this.getResources().getDimension(R.dimen.detail_avatar_width));
        this.myFakeToast = (TextView) this.findViewById(R.id.my_fake_toast);
        this.listView = (RecyclerView) this.findViewById(R.id.list_view);
        this.commentLayout = (SwipeDownLayout) this.findViewById(R.id.comment_layout);
        this.commentTitle = (TextView) this.findViewById(R.id.comment_title);
        this.commentTitleLayout = this.findViewById(R.id.comment_title_layout);
        this.fakeEditLayout = this.findViewById(R.id.fake_edit_layout);
        this.closeComment = this.findViewById(R.id.close_comment);
        this.editLayoutHeight = ((int) this.getResources().getDimension(R.dimen.detail_edit_layout_height));
        // viewPager and horizontalViewPager refer to the same view. Every tappable control shares
        // one DetailClickListener, which tells them apart by id.
        this.viewPager = this.horizontalViewPager;
        this.closeButton.setOnClickListener(this.clickListener);
        this.findViewById(R.id.error_close).setOnClickListener(this.clickListener);
        this.moreButton.setOnClickListener(this.clickListener);
        this.followPrompt.setOnClickListener(this.clickListener);
        this.avatar.setOnClickListener(this.clickListener);
        this.nickName.setOnClickListener(this.clickListener);
        this.retryView.setOnClickListener(this.clickListener);
        this.turnVideo.setOnClickListener(this.clickListener);
        this.commentsIcon.setOnClickListener(this.clickListener);
        this.commentsNum.setOnClickListener(this.clickListener);
        this.likeVideo.setOnClickListener(this.clickListener);
        this.likeIcon.setOnClickListener(this.clickListener);
        this.commentVideo.setOnClickListener(this.clickListener);
        this.closeComment.setOnClickListener(this.clickListener);
    }

    /**
     * The start page shows the left-swipe hint and the page after it shows the right-swipe hint.
     * Other pages show neither.
     */
    private void showGuideForPosition() {
        if (this.currentPosition == this.initialPosition) {
            this.showSwipeLeftHint();
        } else if (this.currentPosition == this.initialPosition + 1) {
            this.showSwipeRightHint();
        }
    }

    public void showSwipeLeftHint() {
        // The flag is kept in the "tab_little_video_swipe" preferences, so each hint is shown at
        // most once until app data is cleared.
        SharedPreferences sharedPref = BaseApplication.getAppContext().getApplicationContext().getSharedPreferences("tab_little_video_swipe", Context.MODE_PRIVATE);
        if (!sharedPref.getBoolean("swipe_left_has_show", false)) {
            UIUtils.setViewVisibility(this.swipeLeftHintLayout, View.VISIBLE);
            UIUtils.setViewVisibility(this.swipeLeftLayout, View.INVISIBLE);
            // The layout starts at the right screen edge, out of view, and SlideInHintRunnable
            // moves it in after one second. apply() writes the flag in the background.
            this.swipeLeftLayout.setX(LittleVideoDetailActivity.screenWidth);
            this.swipeLeftLayout.postDelayed(new SlideInHintRunnable(this), 1000L);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("swipe_left_has_show", true);
            editor.apply();
        }
    }

    public void showSwipeRightHint() {
        SharedPreferences sharedPref = BaseApplication.getAppContext().getApplicationContext().getSharedPreferences("tab_little_video_swipe", Context.MODE_PRIVATE);
        if (!sharedPref.getBoolean("swipe_right_has_show", false)) {
            UIUtils.setViewVisibility(this.swipeRightHintLayout, View.VISIBLE);
            UIUtils.setViewVisibility(this.swipeRightLayout, View.INVISIBLE);
            // The layout starts one width to the left of the screen, and SlideOutHintRunnable
            // moves it after one second.
            this.swipeRightLayout.setX(this.swipeRightLayout.getWidth() * -1);
            this.swipeRightLayout.postDelayed(new SlideOutHintRunnable(this), 1000L);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("swipe_right_has_show", true);
            editor.apply();
        }
    }

    /**
     * For the like controls, diggPending is set and a like or unlike event is logged from the
     * current state. Then a logged-in user with network gets a server digg or undigg, and anyone
     * else gets only a local toggle. The comment, share and counter controls open their dialogs or
     * the list.
     */
    public void onClickWithoutLogin(View v) {
        switch (v.getId()) {
            case R.id.iv_like_video:
            case R.id.like_video: {
                this.diggPending = true;
                if (this.media != null) {
                    if (this.media.getUserDigg() == 1) {
                        DetailEventTracker.sendSectionEvent(this,
                                this.categoryType, "rt_unlike", "detail_bottom_bar", this.media);
                    } else {
                        DetailEventTracker.sendSectionEvent(this,
                                this.categoryType, "rt_like", "detail_bottom_bar", this.media);
                    }
                    if (SpipeData.getInstance().isLoggedIn() && NetworkUtils.isNetworkAvailable(this)) {
                        if (this.media.getUserDigg() != 1) {
                            this.diggMedia();
                        } else {
                            this.cancelDigg();
                        }
                    } else {
                        if (this.media.getUserDigg() == 1) {
                            this.undoDigg();
                        } else {
                            this.applyLike();
                        }
                    }
                }
                break;
            }
            case R.id.comment_video: {
                this.showCommentDialog(true);
                break;
            }
            case R.id.turn_video: {
                this.showShareDialog(this.media);
                break;
            }
            case R.id.comments_icon:
            case R.id.comments_num: {
                DetailEventTracker.sendEnterEvent(this, this.categoryType, "enter_comment", this.media);
                this.showCommentList();
                break;
            }
        }
    }

    /**
     * Deleted media cannot be undigged. After the request, the user's cached data is marked
     * outdated so that it is fetched again.
     */
    private void cancelDigg() {
        if (this.media != null && !this.media.isDeleted()) {
            this.diggPresenter.unDigg(this.media.getId());
            UserManager.inst().userDataOutdate();
        }
    }

    /**
     * Needs a video model. Deleted media only shows a toast. The dialog is built for the media
     * passed in, together with this screen's request id and source.
     */
    public void showShareDialog(Media media) {
        if (media != null && media.getVideoModel() != null) {
            if (media.isDeleted()) {
                ToastUtils.showToast(this, R.string.media_can_not_op);
            } else {
                DetailEventTracker.sendClickShare(this, this.categoryType, this.media);
                DetailShareController shareController = new DetailShareController();
                shareController.setDisplayMode(BaseActionDialog.DisplayMode.SHARE);
                DetailHelper.setDisplayMode(BaseActionDialog.DisplayMode.SHARE);
                Bundle params = new Bundle();
                params.putString("request_id", this.requestId);
                params.putString("source_from", this.getSourceFrom());
                Dialog dialog = shareController.createDialog(this, media, params);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    public void onCloseClick() {
        DetailEventTracker.sendDetailBack(this, this.categoryType, "btn_close", this.media);
        String enterFrom = "";
        String categoryName = "";
        if (this.urlInfo != null) {
            enterFrom = this.urlInfo.getEnterFrom();
            categoryName = this.urlInfo.getCategoryName();
        }

        // The feed is told which video the user left, so it can update its own position before
        // this screen closes.
        LittleVideoDetailActivity.postExitFromHuoshanDetail(this.videoId,
                enterFrom, categoryName, this.isHotsoonTab);

        // Without exit geometry or a swipe layout, the screen just finishes. Otherwise it animates
        // back toward the source image.
        if (this.swipeLayout == null || this.exitImageInfo == null) {
            this.finish();
        } else {
            this.swipeLayout.animateToTarget();
        }
    }

    public void showMoreDialog() {
        if (this.media != null) {
            // The "click_point_panel" event always carries category "hotsoon_video" and section
            // "point_panel", whatever this screen's category is.
            AppLogger2.sendEvent("click_point_panel", EventParamsBuilder.build("category_name",
                    "hotsoon_video",
                    "group_id",
                    String.valueOf(this.media.getGroupID()),
                    "item_id",
                    String.valueOf(this.media.getId()),
                    "position",
                    "detail",
                    "section",
                    "point_panel",
                    "fullscreen",
                    "fullscreen"));
            if (this.media.isDeleted()) {
                ToastUtils.showToast(this, R.string.media_can_not_op);
            } else {
                DetailShareController shareController = new DetailShareController();
                // The same share controller as showShareDialog is used, but in MORE mode, and
                // DetailHelper records the mode too.
                shareController.setDisplayMode(BaseActionDialog.DisplayMode.MORE);
                DetailHelper.setDisplayMode(BaseActionDialog.DisplayMode.MORE);
                Bundle params = new Bundle();
                params.putString("request_id", this.requestId);
                params.putString("source_from", this.getSourceFrom());
                Dialog dialog = shareController.createDialog(this, this.media, params);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    public void onFollowClick() {
        if (this.media != null && this.media.getAuthor() != null) {
            boolean follow;
            // The button flips at once: selected means following. The network check that follows
            // only decides whether a request is sent, so offline the button shows the new state
            // beside a toast.
            if (!this.followPrompt.isSelected()) {
                follow = true;
            } else {
                follow = false;
            }
            this.followPrompt.setSelected(follow);
            this.followPrompt.setText(follow ? getString(R.string.follow) : getString(R.string.un_follow));
            this.followPrompt.setTextColor(follow ?
                    Color.argb(127, 255, 255, 255) : Color.argb(255, 255, 255, 255));
            this.followPrompt.setBackgroundResource(follow ? R.drawable.following_btn_drawable : R.drawable.follow_btn_drawable);
            String action;
            if (!follow) {
                action = "rt_unfollow";
            } else {
                action = "rt_follow";
            }

            DetailEventTracker.sendFollowEvent(this, this.categoryType,
                    action, this.media);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.network_unavailable);
            } else {
                User author = this.media.getAuthor();
                if (author != null) {
                    // A PgcUser is built from the author. Its entry is set from the author's
                    // follow status before the change, then the subscribe service is told the new
                    // follow state.
                    PgcUser pgcUser = new PgcUser(author.getId());
                    pgcUser.name = author.getNickName();
                    pgcUser.avatarUrl = author.getAvatarUrl();
                    pgcUser.entry.setUserId(author.getId());
                    pgcUser.applyToEntry(IntBoolConverter.intToBoolean(author.getFollowStatus()));
                    this.subscribeService.subscribeEntryWithCallback(pgcUser.entry,
                            follow, AccountLoginDialog.Position.DETAIL);
                    if (follow) {
                        this.subscribeService.subscribeEntry(pgcUser);
                    } else {
                        this.subscribeService.unfollow(pgcUser);
                    }
                }
            }
        }
    }

    public void onAuthorClick(View v) {
        if (this.media != null) {
            if (this.media.getAuthor() != null) {
                DetailEventTracker.sendToUserEvent(this, this.categoryType, "enter_pgc", this.media);
                // Runs only when the author is set, so the id always comes from the author.
                long userId = this.media.getAuthor() != null ?
                        this.media.getAuthor().getId() : this.media.getFakeUser().getId();

                String logPbStr = null;
                LogPb logPb = this.media.getLog_pb();
                if (logPb != null) {
                    // Only impr_id from log_pb is passed on, as a JSON string.
                    JSONObject logPbJson = EventParamsBuilder.build("impr_id", logPb.impr_id);
                    if (logPbJson != null) {
                        logPbStr = logPbJson.toString();
                    }
                }
                // Extra logging info is left in AttachmentCache under "enter_pgc_extra_info" for
                // the user page to pick up.
                AttachmentCache.put("enter_pgc_extra_info",
                        EventParamsBuilder.build("group_id",
                                String.valueOf(this.media.getGroupID()),
                                "log_pb",
                                logPbStr,
                                "from_page",
                                "detail_short_video"));
                UgcActivity.start(this, userId, "little_detail");
            }
        }
    }

    public void onRetryClick() {
        // Without network the tap does nothing. Otherwise the retry control is swapped for a
        // spinner and a forced load-more runs.
        if (NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.setViewVisibility(this.retryView, View.GONE);
            UIUtils.setViewVisibility(this.loadingProgress, View.VISIBLE);
            this.loadMoreVideos(true);
            DetailEventTracker.sendFromGroupEvent(this, this.categoryType,
                    "video_draw_retry", this.urlInfo);
        }
    }

    /**
     * Sets the right margin of the like animation view. If the view has no layout params, nothing
     * changes.
     */
    private void setLikeAnimationMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.diggAnim.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = margin;
            this.diggAnim.setLayoutParams(layoutParams);
        }
    }

    private void initViewPager() {
        List<Long> medias;
        UIUtils.setViewVisibility(this.viewPager, View.VISIBLE);
        this.pagerAdapter = new DetailPagerAdapter(this.getSupportFragmentManager(), this.viewPager, this, this.categoryType);
        // Single-video mode pages over one id. Feed mode takes the cached ids and, when more can
        // load, appends DetailHelper.defaultGroupId as the last page, unless the launch id is that
        // id itself.
        if (this.feedType == 1) {
            medias = new ArrayList<>();
            medias.add(Long.valueOf(this.videoId));
        } else {
            medias = this.collectMediaIds(this.media);
            if (this.canLoadMore() && this.isFeedCategory() && this.hasMoreVideos
                    && this.videoId != DetailHelper.defaultGroupId && medias != null) {
                medias.add(Long.valueOf(DetailHelper.defaultGroupId));
            }
        }
        // media is first set here, which is why initFeatureByConfig and the comment loader setup
        // come after this line.
        this.media = CommentCache.getInstance().getMedia(this.categoryType, this.videoId);
        if (this.media != null) {
            this.media.setLogInfo(this.urlInfo);
        }
        this.initFeatureByConfig();
        if (this.pointPanel != null) {
            // A three-column panel and a four-column panel get different animation margins. Any
            // other count keeps the layout default.
            if (this.pointPanel.getColumnCount() == 3) {
                this.setLikeAnimationMargin((int) this.getResources().getDimension(R.dimen.like_animation_right_margin_default));
            } else if (this.pointPanel.getColumnCount() == 4) {
                this.setLikeAnimationMargin((int) this.getResources().getDimension(R.dimen.lile_animation_right_margin_full));
            }
        }
        if (this.media != null && this.commentPresenter != null) {
            this.commentPresenter.setGroupId(this.media.getId());
            this.commentPresenter.setServiceType(this.media.getGroupSource());
        }
        this.pagerAdapter.setItemIds(medias);
        this.viewPager.setBackgroundColor(Color.BLACK);
        // With a limit of 1 the pager keeps the current page and its neighbours.
        // getCurrentPlayerView searches these attached children.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setPageTransformer(false, new PageSlideTransformer(this));
        // videoId is boxed to Long, so indexOf compares by value. A missing id gives -1 and falls
        // back to page 0. Example: ids [5, 9, 42] with videoId 42 start on page 2, and isFirstPage
        // becomes false.
        this.currentPosition = medias.indexOf(this.videoId);
        if (this.currentPosition <= -1 || this.currentPosition >= medias.size()) {
            this.currentPosition = 0;
        }
        // initialPosition is the anchor for the swipe hints and the mode published in onResume.
        this.initialPosition = this.currentPosition;
        DetailHelper.setListType(this.currentPosition + 1);
        DetailHelper.setMode(this.currentPosition);
        if (this.currentPosition != 0) {
            this.isFirstPage = false;
        }
        this.viewPager.setCurrentItem(this.currentPosition);
        this.gestureDetector = new GestureDetector(this, new DoubleTapListener());
        // Pager touches go through GestureTouchListener, which can feed gestureDetector so that a
        // double tap reaches DoubleTapListener.
        this.viewPager.setOnTouchListener(new GestureTouchListener(this));
        this.listView.setItemAnimator(null);
        this.commentLayout.setRecyclerView(this.listView);
        this.commentLayout.setDownListener(new SwipeDownCallback(this));
        if (this.media != null && this.media.getItemStats() != null && this.media.getItemStats().getCommentCount() <= 0) {
            this.commentTitle.setText(R.string.no_comment_title);
        }

        // Group source 19, from the URL or the media, shows the music row, and 16 hides it. Other
        // sources leave the layout's visibility as it is.
        if (this.urlInfo != null && this.urlInfo.getGroupSource() == 19
                || this.media != null && this.media.getGroupSource() == 19) {
            UIUtils.setViewVisibility(this.awemeMusicNameView, View.VISIBLE);
        } else if (this.urlInfo != null && this.urlInfo.getGroupSource() == 16
                || this.media != null && this.media.getGroupSource() == 16) {
            UIUtils.setViewVisibility(this.awemeMusicNameView, View.GONE);
        }

        this.tintProgressBar(this.loadingProgress);
        this.tintProgressBar(this.loading);
    }

    private boolean isFeedCategory() {
        return ("hotsoon_video".equals(this.categoryName)) || ("video_new".equals(this.categoryName));
    }

    @Override
    public void onPrepare() {
    }

    /** DetailCallback names the activity's own onStart, so it is public here. */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPlayStart() {
    }

    /**
     * Reports watch time for the current page when the player says playback ended.
     */
    @Override
    public void onEnd() {
        if (this.isActive()) {
            this.reportPlayDuration(-1L);
        }
    }

    @Override
    public void onReset() {
        // Only style 2 with a built share bar re-shows the partial controls when the player
        // resets.
        if (AppSettings.getInstance().detailStyleSetting.getValue().intValue() == 2 && this.guideHelper != null) {
            this.handler.post(new ShowPartialControlsRunnable(this));
        }
    }

    @Override
    public void onPageHidden() {
        this.setPlayerState(8);
    }

    public void setPlayerState(int state) {
        DetailViewHolder holder = this.getCurrentPlayerView();
        if (holder != null) {
            holder.setTextureAlpha(state);
        }
    }

    /**
     * Plays the media of the current page, not the field media. It needs a URL list and a ready
     * surface. The first play after a report opens a new session. A pending pause gap is added to
     * pausedDuration: paused at 10000 ms and resumed at 13000 ms adds 3000.
     */
    private void playCurrentVideo() {
        long itemId = this.pagerAdapter.getItemIdAt(this.currentPosition);
        Media media = CommentCache.getInstance().getMedia(this.categoryType, itemId);
        if (media != null && media.getVideoModel() != null && media.getVideoModel().getUrlList() != null) {
            DetailViewHolder holder = this.getCurrentPlayerView();
            if (holder != null && holder.isSurfaceReady()) {
                if (this.playStartTime == -1L) {
                    this.playStartTime = System.currentTimeMillis();
                }

                this.showGuideForPosition();
                this.videoPlayer.playMedia(media, this.getCurrentPlayerView().getSurface());
                if (this.pauseStartTime != 0L) {
                    this.pausedDuration = this.pausedDuration + (System.currentTimeMillis() - this.pauseStartTime);
                    this.pauseStartTime = 0L;
                }
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages that arrive after the screen is no longer active are dropped.
        if (this.isActive()) {
            switch (msg.what) {
                case 1: {
                    this.playCurrentVideo();
                    break;
                }
                case 2: {
                    if (this.videoPlayer != null) {
                        this.videoPlayer.pause();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void onDoubleTapLike(float x, float y) {
        // A double tap never removes a like. Logged out, the heart animation shows and a local
        // like is applied when none exists. Logged in, diggPending is set and a server digg is
        // sent if the user has not already dug.
        if (this.media != null && this.media.getAuthor() != null) {
            DetailEventTracker.sendSectionEvent(this, this.categoryType, "rt_like", "double_like", this.media);
            if (!SpipeData.getInstance().isLoggedIn()) {
                this.diggLayout.showLike(x, y);
                if (this.media.getUserDigg() == 0) {
                    this.applyLike();
                }
            } else {
                this.diggPending = true;
                this.diggLayout.showLike(x, y);
                if (this.media.getUserDigg() != 1) {
                    this.diggMedia();
                }
            }
        }
    }

    /**
     * A local, optimistic like that also requires logInfo to be present. The count rises by one:
     * 9999 becomes 10000 and still shows "10000", because only counts above 10000 are scaled.
     */
    public void applyLike() {
        if (this.media != null &&
                this.media.getItemStats() != null &&
                this.media.getLogInfo() != null &&
                this.media.getUserDigg() != 1) {
            this.media.setUserDigg(1);
            int diggCount = this.media.getItemStats().getDiggCount() + 1;
            this.media.getItemStats().setDiggCount(diggCount);
            this.likeVideo.setText(formatCount(diggCount));
            this.likeVideo.setTextColor(this.getResources().getColor(R.color.material_red_93));
            this.likeIcon.setSelected(true);
            this.playLikeAnimation();
        }
    }

    private void playLikeAnimation() {
        if (this.diggAnim != null) {
            this.diggAnim.showAt(this.avatar, 15.0F, 0.0F);
        }

        TransitionAnimator.playBounceAnimation(this.likeIcon, false);
    }

    private void diggMedia() {
        if (this.media != null && !this.media.isDeleted()) {
            if (SpipeData.getInstance().isLoggedIn()) {
                this.diggPresenter.digg(this.media.getId());
                UserManager.inst().userDataOutdate();
            } else {
                this.toggleDigg();
            }
        }
    }

    public void toggleDigg() {
        if (this.media != null) {
            if (this.media.getUserDigg() == 1) {
                this.undoDigg();
            } else {
                this.applyLike();
            }
        }
    }

    /**
     * The reverse of applyLike. The count drops by one, and formatCount shows "0" for any result
     * of zero or less.
     */
    public void undoDigg() {
        if (this.media != null &&
                this.media.getItemStats() != null &&
                this.media.getLogInfo() != null &&
                this.media.getUserDigg() != 0) {
            this.media.setUserDigg(0);
            int diggCount = this.media.getItemStats().getDiggCount() - 1;
            this.media.getItemStats().setDiggCount(diggCount);
            this.likeVideo.setText(formatCount(diggCount));
            this.likeIcon.setSelected(false);
            this.likeVideo.setTextColor(this.getResources().getColor(R.color.s5));
        }
    }

    /**
     * Counts of zero or less show "0". Larger ones are formatted with the unit from
     * R.string.wan_unit.
     */
    public static String formatCount(int count) {
        if (count <= 0) {
            return "0";
        }
        return LittleVideoDetailActivity.formatCountWithUnit(count,
                BaseApplication.getInst().getApplicationContext().getString(R.string.wan_unit));
    }

    /**
     * Only counts strictly above 10000 are divided by 10000 and shown to one decimal. Locale.US
     * keeps a dot separator, and a trailing ".0" is cut. Examples: 12345 gives "1.2" plus unit,
     * 99999 gives "10" plus unit, and 10000 stays "10000".
     */
    public static String formatCountWithUnit(long count, String unit) {
        String result;
        if (count > 10000L) {
            String scaledText = String.format(Locale.US, "%.1f", new Object[]{Double.valueOf(((double) count) * 1.0 / 10000.0)});
            if ('0' == scaledText.charAt(scaledText.length() - 1)) {
                scaledText = scaledText.substring(0, scaledText.length() - 2);
            }

            result = scaledText + unit;
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    /**
     * Returns null when the screen is inactive. Otherwise it scans the pager's attached children
     * for a holder tag whose media id equals the current page's item id, because child order in
     * the pager does not follow page order.
     */
    final DetailViewHolder getCurrentPlayerView() {
        DetailViewHolder result = null;
        if (this.isActive()) {
            for (int i = 0; i < this.viewPager.getChildCount(); i++) {
                View child = this.viewPager.getChildAt(i);
                DetailViewHolder holder = (DetailViewHolder) child.getTag();
                boolean matches = false;
                if (holder == null || holder.getMedia() == null) {
                    matches = false;
                } else if (holder.getMedia().getId() == this.pagerAdapter.getItemIdAt(this.currentPosition)) {
                    matches = true;
                }

                if (matches) {
                    result = holder;
                    return result;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * The feed listener is registered under this category key and removed with the same key in
     * onDestroy. Page changes and subscription changes get their own listeners.
     */
    private void initPageListeners() {
        this.feedChangeListener = new FeedItemListener(this);
        com.alvabex.feature.littlevideo.detail.FeedCache.getInstance().addListener(this.categoryType, this.feedChangeListener);
        this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
        this.subscribeService.subscribe(bindListener(new SubscribeListener(this)));
    }

    final void postDoScrollEvent(long videoId, String enterFrom, int offset, String categoryName, int viewHeight,
                                 boolean isOnHotsoonTab, boolean getCurrent, int position, boolean isDraw) {
        // Packs the scroll details into a "doScroll" bus message so that the feed can move its
        // list to match the page shown here.
        Bundle bundle = new Bundle();
        bundle.putLong("video_id", videoId);
        bundle.putString("enter_from", enterFrom);
        bundle.putInt("offset", offset);
        bundle.putInt("view_height", viewHeight);
        bundle.putBoolean("is_on_hotsoon_tab", isOnHotsoonTab);
        bundle.putString("category_name", categoryName);
        bundle.putBoolean("get_current", getCurrent);
        bundle.putInt("position", position);
        bundle.putBoolean("is_draw", isDraw);
        MessageBus.post(new VideoLaunchParams("doScroll", bundle));
    }

    /**
     * The player is released before the report, and the media id lets the time count toward the
     * page being left rather than the new current page.
     */
    void releasePlayer(long mediaId) {
        if (this.videoPlayer != null) {
            this.videoPlayer.release();
        }

        this.reportPlayDuration(mediaId);
    }

    @Override
    public void onBackPressed() {
        // An open comment list uses up the back press, and only a second press leaves the screen.
        if (UIUtils.isViewVisible(this.commentLayout)) {
            this.hideCommentList();
        } else {
            String enterFrom2 = "";
            String categoryName = "";
            if (this.urlInfo != null) {
                enterFrom2 = this.urlInfo.getEnterFrom();
                categoryName = this.urlInfo.getCategoryName();
            }
            LittleVideoDetailActivity.postExitFromHuoshanDetail(this.videoId, enterFrom2, categoryName, this.isHotsoonTab);
            DetailEventTracker.sendDetailBack(this, this.categoryType, "android_back_button", this.media);
            if (this.swipeLayout == null || this.exitImageInfo == null) {
                this.finish();
            } else {
                this.swipeLayout.animateToTarget();
            }
        }
    }

    public static void postExitFromHuoshanDetail(long videoId, String enterFrom, String categoryName, boolean isHotsoonTab) {
        // Any failure while posting is swallowed, so the exit path carries on.
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("video_id", videoId);
            bundle.putString("enter_from", enterFrom);
            bundle.putString("category_name", categoryName);
            bundle.putBoolean("is_on_hotsoon_tab", isHotsoonTab);
            MessageBus.post(new VideoLaunchParams("exitFromHuoshanDetail", bundle));
        } catch (Throwable ignored) {
        }
    }

    private void reportPlayDuration(long mediaId) {
        if (this.pagerAdapter != null) {
            // Does nothing without an open session or when the video duration is 0, and in those
            // cases the session stays open. An id of -1 means the current page. Watch time is wall
            // time minus pauses: start 1000, now 21000 and paused 3000 report 17000 ms. After the
            // event, all three timing fields are reset.
            if (this.playStartTime != -1L) {
                long itemId;
                if (mediaId == -1L) {
                    itemId = this.pagerAdapter.getItemIdAt(this.currentPosition);
                } else {
                    itemId = mediaId;
                }

                Media media = CommentCache.getInstance().getMedia(this.categoryType, itemId);
                if (media != null) {
                    if (media.getVideoModel() != null) {
                        if (media.getVideoModel().getDuration() != 0.0) {
                            long duration = System.currentTimeMillis() - this.playStartTime - this.pausedDuration;
                            String action;
                            if (!this.isFirstPlay) {
                                action = "video_over_draw";
                            } else {
                                action = "video_over";
                                this.isFirstPlay = false;
                            }
                            DetailEventTracker.sendWatchPercent(this, this.currentPosition + 1, this.categoryType, action, duration, media);
                            this.playStartTime = -1L;
                            this.pausedDuration = 0L;
                            this.pauseStartTime = 0L;
                        }
                    }
                }
            }
        }
    }

    final void checkLoadMore(int position) {
        if (this.canLoadMore()) {
            // Preload when four or one pages remain; force load on the last page.
            int remaining = this.pagerAdapter.getCount() - position - 1;
            boolean isLastPage = this.pagerAdapter.getCount() == position + 1;
            boolean shouldPreload = remaining == 4 || remaining == 1;

            // Example with 10 pages: position 5 leaves 4 and preloads, position 8 leaves 1 and
            // preloads, and position 9 is the last page and forces a load. Other positions do
            // nothing.
            if (shouldPreload || isLastPage) {
                this.loadMoreVideos(isLastPage);
            }
        }
    }

    /**
     * force only chooses the event label: "load_more_draw" for a forced load, "pre_load_more_draw"
     * for a preload. The request itself is the same either way.
     */
    private void loadMoreVideos(boolean force) {
        if (!this.hasMoreVideos) {
            Logger.d("LittleVideoDetailActivity", "load more do not has more");
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Logger.d("LittleVideoDetailActivity", "network is not available when load more");
            } else {
                if (this.categoryType == 4L) {
                    DetailEventTracker.sendCategoryRefresh(this, this.categoryType, this.urlInfo.getCategoryName(), force ? "load_more_draw" : "pre_load_more_draw");
                }
                this.isLoadingMore = true;
                if (this.urlInfo != null) {
                    this.loadMore(this.urlInfo.getCategoryName(), this.isHotsoonTab);
                }
            }
        }
    }

    final void reportStayDuration() {
        // Measures from the last resume or the last report. The baseline is then moved to now, so
        // the next report counts only new time.
        long runTime = System.currentTimeMillis() - this.resumeTime;
        if (!this.isFirstStay) {
            DetailEventTracker.sendStayTime(this, this.categoryType, "stay_page_draw", runTime, this.media);
        } else {
            DetailEventTracker.sendStayTime(this, this.categoryType, "stay_page", runTime, this.media);
            this.isFirstStay = false;
        }
        this.resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.resumeTime > 0L) {
            this.reportStayDuration();
        }
    }

    /**
     * The flag is sticky: once the current page's id differs from the launch id, it stays true
     * even after paging back. An inactive screen always reports true.
     */
    final boolean hasPageChanged() {
        boolean result;
        if (this.isActive()) {
            if ((this.pagerAdapter.getItemIdAt(this.currentPosition)) != this.videoId) {
                this.hasPageChangedFlag = true;
            }

            result = this.hasPageChangedFlag;
        } else {
            result = true;
        }

        return result;
    }

    private void scrollToEnterPage() {
        // Auto-play is held back until DelayedAnimateRunnable runs on the pager after layout.
        this.isPendingAutoPlay = true;
        this.viewPager.post(new DelayedAnimateRunnable(this));
    }

    void bindMediaInfo(boolean updateAuthor) {
        if (this.media != null) {
            // Group source 19 shows a scrolling music line. With no music title it shows the
            // default label together with the author's nickname. Otherwise it shows the music
            // title and artist.
            if (this.media.getGroupSource() == 19) {
                User author = this.media.getAuthor();
                MusicInfo music = this.media.getMusic();
                String musicInfo;
                if (music == null || StringUtils.isEmpty(music.title)) {
                    musicInfo = this.getResources().getString(R.string.music_info_default);
                    musicInfo = this.getResources().getString(R.string.music_title, new Object[]{musicInfo, author == null ? "" : author.getNickName()});
                } else {
                    musicInfo = this.getResources().getString(R.string.music_title_with_music,
                            new Object[]{music.title, music.author});
                }
                this.musicName.setText(musicInfo);
                UIUtils.setViewVisibility(this.awemeMusicNameView, View.VISIBLE);
                this.musicName.start();
            } else {
                UIUtils.setViewVisibility(this.awemeMusicNameView, View.GONE);
            }
            TTCoverInfo cover = this.media.getCover();
            MediaItemStats stats = this.media.getItemStats();
            if (stats != null) {
                this.likeVideo.setText(formatCount(stats.getDiggCount()));
                String commentCountStr = ViewUtils.formatCount(stats.getCommentCount());
                if (commentCountStr.isEmpty()) {
                    commentCountStr = this.getString(R.string.comment_count_des);
                }
                this.commentsNum.setText(commentCountStr);
                this.updateCommentCount(stats.getCommentCount());
            }

            String text = this.media.getText();
            if (!StringUtils.isEmpty(text)) {
                this.videoDesc.setText(text);
                UIUtils.setViewVisibility(this.videoDesc, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(this.videoDesc, View.GONE);
            }

            // Like state is read from userDigg 1, the same test used across the like methods.
            this.likeIcon.setSelected(this.media.getUserDigg() == 1);
            if (this.media.getUserDigg() == 1) {
                this.likeVideo.setTextColor(this.getResources().getColor(R.color.my_tab_like_red_color));
            } else {
                this.likeVideo.setTextColor(this.getResources().getColor(R.color.s5));
            }

            VideoModel videoModel = this.media.getVideoModel();
            // diggLayout is sized to screen width by full screen height when the media has a cover
            // or a video model.
            if (cover != null) {
                this.setFullScreenSize(this.diggLayout, LittleVideoDetailActivity.screenWidth);
            } else if (videoModel != null) {
                this.setFullScreenSize(this.diggLayout, LittleVideoDetailActivity.screenWidth);
            }

            // The follow button is refreshed on every bind, but the avatar only when updateAuthor
            // is true or in single-video mode.
            this.updateAuthorInfo(updateAuthor, true);
        }
    }

    private List<Long> collectMediaIds(Media media) {
        List<Media> medias;
        // The pgc category reads from pgcPosition onward, and the others read the whole cached
        // list. A null or empty result gives an empty id list.
        if ("pgc".equals(this.categoryName)) {
            medias = this.mediaListProvider.loadMediaFrom(this.pgcPosition);
        } else {
            medias = this.mediaListProvider.loadMedia();
        }
        List<Long> mediaIds = new ArrayList<>();
        if (medias != null && !medias.isEmpty()) {
            Iterator<Media> iterator = medias.iterator();
            while (iterator.hasNext()) {
                Media item = iterator.next();
                mediaIds.add(Long.valueOf(item.getId()));
            }
        }
        return mediaIds;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean eat;
        switch (ev.getAction()) {
            // Every down hides the swipe hints. A down outside the open
            // comment list closes the list and is consumed, so the pager never sees it. Otherwise
            // the case falls through to default and the event is dispatched as usual.
            case MotionEvent.ACTION_DOWN: {
                this.touchDownX = ev.getX();
                this.touchDownY = ev.getY();
                if (this.swipeLeftHintLayout.getVisibility() == View.VISIBLE || this.swipeRightHintLayout.getVisibility() == View.VISIBLE) {
                    UIUtils.setViewVisibility(this.swipeLeftHintLayout, View.GONE);
                    UIUtils.setViewVisibility(this.swipeRightHintLayout, View.GONE);
                }
                // This test runs only on ACTION_DOWN. The gesture's later events are not
                // intercepted here and go through the fall-through default branch.
                if (this.commentLayout.getVisibility() == View.VISIBLE && this.isTouchOutside(this.commentLayout, ev)) {
                    this.hideCommentList();
                    eat = true;
                    break;
                }
            }
            default: {
                eat = super.dispatchTouchEvent(ev);
                break;
            }
        }

        return eat;
    }

    /**
     * Compares the event's coordinates with the view's window rectangle, with the edges counted as
     * outside. Example: a list whose top is 800 and height 1000 treats y 700 as outside and y 900
     * as inside.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        boolean isOutside = false;
        if (view != null) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + left;
            isOutside = event.getX() <= ((float) left) || event.getX() >= ((float) right) || event.getY() <= ((float) top) || event.getY() >= ((float) bottom);
        }
        return isOutside;
    }

    final void hideCommentList() {
        if (this.isActive()) {
            if (this.commentLayout != null) {
                // Paging comes back before the slide-down animation, so the pager can move while
                // the list slides away. ClearAnimationListener takes over when the animation ends.
                this.enableViewPager();
                this.commentLayout.setVisibility(View.GONE);
                UIUtils.clearAnimation(this.commentLayout);
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
                animation.setDuration(300L);
                animation.setAnimationListener(new ClearAnimationListener(this));
                this.commentLayout.startAnimation(animation);
            }
        }
    }

    public void enableViewPager() {
        if (this.swipeLayout != null) {
            this.swipeLayout.enableScale();
        }

        if (this.horizontalViewPager != null) {
            this.horizontalViewPager.setEnabled(true);
        }
    }

    void updateAuthorInfo(boolean updateAvatar, boolean updateFollow) {
        if (this.media != null) {
            User author = this.media.getAuthor();
            if (author != null) {
                // obtain creates a subscription entry if none exists, so the cache is the source
                // of truth for the follow state shown here.
                author.setFollowStatus(IntBoolConverter.booleanToInt(EntryItem.obtain(author.getId()).isSubscribed()));
                this.nickName.setText(author.getNickName());
                // The "following" text and dimmed color are used only when the author is not the
                // logged-in user and is followed.
                this.followPrompt.setText(UserManager.inst().getCurUserId() != author.getId()
                        && IntBoolConverter.intToBoolean(author.getFollowStatus())
                        ? this.getString(R.string.follow) : this.getString(R.string.un_follow));
                this.followPrompt.setTextColor(UserManager.inst().getCurUserId() != author.getId()
                        && IntBoolConverter.intToBoolean(author.getFollowStatus())
                        ? Color.argb(127, 255, 255, 255) : Color.argb(255, 255, 255, 255));
                if (updateAvatar || this.feedType == 1) {
                    ImageLoader.loadUrl(this.avatar, author.getAvatarUrl(), this.avatarWidth,
                            this.avatarWidth);
                }

                // updateFollow alone decides whether the button is visible: a followed author
                // hides it and any other author shows it.
                if (updateFollow) {
                    if (IntBoolConverter.intToBoolean(author.getFollowStatus())) {
                        UIUtils.setViewVisibility(this.followPrompt, View.GONE);
                    } else {
                        UIUtils.setViewVisibility(this.followPrompt, View.VISIBLE);
                    }
                }

                this.followPrompt.setBackgroundResource(IntBoolConverter.intToBoolean(author.getFollowStatus())
                        ? R.drawable.following_btn_drawable : R.drawable.follow_btn_drawable);
            }

            this.applyTextShadow();
        }
    }

    private void tintProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            // The progress drawable is tinted white and used for both the indeterminate and the
            // determinate display.
            Drawable drawable = DimenUtils.getProgressDrawable(this, progressBar);
            if (drawable != null) {
                DrawableCompat.setTint(drawable, this.getResources().getColor(R.color.white));
                progressBar.setIndeterminateDrawable(drawable);
                progressBar.setProgressDrawable(drawable);
            }
        }
    }

    private void setFullScreenSize(View v, int width) {
        if (v != null) {
            // The layout params must be MarginLayoutParams. The width comes from the caller and
            // the height is the full screen height.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            int screenHeight = UIUtils.getScreenHeight(this);
            layoutParams.width = width;
            layoutParams.height = screenHeight;
            v.setLayoutParams(layoutParams);
        }
    }

    private void applyTextShadow() {
        // A soft dark shadow keeps the white text readable over bright frames.
        int color = Color.argb(99, 0, 0, 0);
        this.videoDesc.setShadowLayer(4.0F, 0.0F, 0.0F, color);
        this.likeVideo.setShadowLayer(4.0F, 0.0F, 0.0F, color);
        this.videoDesc.setShadowLayer(4.0F, 0.0F, 0.0F, color);
        this.nickName.setShadowLayer(4.0F, 0.0F, 0.0F, color);
    }

    @Override
    public void finish() {
        // transType is recomputed from exit geometry so that the closing transition matches the
        // available image.
        if (this.exitImageInfo != null) {
            this.transType = 1;
        } else {
            this.transType = 0;
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        // isDestroyed is set before teardown so that code running during teardown can see it.
        this.isDestroyed = true;
        if (this.musicName != null) {
            this.musicName.stop();
        }

        super.onDestroy();
        // Teardown order: the feed listener and registry entry are removed, the player is released
        // with a final watch report, the bus is left, and then the shared and comment caches are
        // cleared.
        com.alvabex.feature.littlevideo.detail.FeedCache.getInstance().removeListener(this.categoryType, this.feedChangeListener);
        ListenerRegistry.getInstance().unregister(this.categoryName);
        this.releasePlayerOnDestroy();
        MessageBus.unregister(this);
        FeedCache.getInstance().clear();
        if (this.commentPresenter != null) {
            this.commentPresenter.clearCache();
        }

        if (this.appLogger != null) {
            if (this.media != null) {
                this.appLogger.onDestroy(this.media.getGroupID());
            }

            this.appLogger.release();
        }
    }

    private void releasePlayerOnDestroy() {
        Logger.d("LittleVideoDetailActivity", "releasePlayer");
        if (this.videoPlayer != null) {
            this.videoPlayer.release();
        }

        this.reportPlayDuration(-1L);
    }

    public void onMediaLoaded() {
        // In single-video mode, media arrives only now, so the panels receive it and auto-play is
        // re-checked. Both modes then bind the launch media and refresh the comment loader.
        if (this.feedType == 1) {
            this.media = CommentCache.getInstance().getMedia(this.categoryType, this.videoId);
            if (this.pointPanel != null) {
                this.pointPanel.setMedia(this.media);
            }

            if (this.guideHelper != null) {
                this.guideHelper.setMedia(this.media);
            }

            this.refreshAutoPlay();
        }

        this.loadMedia(this.videoId);
        this.refreshMedia();
    }

    public void onDataEmpty() {
    }

    public void hideDetailViews() {
        // INVISIBLE keeps each view's space, so the layout does not shift while the controls are
        // hidden.
        this.avatar.setVisibility(View.INVISIBLE);
        this.actionLayout.setVisibility(View.INVISIBLE);
        this.descLayout.setVisibility(View.INVISIBLE);
        this.titleLayout.setVisibility(View.INVISIBLE);
        this.moreButton.setVisibility(View.INVISIBLE);
        this.closeButton.setVisibility(View.INVISIBLE);
    }

    public void showDetailViews() {
        this.avatar.setVisibility(View.VISIBLE);
        this.actionLayout.setVisibility(View.VISIBLE);
        this.descLayout.setVisibility(View.VISIBLE);
        this.titleLayout.setVisibility(View.VISIBLE);
        this.moreButton.setVisibility(View.VISIBLE);
        this.closeButton.setVisibility(View.VISIBLE);
    }

    public void loadMedia(long mediaId) {
        // The info layout is shown and the error layout hidden before the lookup, even when the
        // cache has no media for this id.
        UIUtils.setViewVisibility(this.videoInfoLayout, View.VISIBLE);
        UIUtils.setViewVisibility(this.errorLayout, View.GONE);
        this.media = CommentCache.getInstance().getMedia(this.categoryType, mediaId);
        if (this.media != null) {
            if (this.commentPresenter != null) {
                this.commentPresenter.setGroupId(this.media.getId());
                this.commentPresenter.setServiceType(this.media.getGroupSource());
            }

            // Fills logging data missing on the cached media from the launch URL. Only impr_id is
            // kept from the URL's log_pb JSON, and bad JSON is logged and skipped.
            if (this.media.getLogInfo() == null && this.urlInfo != null) {
                this.media.setLogInfo(this.urlInfo);
            }

            if (this.media.getLog_pb() == null && this.urlInfo != null) {
                if (!StringUtils.isEmpty(this.urlInfo.getLogPb())) {
                    try {
                        JSONObject logPbJson = new JSONObject(this.urlInfo.getLogPb());
                        LogPb logPb = new LogPb();
                        logPb.impr_id = logPbJson.optString("impr_id");
                        this.media.setLog_pb(logPb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!this.hasReportedDetail) {
                DetailEventTracker.sendDoubleFeedEvent(this, this.categoryType, "go_detail", this.media);
                this.hasReportedDetail = true;
            }

            // Passing false skips the avatar reload unless the screen is in single-video mode.
            this.bindMediaInfo(false);
        }
    }

    public void refreshMedia() {
        // Re-reads the launch media, not the current page's. When it has no video model, the
        // comment adapter is told to redraw.
        this.media = CommentCache.getInstance().getMedia(this.categoryType, this.videoId);
        if (this.media != null && this.commentPresenter != null) {
            this.commentPresenter.setGroupId(this.media.getId());
            this.commentPresenter.setServiceType(this.media.getGroupSource());
        }

        boolean missingVideo = (this.media == null || this.media.getVideoModel() == null) ? true : false;
        if (missingVideo) {
            this.commentAdapter.notifyDataSetChanged();
        }

        this.reportCategoryClick();
    }

    final void reportCategoryClick() {
        if (this.media != null && this.appLogger != null) {
            // Records a "click_category" event keyed by group and item id, with this screen's
            // category and the media's log_pb.
            this.appLogger.recordEvent(this.media.getGroupID(), this.media.getId(), "click_category", this.categoryName, this.media.getLogPbJson());
        }
    }

    String getSourceFrom() {
        return this.sourceFromName;
    }

    public void loadMore(String category, boolean hotsoon) {
        // "hotsoon_video" and "pgc" requests go to the feed through MessageBus. Any other category
        // uses the local loader, which parseOpenUrl created.
        if ("hotsoon_video".equals(category)) {
            Bundle bundle = new Bundle();
            bundle.putString("category_name", category);
            bundle.putBoolean("is_on_hotsoon_tab", hotsoon);
            MessageBus.post(new VideoLaunchParams("loadmore", bundle));
        } else if ("pgc".equals(category)) {
            Bundle bundle = new Bundle();
            bundle.putString("category_name", category);
            MessageBus.post(new VideoLaunchParams("pgc_loadmore", bundle));
        } else {
            if (this.loadMoreHandler != null) {
                this.loadMoreHandler.loadMore();
            }
        }
    }

    @Subscriber
    public void onEvent(StringEvent event) {
        String enterFrom = "";
        String categoryName = "";
        if (this.urlInfo != null) {
            enterFrom = this.urlInfo.getEnterFrom();
            categoryName = this.urlInfo.getCategoryName();
        }
        // Treats the event as an exit, like the back button, and uses event.message as the
        // back-event label.
        LittleVideoDetailActivity.postExitFromHuoshanDetail(this.videoId, enterFrom, categoryName, this.isHotsoonTab);
        DetailEventTracker.sendDetailBack(this, this.categoryType, event.message, this.media);
    }

    @Subscriber
    public void commenEvent(IndexedLabel indexedLabel) {
        if (this.isPageAlive()) {
            int index = indexedLabel.index;
            String label = indexedLabel.label;
            // Maps index codes 2, 5, 8 and 9 to comment tracking events, passing the label
            // through. Other codes are ignored.
            switch (index) {
                case 2: {
                    DetailEventTracker.sendEnterEvent(this, this.categoryType, "comment_write_confirm", this.media);
                    break;
                }
                case 5: {
                    DetailEventTracker.sendCommentEvent(this, this.categoryType,
                            "comment_digg", label, this.media);
                    break;
                }
                case 8: {
                    DetailEventTracker.sendCommentEvent(this, this.categoryType,
                            "comment_reply", label, this.media);
                    break;
                }
                case 9: {
                    DetailEventTracker.sendCommentEvent(this, this.categoryType,
                            "rt_post_comment", label, this.media);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Subscriber
    public void shareEvent(ShareEvent shareEvent) {
        if (this.isPageAlive()) {
            // Only event type 3 is tracked, and it sends the chosen share platform.
            switch (shareEvent.eventType) {
                case 3: {
                    DetailEventTracker.sendSharePlatform(this, this.categoryType, shareEvent.shareParams);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    public void onCommentAction(CommentPayload payload) {
        if (this.isPageAlive()) {
            // Types 3 and 4 are comment diggs, which may run offline. Every other type needs
            // network and shows a toast without it.
            int isDiggAction = payload.getType() != 3 && payload.getType() != 4 ? 0 : 1;

            if (!NetworkUtils.isNetworkAvailable(this) && isDiggAction == 0) {
                ToastUtils.showToast(this, R.string.network_unavailable);
            } else {
                String sourceFrom = this.getSourceFrom();
                JSONObject param = new JSONObject();
                try {
                    param.put("source", sourceFrom);
                    param.put("vid", this.videoId);
                } catch (Throwable ignore) {
                }

                switch (payload.getType()) {
                    // Type 0 replies to a comment. The list scrolls to the tapped row, then the
                    // publish dialog opens with the reply target, unless checkCommentEnabled
                    // refuses.
                    case 0: {
                        Bundle extras = payload.getExtras();
                        if (extras != null) {
                            this.scrollCommentListTo(extras.getInt("position", -1));
                        }
                        Pair data = (Pair) payload.getData();
                        if (!this.checkCommentEnabled()) {
                            if (this.commentDialog == null) {
                                this.commentDialog = new PublishCommentDialog(this, this.videoId, this.categoryType);
                            } else {
                                this.commentDialog.setVideoId(this.videoId);
                            }
                            this.commentDialog.setReplyTarget(data);
                            this.commentDialog.show();
                        }
                        break;
                    }
                    case 1: {
                        Pair pair = (Pair) payload.getData();
                        // The pair's second and first values are passed to ReportDialog in that
                        // order, together with the video id and the report options from the
                        // intent.
                        new ReportDialog(this, (Long) pair.second,
                                (Long) pair.first, "" + this.videoId, this.userReportOptions).show();
                        break;
                    }
                    case 2: {
                        ItemComment itemComment = (ItemComment) payload.getData();
                        this.commentReplyPresenter.deleteComment(itemComment, this.videoId);
                        break;
                    }
                    case 3: {
                        ItemComment comment = (ItemComment) payload.getData();
                        // Type 3 passes false and type 4 passes true to digComment.
                        this.commentActionPresenter.digComment(comment, false);
                        break;
                    }
                    case 4: {
                        ItemComment comment = (ItemComment) payload.getData();
                        this.commentActionPresenter.digComment(comment, true);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    private boolean isAllowComment() {
        return this.media != null && this.media.isAllowComment();
    }

    private boolean isMediaDeleted() {
        return this.media != null && this.media.isDeleted();
    }

    /**
     * Returns true when commenting must be refused, after a toast: deleted media gets
     * media_can_not_op, and media that disallows comments gets media_can_not_comment. A null media
     * falls into the second case.
     */
    public boolean checkCommentEnabled() {
        boolean filtered = true;
        if (this.isMediaDeleted()) {
            ToastUtils.showToast(this, R.string.media_can_not_op);
        } else if (!this.isAllowComment()) {
            ToastUtils.showToast(this, R.string.media_can_not_comment);
        } else {
            filtered = false;
        }
        return filtered;
    }

    @Subscriber
    public void reportEvent(ReportText reportEvent) {
        if (this.isPageAlive()) {
            DetailEventTracker.sendReasonEvent(this, this.categoryType, "rt_report", reportEvent.text, this.media);
        }
    }

    /**
     * Fed by gestureDetector, which initViewPager builds. The like runs only when a player view
     * matches the current page, so double taps on a loading page do nothing.
     */
    private final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean result = super.onDoubleTap(e);
            if (LittleVideoDetailActivity.this.getCurrentPlayerView() != null) {
                LittleVideoDetailActivity.this.onDoubleTapLike(e.getX(), e.getY());
            }
            return result;
        }
    }
}
