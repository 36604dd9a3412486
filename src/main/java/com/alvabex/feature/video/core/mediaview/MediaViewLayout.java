/*
 * Owns one player view tree and turns calls from the player controller into view changes, sending
 * user actions and surface events back through the MediaLayoutListener given to setListener. The
 * constructor looks up child views, creates the end panels and banner, binds click, touch and seek
 * listeners, then applies inline mode and a clean pre-play state. Sizing keeps containerWidth and
 * containerHeight as the inline size, adds the danmaku input block height below it when that block
 * is shown, and fits the video surface to the video's aspect ratio inside the current area. A
 * WeakHandler carries the delayed control hiding, stall-tip hiding, loop replay and posted
 * animator starts; release removes all of them.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.video.banner.BannerFetchTask;
import com.alvabex.feature.video.banner.BannerItem;
import com.alvabex.feature.video.banner.BannerView;
import com.alvabex.feature.video.helper.OrientationManager;
import com.alvabex.feature.video.widget.MediaViewFinishFollowLayout;
import com.alvabex.feature.video.widget.MediaViewFinishLayout;
import com.alvabex.feature.video.widget.texture.TextureVideoView;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.Commodity;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.SSProgressBar;
import com.ss.android.article.base.ui.SSSeekBar;
import com.ss.android.article.base.ui.ad.AdButtonLayout;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.LastNextCoordinator;
import com.ss.android.module.video.VideoClarityUtils;
import com.ss.android.module.video.api.IMediaLayout;
import com.zenretor.android.R;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The inline and full-screen player view of XGVideoController: surface, cover, loading and retry,
 * the top, middle and bottom bars, clarity list, danmaku area, traffic tip, follow button,
 * commodity card and end panels. Child views are looked up by id in media_play_layout; a missing
 * one is simply left out.
 */
public class MediaViewLayout implements MediaLayoutControl, TextureView.SurfaceTextureListener, WeakHandler.MessageCallback {
    /**
     * Message codes handled in handleMsg: hide the controls after a delay, hide the stall tip, and
     * replay when loop mode is on. release removes every pending one at once.
     */
    private static final int MSG_HIDE_CONTROLS = 1;
    private static final int MSG_HIDE_TIP = 2;
    private static final int MSG_REPLAY = 3;
    /**
     * Milliseconds used both for the control auto-hide timer and for how long the stall tip stays
     * up.
     */
    private static final long AUTO_HIDE_DELAY = 3000L;

    final Context context;
    final ViewGroup containerView;
    /**
     * Delivers the MSG_ codes to handleMsg on this object and runs the posted animator-start
     * runnables.
     */
    final WeakHandler handler = new WeakHandler(this);
    /**
     * Null until setListener; each use in this class checks it for null first, so the layout still
     * works with no controller attached.
     */
    MediaLayoutListener callback;
    boolean listMode;
    boolean fullScreen;
    boolean fullscreenShareEnabled;
    boolean followState;
    boolean commodityShowing;
    /**
     * Set by onComplete and showFinishLayout, cleared by onRenderStart, onReplay and resetState.
     * While set, showControls and toggleToolBar do nothing, the thin progress bar stays hidden,
     * and setClarityItems may show the banner.
     */
    boolean playbackFinished;
    /**
     * True while the user drags the seek bar (set by updateSeekTime and updateDragProgress), so
     * incoming progress and time updates don't move the bar or labels under the finger. Cleared by
     * seekToPercent, startAutoHide and resetState.
     */
    boolean progressDragged;
    boolean toolBarAllowed = true;
    int touchSlop;
    int statusBarHeight;
    /**
     * Inline size of the container. containerHeight leaves out the danmaku input block, whose
     * height is added back each time the inline size is applied.
     */
    int containerWidth;
    int containerHeight;
    int clarityCount;
    /**
     * surfaceCenterY is the offset that centres the surface in the end height of a resize
     * animation; surfaceStartY keeps the container's top margin from before an expand so the
     * shrink can put it back.
     */
    float surfaceCenterY;
    float surfaceStartY;

    View backImage;
    View clarityButton;
    View clarityAnchorView;
    ViewGroup clarityContainer;
    View commodityContainer;
    View coverRelatedLayout;
    TextView danmakuCount;
    View danmakuLikeFrame;
    View danmakuView;
    ViewGroup danmuEditBlock;
    ValueAnimator danmuBlockAnimator;
    AnimatorSet danmuEditAnimatorSet;
    Animator titleShowAnimator;
    Animator titleHideAnimator;
    ViewGroup detailFinishFollowLayout;
    MediaViewFinishFollowLayout finishFollowLayout;
    MediaViewFinishLayout finishShareLayout;
    MediaViewFinishLayout middleShareLayout;
    View followPgc;
    View followPgcAvatar;
    TextView followPgcText;
    View followPgcViewB;
    View followPgcViewC;
    View littleWindowLayout;
    View littleWindowReplay;
    DanmakuModule danmakuService;
    AppSettingsService danmakuSettings;
    SubscribeManager subscribeService;
    OrientationManager orientationHelper;
    /**
     * A weak reference, so the listener given to setBackClickListener is not kept alive by this
     * layout.
     */
    WeakReference<View.OnClickListener> externalClickRef;

    /**
     * Never null after construction: the constructor and setStyle replace a null set with an empty
     * one. setFixedHeight edits this set in place, so a set passed in by the caller is changed
     * too.
     */
    private EnumSet<IMediaLayout.CtrlFlag> ctrlFlags;
    private TextureVideoView surfaceView;
    private Surface surface;
    private ImageView coverView;
    private View loadingView;
    private View retryView;
    private View topBar;
    private TextView titleView;
    private View moreButton;
    private View middleBar;
    private ImageView playButton;
    private View prevButton;
    private View nextButton;
    private View bottomBar;
    private TextView timeText;
    private TextView durationText;
    private View seekBar;
    private ImageView fullScreenButton;
    private View bottomProgress;
    private CompoundButton danmakuSwitch;
    private View closeButton;
    private View trafficTip;
    private TextView trafficTipText;
    private View trafficOrderButton;
    private View adButton;
    private ImageView commodityImage;
    private TextView commodityTitle;
    private TextView commodityPrice;
    private TextView gestureTip;
    private View stallTip;
    private View autoPlayTip;
    private BannerView bannerView;
    private List<SSSeekBar.Mark> commodityMarks;
    private com.ss.ttvideoengine.b.d selectedVideo;
    private Object endPageData;
    private Animator sizeAnimator;
    /**
     * When true, clearVideo also calls release, which detaches the container and frees the
     * surface.
     */
    private boolean autoRelease = true;
    private boolean commodityEnabled;
    private boolean playable = true;
    private boolean portrait;
    private boolean loop;
    /**
     * True from the first updateDragProgress step until the next tap or resetState; toggleToolBar
     * spends that tap on ending the drag instead of toggling the controls.
     */
    private boolean dragging;
    private boolean overlayShowing;
    /**
     * Set while an outside zoom transition runs; isAnimating reports true for it as well as for a
     * running resize.
     */
    private boolean zoomAnimating;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercent;
    /**
     * Last value given to updateVolume, clamped to 0..100, handed back to the listener with each
     * vertical drag.
     */
    private int volumePercent;
    private long position;
    private long duration;

    public MediaViewLayout(Context context, View root, boolean listMode, EnumSet<IMediaLayout.CtrlFlag> flags) {
        this(context, root, listMode, flags, false);
    }

    public MediaViewLayout(Context context, View root, boolean listMode, EnumSet<IMediaLayout.CtrlFlag> flags,
                           boolean localPlay) {
        // Holds the application context rather than the caller's; the end panels and banner below
        // are built from containerView's own context instead.
        this.context = context.getApplicationContext();
        this.containerView = (ViewGroup) root;
        this.listMode = listMode;
        this.ctrlFlags = flags != null ? flags : EnumSet.noneOf(IMediaLayout.CtrlFlag.class);
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        statusBarHeight = UIUtils.getStatusBarHeight(this.context);
        danmakuSettings = AppData.getInstance();
        subscribeService = ModuleContainer.getModule(SubscribeManager.class);
        // Local playback gets no danmaku module, which makes getTopBarState false and keeps the
        // switch, danmaku area and input block hidden in updateToolbar.
        if (!localPlay) {
            danmakuService = ModuleContainer.getModule(DanmakuModule.class);
        }
        orientationHelper = new OrientationManager(this.context);
        // Order matters: views must be found before listeners can be bound to them, and
        // setFullScreenMode and resetState then change those same views.
        findViews();
        bindListeners();
        // On a fresh object fullScreen is already false, so this only applies the inline button,
        // back and close visibility and fires no full-screen change.
        setFullScreenMode(false);
        resetState();
    }

    private View find(int id) {
        return containerView.findViewById(id);
    }

    private static ViewGroup asGroup(View view) {
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    private void findViews() {
        View surface = find(R.id.video_texture);
        // When the layout has no TextureVideoView under video_texture, one is created and inserted
        // at index 0 so it sits beneath every other child; the rest of the class uses surfaceView
        // without a null check.
        if (surface instanceof TextureVideoView) {
            surfaceView = (TextureVideoView) surface;
        } else {
            surfaceView = new TextureVideoView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerView.addView(surfaceView, 0, params);
        }
        coverView = (ImageView) find(R.id.video_cover);
        loadingView = find(R.id.video_loading_progress);
        retryView = find(R.id.retry);
        topBar = find(R.id.video_top_layout);
        backImage = find(R.id.video_fullscreen_back);
        titleView = (TextView) find(R.id.video_top_title);
        moreButton = find(R.id.video_fullscreen_right_more);
        middleBar = find(R.id.video_middle_layout);
        playButton = (ImageView) find(R.id.video_play);
        prevButton = find(R.id.video_play_pre);
        nextButton = find(R.id.video_play_next);
        bottomBar = find(R.id.video_bottom_layout);
        timeText = (TextView) find(R.id.video_time_play);
        durationText = (TextView) find(R.id.video_time_left_time);
        seekBar = find(R.id.video_seekbar);
        fullScreenButton = (ImageView) find(R.id.video_full_screen);
        bottomProgress = find(R.id.video_bottom_progressbar);
        clarityButton = find(R.id.video_action_control_area_right);
        clarityContainer = (ViewGroup) find(R.id.video_area_right);
        clarityAnchorView = bottomBar;
        danmakuSwitch = (CompoundButton) find(R.id.danmu_switch);
        danmakuCount = (TextView) find(R.id.danmu_count);
        danmakuView = find(R.id.plugin_video_danmaku);
        // asGroup yields null when the view is missing or is not a ViewGroup, and the danmaku
        // block code then treats the block as absent.
        danmuEditBlock = asGroup(find(R.id.plugin_danmu_edit_block));
        danmakuLikeFrame = find(R.id.plugin_danmaku_like_frame);
        closeButton = find(R.id.close);
        trafficTip = find(R.id.little_video_traffic_tip_layout);
        trafficTipText = (TextView) find(R.id.little_video_traffic_tip_tv);
        trafficOrderButton = find(R.id.little_video_traffic_order_tv);
        adButton = find(R.id.video_ad_btn_root);
        commodityImage = (ImageView) find(R.id.aiv_commodity_img);
        commodityContainer = find(R.id.media_commodity_layout);
        commodityTitle = (TextView) find(R.id.tv_commodity_title);
        commodityPrice = (TextView) find(R.id.tv_commodity_price);
        followPgcViewC = find(R.id.media_follow_layout);
        followPgcViewB = find(R.id.media_follow_layout_full);
        gestureTip = (TextView) find(R.id.media_gesture_tip);
        stallTip = find(R.id.media_stall_tip);
        autoPlayTip = find(R.id.media_auto_play_tip);
        coverRelatedLayout = find(R.id.media_cover_related_layout);
        littleWindowLayout = find(R.id.media_little_window_layout);
        littleWindowReplay = find(R.id.media_little_window_replay);

        // The end panels and the banner are created here rather than found, so they exist even
        // when the layout XML lacks them; each starts hidden.
        finishShareLayout = new MediaViewFinishLayout(containerView.getContext());
        addCentered(finishShareLayout);
        detailFinishFollowLayout = new LinearLayout(containerView.getContext());
        ((LinearLayout) detailFinishFollowLayout).setOrientation(LinearLayout.VERTICAL);
        finishFollowLayout = new MediaViewFinishFollowLayout(containerView.getContext());
        middleShareLayout = new MediaViewFinishLayout(containerView.getContext());
        // The follow card sits above the middle share row in one vertical panel, which
        // showFinishLayout shows or hides as a unit.
        detailFinishFollowLayout.addView(finishFollowLayout);
        detailFinishFollowLayout.addView(middleShareLayout);
        addCentered(detailFinishFollowLayout);
        bannerView = new BannerView(containerView.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerView.addView(bannerView, params);
        UIUtils.setViewVisibility(bannerView, View.GONE);
    }

    private void addCentered(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerView.addView(view, params);
        UIUtils.setViewVisibility(view, View.GONE);
    }

    private static void click(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private void bindListeners() {
        // Texture events reach onSurfaceTextureAvailable and onSurfaceTextureDestroyed, which pass
        // the Surface on to the listener.
        surfaceView.setSurfaceTextureListener(this);
        containerView.setOnTouchListener(new GestureTouchListener(this));
        click(backImage, new BackClickListener(this));
        if (backImage != null) {
            backImage.getViewTreeObserver().addOnGlobalLayoutListener(new TouchDelegateLayoutListener(this));
        }
        click(find(R.id.video_fullscreen_right_share), new ShareClickListener(this));
        click(playButton, new ControlClickListener(this));
        // One listener instance serves both previous and next; setCallback later puts the same
        // reference into both buttons' tags.
        NavigationClickListener navigation = new NavigationClickListener(this);
        click(prevButton, navigation);
        click(nextButton, navigation);
        click(fullScreenButton, new ActionClickListener2(this));
        click(closeButton, new DelegateViewClickListener(this));
        click(retryView, new PauseClickListener(this));
        click(find(R.id.cover_play_icon), new PlayClickListener(this));
        click(find(R.id.little_video_traffic_continue_play_tv), new ContinueClickListener(this));
        click(trafficOrderButton, new PurchaseClickListener(this));
        click(adButton, new ActionClickListener(this));
        if (adButton instanceof AdButtonLayout) {
            ((AdButtonLayout) adButton).setProgressListener(
                    new ProgressBarUpdater(this, (ProgressBar) find(R.id.video_ad_progress)));
        }
        click(commodityImage, new CommodityRecommendClickListener(this));
        click(find(R.id.media_commodity_close), new HideOnClickListener(this));
        click(coverRelatedLayout, new AdClickListener(this));
        click(find(R.id.media_cover_related_cancel), new AdCancelClickListener(this));
        click(littleWindowReplay, new ReplayClickListener(this));
        click(littleWindowLayout, new FeedbackClickListener(this));
        click(find(R.id.media_little_window_close), new TabSwitchClickListener(this));
        if (littleWindowLayout != null) {
            littleWindowLayout.setOnTouchListener(new SwipeTouchListener(this));
        }
        if (clarityButton != null) {
            clarityButton.setOnClickListener(new ClarityToggleClickListener(this));
            clarityButton.getViewTreeObserver().addOnGlobalLayoutListener(new ClarityLayoutListener(this));
        }
        // Two seek bar types are supported, each with its own listener; any other view under
        // video_seekbar gets no seek listener.
        if (seekBar instanceof SSSeekBar) {
            ((SSSeekBar) seekBar).setOnSSSeekBarChangeListener(new SeekBarListener(this));
        } else if (seekBar instanceof SeekBar) {
            ((SeekBar) seekBar).setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        }
        if (danmakuSwitch != null) {
            danmakuSwitch.setOnCheckedChangeListener(new DanmakuSwitchListener(this));
        }
        click(followPgcViewB, new ConfirmClickListener(this));
        click(followPgcViewC, new ConfirmClickListener(this));
        finishShareLayout.setChannelShareClick(new ShareReplayClickListener(this));
        middleShareLayout.setChannelShareClick(new ShareOtherClickListener(this));
        finishFollowLayout.setFollowClick(new FollowClickListener(this));
        click(detailFinishFollowLayout, new HidePanelClickListener(this));
    }

    boolean hasCallback() {
        return callback != null;
    }

    String getCategoryName() {
        return callback != null ? callback.getCategoryName() : "";
    }

    /**
     * Gives 0 when there is no listener or the listener has no article.
     */
    long getGroupId() {
        Article article = callback != null ? callback.getArticle() : null;
        return article != null ? article.mGroupId : 0L;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    boolean isPortrait2() {
        return portrait;
    }

    /**
     * Sends the event with category, "list" or "detail" position and group id. A failure while
     * building the JSON is swallowed and the event is still sent with whatever was put before it.
     */
    void reportEvent(String event) {
        JSONObject params = new JSONObject();
        try {
            params.put("category_name", getCategoryName());
            params.put("position", listMode ? "list" : "detail");
            params.put("group_id", getGroupId());
        } catch (Exception e) {
        }
        EventTracker.onEvent(event, params);
    }

    //==================== surface ====================

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Wraps the new texture in a Surface that this object holds until
        // onSurfaceTextureDestroyed or releaseSurface.
        surface = new Surface(texture);
        if (callback != null) {
            callback.onTextureCreated(this, surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The listener is told first, while the Surface is still valid, and only then is the
        // Surface released.
        if (callback != null) {
            callback.onTextureDestroyed(this, surface);
        }
        releaseSurface();
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public boolean isSurfaceValid() {
        return surface != null && surface.isValid();
    }

    @Override
    public void releaseSurface() {
        // The null check and reset make a second call do nothing, so release, clearVideo and the
        // texture callback may all reach it.
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void setSurfaceVisibility(int visibility) {
        UIUtils.setViewVisibility(surfaceView, visibility);
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        containerView.setKeepScreenOn(keepScreenOn);
    }

    //==================== attach, size and full screen ====================

    @Override
    public void setListener(MediaLayoutListener listener) {
        this.callback = listener;
    }

    @Override
    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    @Override
    public void setStyle(boolean listMode, EnumSet<IMediaLayout.CtrlFlag> flags) {
        this.listMode = listMode;
        this.ctrlFlags = flags != null ? flags : EnumSet.noneOf(IMediaLayout.CtrlFlag.class);
        setFullScreenMode(fullScreen);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        // The container is moved only when it is not already in parent; it is detached from any
        // old parent first, because a view can have only one parent.
        if (containerView.getParent() != parent) {
            UIUtils.detachFromParent(containerView);
            ViewGroup.LayoutParams params = containerView.getLayoutParams();
            // When the target is a FrameLayout and the old params are of another type, they are
            // replaced by full-width, wrap-height FrameLayout params; otherwise the old params are
            // reused, or the parent's defaults when there are none.
            if (parent instanceof FrameLayout && !(params instanceof FrameLayout.LayoutParams)) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (params != null) {
                parent.addView(containerView, params);
            } else {
                parent.addView(containerView);
            }
        }
        containerView.setVisibility(View.VISIBLE);
        // Orientation tracking starts on every attach and is stopped in release.
        orientationHelper.enable();
    }

    @Override
    public void detachFrom(ViewGroup parent) {
        if (parent != null && containerView.getParent() == parent) {
            parent.removeView(containerView);
        }
    }

    @Override
    public ViewGroup getContainer() {
        return containerView.getParent() instanceof ViewGroup ? (ViewGroup) containerView.getParent() : null;
    }

    @Override
    public void setContainerSize(int width, int height) {
        // -1 stands for the screen width; on a 1080-pixel-wide screen width becomes 1080. A width
        // that is still zero or negative leaves the stored size untouched.
        if (width == -1) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (width <= 0) {
            return;
        }
        containerWidth = width;
        containerHeight = height;
        // In full screen the size is only stored and used on exit; inline it is applied at once
        // with the danmaku block added, for example 360 plus a 132-pixel block gives 492.
        if (!fullScreen) {
            applySize(containerWidth, containerHeight + getDanmuBlockHeight());
        }
    }

    @Override
    public void setFullScreenSize(int width, int height) {
        // Stores the size in any mode without applying it.
        containerWidth = width;
        containerHeight = height;
    }

    private int getDanmuBlockHeight() {
        // Height of the danmaku input block while it is visible, otherwise 0.
        return UIUtils.isViewVisible(danmuEditBlock) ? ViewUtils.getLayoutHeight(danmuEditBlock) : 0;
    }

    /**
     * Negative values pass through as layout constants, such as -1 for MATCH_PARENT and -2 for
     * WRAP_CONTENT. When the container has no layout params yet nothing is resized, but the
     * surface is still refitted.
     */
    private void applySize(int width, int height) {
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            containerView.setLayoutParams(params);
        }
        fitSurface();
    }

    @Override
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        fitSurface();
    }

    private int areaWidth() {
        return fullScreen ? DimenUtils.getScreenWidth(context) : containerWidth;
    }

    private int areaHeight() {
        return fullScreen ? DimenUtils.getScreenHeight(context) : containerHeight;
    }

    private void fitSurface() {
        int maxWidth = areaWidth();
        int maxHeight = areaHeight();
        // In full-screen landscape a screen reported taller than wide has its two sides swapped,
        // so the fit uses landscape proportions.
        if (fullScreen && !portrait && maxHeight > maxWidth) {
            int swap = maxWidth;
            maxWidth = maxHeight;
            maxHeight = swap;
        }
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // Leaves the surface alone when it has no params or the area has not been measured yet.
        if (params == null || maxWidth <= 0 || maxHeight <= 0) {
            return;
        }
        // Fits to the width first and falls back to the height. With an area of 1080x608, a
        // 1280x720 video gives height 607, which fits, so 1080x607; a 720x1280 video gives height
        // 1920, more than 608, so it becomes 342x608.
        if (videoWidth > 0 && videoHeight > 0) {
            int height = (int) (maxWidth * 1.0f / videoWidth * videoHeight);
            if (height > maxHeight) {
                params.width = (int) (maxHeight * 1.0f / videoHeight * videoWidth);
                params.height = maxHeight;
            } else {
                params.width = maxWidth;
                params.height = height;
            }
        } else {
            params.width = maxWidth;
            params.height = maxHeight;
        }
        surfaceView.setLayoutParams(params);
    }

    @Override
    public MediaLayoutControl.VideoBounds getVideoBounds() {
        MediaLayoutControl.VideoBounds bounds = new MediaLayoutControl.VideoBounds();
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // Params that are unset or not positive fall back to the full area size.
        int width = params != null && params.width > 0 ? params.width : areaWidth();
        int height = params != null && params.height > 0 ? params.height : areaHeight();
        // Centres the surface in the area, clamping left and top at 0; a 342-wide surface in a
        // 1080-wide area gives left 369 and right 711.
        bounds.left = Math.max(0, (areaWidth() - width) / 2);
        bounds.top = Math.max(0, (areaHeight() - height) / 2);
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;
        return bounds;
    }

    @Override
    public void enterFullScreen(ViewGroup parent, boolean playing, boolean animate) {
        // Height is read before attachTo, which may move the container into another parent.
        int startHeight = containerView.getHeight();
        attachTo(parent);
        setFullScreenMode(true);
        // Animates only when both the container and the surface already have a height; otherwise
        // it jumps straight to MATCH_PARENT on both axes.
        if (animate && startHeight > 0 && surfaceView.getHeight() > 0) {
            animateLayout(true, startHeight, DimenUtils.getScreenHeight(context));
        } else {
            applySize(-1, -1);
        }
        showControls(false, playing);
    }

    @Override
    public void exitFullScreen(ViewGroup parent, boolean playing) {
        exitFullScreen(parent, playing, false);
    }

    @Override
    public void exitFullScreen(ViewGroup parent, boolean playing, boolean animate) {
        attachTo(parent);
        int startHeight = containerView.getHeight();
        setFullScreenMode(false);
        if (animate && startHeight > 0 && containerHeight > 0) {
            animateLayout(false, startHeight, containerHeight);
        } else {
            // With no stored inline size, width falls back to MATCH_PARENT and height to
            // WRAP_CONTENT; otherwise the danmaku block height is added as in setContainerSize.
            applySize(containerWidth > 0 ? containerWidth : -1, containerHeight > 0 ? containerHeight + getDanmuBlockHeight() : -2);
        }
        showControls(false, playing);
    }

    /**
     * Grows or shrinks the surface between its inline and full-screen sizes, moving it to stay
     * centred; onLayoutAnimationEnd applies the final layout.
     */
    private void animateLayout(boolean expanding, int startHeight, int endHeight) {
        // A running resize is cancelled first, so two animations never drive the same surface.
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }
        // Clamped to 1 so the scale factors below never divide by zero.
        int width = Math.max(1, surfaceView.getWidth());
        int height = Math.max(1, surfaceView.getHeight());
        int targetWidth = expanding ? DimenUtils.getScreenWidth(context) : containerWidth;
        // On expand the inline top margin is saved, and onLayoutAnimationEnd restores it when
        // shrinking back.
        if (expanding && containerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            surfaceStartY = ((ViewGroup.MarginLayoutParams) containerView.getLayoutParams()).topMargin;
        }
        // Half of the spare height, which centres the current surface in the end height; for
        // example 1920 and 608 give 656.
        surfaceCenterY = (endHeight - height) / 2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300L);
        // Passes the width scale (target width over current width), the height scale (end height
        // over surface height) and the container scale (end height over start height); a container
        // going from 608 to 1920 gives about 3.16.
        animator.addUpdateListener(new LayoutAnimUpdateListener(this, surfaceView, targetWidth * 1.0f / width, width,
                endHeight * 1.0f / height, height, expanding, true, endHeight * 1.0f / startHeight, startHeight));
        animator.addListener(new AnimEndListener(this, expanding, surfaceView, startHeight, endHeight));
        sizeAnimator = animator;
        // Started through the handler instead of directly, so it runs on a later turn of the
        // message loop; release removes it if it has not started yet.
        handler.post(new StartValueAnimRunnable(this, animator));
    }

    void onLayoutAnimationEnd(boolean expanding, View view, int startValue, int endValue) {
        sizeAnimator = null;
        view.setTranslationY(0f);
        // On expand the inline height becomes the start height minus the danmaku block, so a later
        // exit restores the same inline size; on shrink it becomes the end height.
        containerHeight = expanding ? startValue - getDanmuBlockHeight() : endValue;
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        // The top margin goes to 0 in full screen and back to the saved inline margin on shrink.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = expanding ? 0 : (int) surfaceStartY;
        }
        if (expanding) {
            applySize(-1, -1);
        } else {
            applySize(containerWidth, containerHeight + getDanmuBlockHeight());
        }
    }

    @Override
    public boolean isAnimating() {
        return zoomAnimating || sizeAnimator != null && sizeAnimator.isRunning();
    }

    @Override
    public void setPortraitMode() {
        portrait = true;
        fitSurface();
    }

    @Override
    public void setLandscapeMode() {
        portrait = false;
        fitSurface();
    }

    @Override
    public void updateOrientationLayout() {
        if (fullScreen) {
            applySize(-1, -1);
        } else {
            fitSurface();
        }
    }

    @Override
    public void updateFocus() {
        containerView.setFocusableInTouchMode(true);
        containerView.requestFocus();
    }

    @Override
    public int getVisibility() {
        // A detached container reports GONE, whatever its own visibility flag says.
        return containerView.getParent() != null ? containerView.getVisibility() : View.GONE;
    }

    @Override
    public int getMediaHeight() {
        // Inline height includes the danmaku block, matching what applySize set.
        return fullScreen ? containerView.getHeight() : containerHeight + getDanmuBlockHeight();
    }

    //==================== controls ====================

    @Override
    public void setTitle(String title) {
        UIUtils.setText(titleView, title);
    }

    void setTitleVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        // Both animators are created once and reused, since titleView is found once at
        // construction.
        if (titleShowAnimator == null) {
            titleShowAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f);
            titleHideAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f);
        }
        // Starts only when the wanted state differs from the current alpha, so repeated calls
        // don't restart a fade.
        if (visible != (titleView.getAlpha() > 0f)) {
            (visible ? titleShowAnimator : titleHideAnimator).start();
        }
    }

    /**
     * compact is the list style: the controls stay hidden and only the thin progress bar shows.
     */
    @Override
    public void setToolbarVisible(boolean visible, boolean compact) {
        if (visible) {
            showControls(false, callback != null && callback.isPlaying());
        } else {
            hideControls();
            // In full screen the thin bar stays hidden whatever compact says.
            UIUtils.setViewVisibility(bottomProgress, compact && !fullScreen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showControls(boolean animate, boolean playing) {
        // After playback ends or while the traffic tip is up, the controls stay hidden so they
        // don't cover the end panels or the tip.
        if (playbackFinished || UIUtils.isViewVisible(trafficTip)) {
            return;
        }
        // Full screen always shows the top bar; inline it shows unless hideBackBtn is set.
        UIUtils.setViewVisibility(topBar, fullScreen || !ctrlFlags.contains(IMediaLayout.CtrlFlag.hideBackBtn)
                ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(middleBar, View.VISIBLE);
        UIUtils.setViewVisibility(bottomBar, View.VISIBLE);
        // Showing the controls hides the thin progress bar that hideControls may have shown.
        UIUtils.setViewVisibility(bottomProgress, View.GONE);
        showPlayButton(true, animate, playing);
        setTitleVisible(true);
    }

    @Override
    public void showControls() {
        showControls(false, callback != null && callback.isPlaying());
    }

    @Override
    public void hideControls() {
        hideToolBar();
        // The thin bar takes the controls' place only inline, in list mode and before playback
        // finishes.
        UIUtils.setViewVisibility(bottomProgress, !fullScreen && listMode && !playbackFinished ? View.VISIBLE : View.GONE);
    }

    void hideToolBar() {
        // alwaysShowBackBtn keeps the top bar inline even with the controls hidden; in full screen
        // it is hidden.
        UIUtils.setViewVisibility(topBar, !fullScreen && ctrlFlags.contains(IMediaLayout.CtrlFlag.alwaysShowBackBtn)
                ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(middleBar, View.GONE);
        UIUtils.setViewVisibility(bottomBar, View.GONE);
        // The clarity list closes with the toolbar, without animation.
        hideClarityList(false);
    }

    @Override
    public boolean isControlsShowing() {
        return UIUtils.isViewVisible(bottomBar);
    }

    void toggleToolBar(View view) {
        // A tap that ends a drag or dismisses the gesture tip does only that, so the drag's
        // release does not also toggle the controls.
        if (dragging || UIUtils.isViewVisible(gestureTip)) {
            dragging = false;
            UIUtils.setViewVisibility(gestureTip, View.GONE);
            return;
        }
        if (!toolBarAllowed || playbackFinished) {
            return;
        }
        // Showing is left to the listener's handleScreenClick; this method only hides, and stops
        // the pending auto-hide when it does.
        if (isControlsShowing()) {
            hideControls();
            cancelAutoHide();
        } else if (callback != null) {
            callback.handleScreenClick(this, view, true, true);
        }
    }

    @Override
    public void startAutoHide() {
        startAutoHide(AUTO_HIDE_DELAY);
    }

    @Override
    public void startAutoHide(long delay) {
        // Starting the timer also ends any seek-bar drag state, so progress and time updates move
        // the bar again.
        progressDragged = false;
        // Earlier timers are removed so only the latest delay counts.
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, delay);
    }

    @Override
    public void cancelAutoHide() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_HIDE_CONTROLS) {
            // Controls auto-hide only while playing or when no listener is set; a paused video
            // keeps them on screen.
            if (callback == null || callback.isPlaying()) {
                hideControls();
            }
        } else if (msg.what == MSG_HIDE_TIP) {
            UIUtils.setViewVisibility(stallTip, View.GONE);
        } else if (msg.what == MSG_REPLAY && callback != null) {
            callback.handleReplayClick();
        }
    }

    @Override
    public void showPlayButton(boolean show, boolean animate, boolean playing) {
        // show drives the middle bar and playing picks the pause or play icon; animate is not
        // used.
        UIUtils.setViewVisibility(middleBar, show ? View.VISIBLE : View.GONE);
        setPlayIconRes(playing ? R.drawable.material_pause : R.drawable.material_play);
    }

    void setPlayIconRes(int resId) {
        if (playButton != null) {
            playButton.setImageResource(resId);
        }
    }

    @Override
    public void setPausedState(boolean paused) {
        setPlayIconRes(paused ? R.drawable.material_play : R.drawable.material_pause);
        // The screen is kept on only while playing.
        setKeepScreenOn(!paused);
    }

    @Override
    public void setPlayButtonEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
    }

    @Override
    public void setPlayable(boolean playable) {
        this.playable = playable;
        if (seekBar != null) {
            seekBar.setEnabled(playable);
        }
        setPlayButtonEnabled(playable);
    }

    private void applyFullScreenUi() {
        if (fullScreenButton != null) {
            fullScreenButton.setImageResource(fullScreen ? R.drawable.material_fullscreen_exit : R.drawable.material_fullscreen);
        }
        // The more button's listener is replaced on every call, with a different listener in full
        // screen than inline.
        click(moreButton, fullScreen ? new MoreClickListener(this) : new DelegateClickListener(this));
        UIUtils.setViewVisibility(moreButton, fullScreen || !listMode ? View.VISIBLE : View.GONE);
        // Back shows in full screen, with alwaysShowBackBtn, or on a detail page without
        // hideBackBtn; in a list without alwaysShowBackBtn it is hidden.
        UIUtils.setViewVisibility(backImage, fullScreen || ctrlFlags.contains(IMediaLayout.CtrlFlag.alwaysShowBackBtn)
                || !(listMode || ctrlFlags.contains(IMediaLayout.CtrlFlag.hideBackBtn)) ? View.VISIBLE : View.GONE);
        // Close shows only inline on a detail page, and only when hideCloseBtn is not set.
        UIUtils.setViewVisibility(closeButton, !fullScreen && !listMode
                && !ctrlFlags.contains(IMediaLayout.CtrlFlag.hideCloseBtn) ? View.VISIBLE : View.GONE);
        // A visible follow button is shown again so setFollowButtonVisibility can switch it to the
        // variant for the new mode.
        if (followPgc != null && UIUtils.isViewVisible(followPgc)) {
            setFollowButtonVisibility(View.VISIBLE);
        }
    }

    //==================== progress and time ====================

    @Override
    public void updateProgress(int percent) {
        // Skipped while the user holds the seek bar, so playback updates don't pull it away from
        // the finger.
        if (progressDragged) {
            return;
        }
        if (seekBar instanceof SSSeekBar) {
            ((SSSeekBar) seekBar).setProgress(percent);
        } else if (seekBar instanceof SeekBar) {
            ((SeekBar) seekBar).setProgress(percent);
        }
        if (bottomProgress instanceof SSProgressBar) {
            ((SSProgressBar) bottomProgress).setProgress(percent);
        }
    }

    @Override
    public void updateTime(long position, long duration) {
        // Duration is stored on every call; the position and both labels wait until the drag ends.
        this.duration = duration;
        if (!progressDragged) {
            this.position = position;
            updateTimeDisplay();
        }
    }

    void updateTimeDisplay() {
        UIUtils.setText(timeText, TimeFormatUtils.formatMillisAsClock(position));
        UIUtils.setText(durationText, TimeFormatUtils.formatMillisAsClock(duration));
    }

    @Override
    public void updateSeekTime(long position) {
        // Marks a drag in progress and shows the target time in the position label; the duration
        // label is left as it is.
        progressDragged = true;
        UIUtils.setText(timeText, TimeFormatUtils.formatMillisAsClock(position));
    }

    @Override
    public void setBufferPercent(int percent) {
        // Kept for seekToPercent, which compares a seek target against it.
        bufferPercent = percent;
        if (seekBar instanceof SSSeekBar) {
            ((SSSeekBar) seekBar).setSecondaryProgress(percent);
        } else if (seekBar instanceof SeekBar) {
            ((SeekBar) seekBar).setSecondaryProgress(percent);
        }
        if (bottomProgress instanceof SSProgressBar) {
            ((SSProgressBar) bottomProgress).setSecondaryProgress(percent);
        }
    }

    /**
     * Moves the bar to percent; true when that is past the buffered part, so playback waits.
     */
    @Override
    public boolean seekToPercent(int percent) {
        // The drag flag is cleared first, otherwise updateProgress would skip the bar update.
        progressDragged = false;
        updateProgress(percent);
        // With 40 buffered, a seek to 60 shows loading and returns true, while a seek to 30
        // returns false and leaves loading alone.
        if (percent > bufferPercent) {
            showLoading();
            return true;
        }
        return false;
    }

    @Override
    public List<SSSeekBar.Mark> getCommodityMarks() {
        return commodityMarks;
    }

    @Override
    public void setCommodityMarks(List<SSSeekBar.Mark> marks) {
        commodityMarks = marks;
        // Invalidated so the bar is drawn again after the marks change.
        if (seekBar != null) {
            seekBar.invalidate();
        }
    }

    //==================== loading, retry, cover, end ====================

    @Override
    public void showLoading() {
        // Loading and retry exclude each other: showLoading hides retry, and showRetry hides
        // loading and the controls.
        UIUtils.setViewVisibility(loadingView, View.VISIBLE);
        UIUtils.setViewVisibility(retryView, View.GONE);
    }

    @Override
    public void hideLoading() {
        UIUtils.setViewVisibility(loadingView, View.GONE);
    }

    @Override
    public void showRetry() {
        hideLoading();
        hideControls();
        UIUtils.setViewVisibility(retryView, View.VISIBLE);
    }

    void dismissRetry() {
        UIUtils.setViewVisibility(retryView, View.GONE);
    }

    @Override
    public void showStallTip() {
        UIUtils.setViewVisibility(stallTip, View.VISIBLE);
        // Each call restarts the timer, so a run of stalls keeps the tip up until 3 seconds after
        // the last one.
        handler.removeMessages(MSG_HIDE_TIP);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, AUTO_HIDE_DELAY);
    }

    @Override
    public void setCover(ImageInfo imageInfo) {
        // A null image leaves the current cover in place.
        if (coverView != null && imageInfo != null) {
            ImageBinder.bindImage(coverView, imageInfo);
        }
    }

    @Override
    public void setCoverImage(ImageInfo coverImage) {
        setCover(coverImage);
    }

    @Override
    public void setCoverVisibility(int visibility) {
        UIUtils.setViewVisibility(coverView, visibility);
    }

    @Override
    public void showEndCover(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
        // The play icon on the cover shows only when the cover is shown after playback has
        // finished.
        UIUtils.setViewVisibility(find(R.id.cover_play_icon), show && playbackFinished ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRenderStart() {
        // First frame rendered: the cover, loading, retry and all end-of-play views are cleared
        // and the finished state is reset.
        playbackFinished = false;
        setCoverVisibility(View.GONE);
        hideLoading();
        dismissRetry();
        resetFinishState();
    }

    @Override
    public void onComplete() {
        playbackFinished = true;
        hideLoading();
        hideControls();
        UIUtils.setViewVisibility(bottomProgress, View.GONE);
        UIUtils.setViewVisibility(stallTip, View.GONE);
        // In the floating window its own replay button appears, shown only when that window is
        // visible.
        UIUtils.setViewVisibility(littleWindowReplay,
                littleWindowLayout != null && UIUtils.isViewVisible(littleWindowLayout) ? View.VISIBLE : View.GONE);
        // Looping replays through a handler message, so the listener's handleReplayClick runs on a
        // later loop turn, after this method has finished hiding things.
        if (loop) {
            handler.sendEmptyMessage(MSG_REPLAY);
        }
    }

    @Override
    public boolean isFinished() {
        return playbackFinished;
    }

    @Override
    public void onReplay() {
        resetFinishState();
        playbackFinished = false;
        setSurfaceVisibility(View.VISIBLE);
        setCoverVisibility(View.GONE);
        UIUtils.setViewVisibility(find(R.id.cover_play_icon), View.GONE);
    }

    @Override
    public void onResume() {
        setSurfaceVisibility(View.VISIBLE);
        updateOrientationLayout();
    }

    @Override
    public void setEndPageData(Object data) {
        endPageData = data;
        // An article with an author fills the follow card; an ad instead rebinds the ad button's
        // click; any other data is only stored.
        if (data instanceof Article && ((Article) data).mPgcUser != null) {
            PgcUser user = ((Article) data).mPgcUser;
            finishFollowLayout.setPgcInfo(user.avatarUrl, user.name, user.description, null);
            // Counts as followed only when the author has an entry and that entry reports
            // subscribed.
            finishFollowLayout.setFollowed(user.entry != null && user.entry.isSubscribed());
        } else if (data instanceof BaseAd && adButton != null) {
            adButton.setOnClickListener(new EmbeddedAdClickListener(this, (BaseAd) data));
        }
    }

    @Override
    public void showEndPanel(boolean recommendShowing) {
        showFinishLayout(recommendShowing);
    }

    /**
     * compact leaves out the author card, so only the share row and replay show.
     */
    void showFinishLayout(boolean compact) {
        // Marks playback finished first, so showControls and toggleToolBar stay off while the
        // panel is up.
        playbackFinished = true;
        hideControls();
        Article article = callback != null ? callback.getArticle() : null;
        // The author panel needs the full style, detail mode and an article with an author;
        // otherwise the plain share panel shows. Each branch hides the other panel.
        if (!compact && !listMode && article != null && article.mPgcUser != null) {
            setEndPageData(article);
            middleShareLayout.refreshShareItems(fullScreen);
            UIUtils.setViewVisibility(detailFinishFollowLayout, View.VISIBLE);
            UIUtils.setViewVisibility(finishShareLayout, View.GONE);
        } else {
            finishShareLayout.showFinish(fullScreen);
            UIUtils.setViewVisibility(finishShareLayout, View.VISIBLE);
            UIUtils.setViewVisibility(detailFinishFollowLayout, View.GONE);
        }
    }

    void resetFinishState() {
        // Hides every end-of-play view, including the banner that setClarityItems may have shown.
        finishShareLayout.hideFinish();
        UIUtils.setViewVisibility(finishShareLayout, View.GONE);
        UIUtils.setViewVisibility(detailFinishFollowLayout, View.GONE);
        UIUtils.setViewVisibility(littleWindowReplay, View.GONE);
        UIUtils.setViewVisibility(bannerView, View.GONE);
    }

    @Override
    public void resetState() {
        // Returns to the pre-play look: flags and counters cleared, progress, buffer and time at
        // zero, the cover shown without its play icon, and no gesture tip. It also runs at
        // construction.
        playbackFinished = false;
        progressDragged = false;
        dragging = false;
        position = 0L;
        duration = 0L;
        bufferPercent = 0;
        resetFinishState();
        hideCommodity();
        dismissRetry();
        dismissTrafficTip();
        // Runs after progressDragged is cleared above, since updateProgress skips its work while
        // that flag is set.
        updateProgress(0);
        setBufferPercent(0);
        updateTimeDisplay();
        setCoverVisibility(View.VISIBLE);
        UIUtils.setViewVisibility(find(R.id.cover_play_icon), View.GONE);
        UIUtils.setViewVisibility(gestureTip, View.GONE);
    }

    @Override
    public void clearVideo() {
        // Hides the whole player and its surface; with autoRelease set it also releases the
        // layout, which detaches it from its parent.
        cancelAutoHide();
        hideLoading();
        hideControls();
        dismissRetry();
        hideCommodity();
        UIUtils.setViewVisibility(bottomProgress, View.GONE);
        UIUtils.setViewVisibility(coverRelatedLayout, View.GONE);
        setSurfaceVisibility(View.GONE);
        containerView.setVisibility(View.GONE);
        if (autoRelease) {
            release();
        }
    }

    @Override
    public void release() {
        cancelAutoHide();
        // Removes every pending message and runnable, including posted animator starts, before
        // stopping the running animators, orientation tracking and the Surface. The view tree is
        // kept, so attachTo can add it again and restart orientation tracking.
        handler.removeCallbacksAndMessages(null);
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }
        if (danmuBlockAnimator != null) {
            danmuBlockAnimator.cancel();
        }
        orientationHelper.disable();
        UIUtils.detachFromParent(containerView);
        releaseSurface();
    }

    @Override
    public void unbindClick() {
        // Drops the external back listener, restores the default one and clears the previous and
        // next tags that setCallback set.
        externalClickRef = null;
        click(backImage, new BackClickListener(this));
        if (prevButton != null) {
            prevButton.setTag(null);
        }
        if (nextButton != null) {
            nextButton.setTag(null);
        }
    }

    //==================== gestures ====================

    void adjustBrightness(float delta, float range) {
        Activity activity = ViewUtils.findActivity(containerView);
        if (activity == null || range <= 0f) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A negative window brightness means the window follows the system setting; 0.5 is used as
        // the starting point then.
        float brightness = params.screenBrightness < 0f ? 0.5f : params.screenBrightness;
        // Moves brightness by delta over range, clamped to 0.01..1; from 0.5, a delta of 200 over
        // a range of 1000 gives 0.3, shown as 30%. A positive delta lowers it.
        brightness = Math.max(0.01f, Math.min(1f, brightness - delta / range));
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
        showGestureTip((int) (brightness * 100) + "%");
    }

    void onVerticalDrag(float distance) {
        if (callback != null) {
            // The listener works out the new volume from the drag distance and the last
            // volumePercent; true marks a drag step and false its end.
            callback.handleVolume(distance, true, volumePercent);
        }
    }

    void onVerticalDragEnd(float distance) {
        if (callback != null) {
            callback.handleVolume(distance, false, volumePercent);
        }
    }

    @Override
    public boolean updateVolume(Context context, int percent) {
        // Clamps to 0..100, so 130 shows 100%; returns true when the tip was hidden before this
        // call.
        volumePercent = Math.max(0, Math.min(100, percent));
        return showGestureTip(volumePercent + "%");
    }

    void onSwipeSeekBegin(int range) {
        if (callback != null) {
            // The three swipe calls differ in distance and flags: begin passes 0 with true and
            // true, a move passes false and false, and the end passes true and false.
            callback.handleTouchProgress(0f, range, true, true);
        }
    }

    void onSwipeSeekEnd(float distance, int range) {
        if (callback != null) {
            callback.handleTouchProgress(distance, range, true, false);
        }
    }

    void onSwipeSeek(float distance, int range) {
        if (callback != null) {
            callback.handleTouchProgress(distance, range, false, false);
        }
    }

    /**
     * Shows the drag target; true for the first step of a drag, so the caller starts counting
     * from the current position.
     */
    @Override
    public boolean updateDragProgress(Context context, boolean forward, boolean fromEdge, long position, long duration) {
        // first is read before dragging is set, so only the first step of a drag returns true.
        boolean first = !dragging;
        dragging = true;
        showGestureTip(TimeFormatUtils.formatMillisAsClock(position) + " / " + TimeFormatUtils.formatMillisAsClock(duration));
        // progressDragged is cleared for one call so updateProgress moves the bar, then set again
        // so playback updates don't move it back; 30000 of 120000 ms gives 25.
        progressDragged = false;
        updateProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
        progressDragged = true;
        return first;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    private boolean showGestureTip(String text) {
        // Returns whether the tip was hidden before this call, which updateVolume passes on to its
        // caller.
        boolean wasHidden = !UIUtils.isViewVisible(gestureTip);
        UIUtils.setText(gestureTip, text);
        UIUtils.setViewVisibility(gestureTip, View.VISIBLE);
        return wasHidden;
    }

    //==================== clarity ====================

    @Override
    public void setClarityList(String clarity, SparseArray<com.ss.ttvideoengine.b.d> videoModels) {
        // The button shows the current clarity name when it is a TextView.
        UIUtils.setText(clarityButton instanceof TextView ? (TextView) clarityButton : null, clarity);
        clarityCount = 0;
        if (clarityContainer == null) {
            return;
        }
        // The list is rebuilt on each call; null entries are skipped and not counted.
        clarityContainer.removeAllViews();
        for (int i = 0; videoModels != null && i < videoModels.size(); i++) {
            com.ss.ttvideoengine.b.d video = videoModels.valueAt(i);
            if (video == null) {
                continue;
            }
            TextView item = (TextView) LayoutInflater.from(clarityContainer.getContext())
                    .inflate(R.layout.video_clarity_item, clarityContainer, false);
            item.setText(VideoClarityUtils.getClarityLabel(video.l));
            // An item is marked selected when its label equals the current clarity name.
            item.setSelected(TextUtils.equals(VideoClarityUtils.getClarityLabel(video.l), clarity));
            // Each item's tag holds its entry, which setSelectedVideo uses to match items.
            item.setTag(video);
            item.setOnClickListener(new TagClickListener(this));
            clarityContainer.addView(item);
            clarityCount++;
        }
        // The button shows only when there is a choice, that is two or more entries.
        UIUtils.setViewVisibility(clarityButton, clarityCount > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getClarityCount() {
        return clarityCount;
    }

    @Override
    public com.ss.ttvideoengine.b.d getSelectedVideo() {
        return selectedVideo;
    }

    /**
     * A non-null view means the user picked this clarity, which the player then applies.
     */
    @Override
    public void setSelectedVideo(com.ss.ttvideoengine.b.d video, View view) {
        // Stored even when null; a null only skips the label and list update.
        selectedVideo = video;
        if (video == null) {
            return;
        }
        String label = VideoClarityUtils.getClarityLabel(video.l);
        UIUtils.setText(clarityButton instanceof TextView ? (TextView) clarityButton : null, label);
        for (int i = 0; clarityContainer != null && i < clarityContainer.getChildCount(); i++) {
            View item = clarityContainer.getChildAt(i);
            // Compared by reference against the tags set in setClarityList, so only that same
            // object is marked selected.
            item.setSelected(item.getTag() == video);
        }
        // A picked item closes the list with animation and asks the listener to apply the clarity;
        // a call with no view only updates the display.
        if (view != null) {
            hideClarityList(true);
            if (callback != null) {
                callback.applyClarity();
            }
        }
    }

    void hideClarityList(boolean animate) {
        // Does nothing when the list is not on screen.
        if (clarityContainer != null && clarityContainer.isShown()) {
            if (animate) {
                animateVisibility(clarityContainer, false);
            } else {
                UIUtils.setViewVisibility(clarityContainer, View.GONE);
            }
        }
    }

    /**
     * Opens or closes the view with a vertical scale from its bottom edge over 150 ms.
     */
    void animateVisibility(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        // Scales Y from 0 to 1 or from 1 to 0, pivoting on the view's bottom edge (1 of its own
        // height); X stays at 1.
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, visible ? 0f : 1f, visible ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(150L);
        // Only closing has an end listener; an opening call does not change the view's visibility
        // itself.
        if (!visible) {
            animation.setAnimationListener(new HideViewOnAnimationEnd(this, view));
        }
        view.startAnimation(animation);
    }

    //==================== danmaku ====================

    @Override
    public ViewGroup getDanmakuContainer() {
        // Falls back to the whole container when there is no danmaku ViewGroup.
        return danmakuView instanceof ViewGroup ? (ViewGroup) danmakuView : containerView;
    }

    @Override
    public DanmakuViewProvider getDanmakuView() {
        return new MediaDanmakuViewProvider(this);
    }

    @Override
    public boolean getTopBarState() {
        // True only with a danmaku module present and danmaku not turned off by the user in the
        // app settings.
        return danmakuService != null && !danmakuSettings.isDanmakuUserDisabled();
    }

    /**
     * compact is the list style without the danmaku switch or input block; danmakuOn shows the
     * danmaku, animated when asked; resize re-applies the container size.
     */
    @Override
    public void updateToolbar(boolean compact, boolean danmakuOn, boolean animate, boolean resize) {
        // The danmaku switch, danmaku area and input block all depend on a danmaku module and the
        // full style.
        boolean allowed = danmakuService != null && !compact;
        UIUtils.setViewVisibility(danmakuSwitch, allowed ? View.VISIBLE : View.GONE);
        // The checked state is set only when it differs from danmakuOn.
        if (danmakuSwitch != null && danmakuSwitch.isChecked() != danmakuOn) {
            danmakuSwitch.setChecked(danmakuOn);
        }
        UIUtils.setViewVisibility(danmakuView, allowed && danmakuOn ? View.VISIBLE : View.GONE);
        if (danmakuCount != null && animate) {
            // The count fades to full opacity when danmaku is on and to half when it is off.
            ValueAnimator fade = ValueAnimator.ofFloat(danmakuCount.getAlpha(), danmakuOn ? 1f : 0.5f);
            fade.addUpdateListener(new AlphaUpdateListener2(this));
            fade.start();
        }
        // The input block is 44 dp inline with danmaku on and 0 otherwise, always 0 in full
        // screen; at density 3 that is 132 pixels.
        int target = allowed && danmakuOn && !fullScreen ? DimenUtils.dpToPx(44f) : 0;
        // Nothing changes when the block already has the target height.
        if (danmuEditBlock != null && ViewUtils.getLayoutHeight(danmuEditBlock) != target) {
            if (danmuBlockAnimator != null) {
                danmuBlockAnimator.cancel();
            }
            // Made visible even when shrinking to 0, so the height change can be seen.
            UIUtils.setViewVisibility(danmuEditBlock, View.VISIBLE);
            if (animate) {
                danmuBlockAnimator = ValueAnimator.ofInt(Math.max(0, ViewUtils.getLayoutHeight(danmuEditBlock)), target);
                danmuBlockAnimator.setDuration(200L);
                danmuBlockAnimator.addUpdateListener(new VolumeUpdateListener(this, target));
                danmuBlockAnimator.addListener(target > 0 ? new ViewAnimationEndListener(this, target, true)
                        : new ClearAnimatorOnEnd(this));
                handler.post(new StartAnimatorsRunnable(this, false, null));
            } else {
                // Without animation the height is set at once, and the danmaku module is attached
                // to the block when it opens.
                UIUtils.setViewSize(danmuEditBlock, -3, target);
                if (target > 0 && danmakuService != null) {
                    danmakuService.attachTo(danmuEditBlock);
                }
            }
        }
        if (callback != null) {
            callback.setDanmakuEnabled(danmakuOn);
        }
        // Re-applies the stored inline size, so the container height picks up the block's current
        // height.
        if (resize) {
            setContainerSize(containerWidth, containerHeight);
        }
    }

    //==================== traffic tip, ad, banner ====================

    @Override
    public boolean showTrafficTip(WeakReference<Context> contextRef, com.ss.ttvideoengine.b.f videoInfo, long itemId) {
        Context ctx = contextRef != null ? contextRef.get() : null;
        // Returns false and shows nothing when the context is gone, the tip view is missing or
        // there is no video info.
        if (ctx == null || trafficTip == null || videoInfo == null) {
            return false;
        }
        com.ss.ttvideoengine.b.d video = VideoClarityUtils.selectVideo(VideoClarityUtils.buildVideoMap(videoInfo));
        long size = video != null ? video.p : 0L;
        // Divides p by 1024*1024 and rounds up, so 5,500,000 gives about 5.2, shown as 6; no
        // chosen entry gives 0.
        int sizeInMB = (int) Math.ceil(size * 1.0 / (1024 * 1024));
        UIUtils.setText(trafficTipText, String.format(ctx.getString(R.string.video_traffic_bytesize_tips), sizeInMB));
        MobileFlowManager flowManager = MobileFlowManager.getInstance();
        // The order button shows only when the flow manager reports support and no active order.
        UIUtils.setViewVisibility(trafficOrderButton, flowManager.isSupport() && !flowManager.isOrderFlow()
                ? View.VISIBLE : View.GONE);
        hideLoading();
        // Loading and controls are hidden, and showControls stays off while the tip is visible.
        hideControls();
        trafficTip.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean isTrafficTipShowing() {
        return UIUtils.isViewVisible(trafficTip);
    }

    @Override
    public void dismissTrafficTip() {
        UIUtils.setViewVisibility(trafficTip, View.GONE);
    }

    @Override
    public void setAdButtonVisible(boolean visible) {
        UIUtils.setViewVisibility(adButton, visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAutoPlayTipVisibility(int visibility) {
        UIUtils.setViewVisibility(autoPlayTip, visibility);
    }

    @Override
    public void setInstalledPackages(Set<String> packages) {
        // The fetch gets the group id, category and package set; its result goes to a
        // DataReadyCallback built on this layout.
        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(getGroupId()));
        params.put("category", getCategoryName());
        new BannerFetchTask(new DataReadyCallback(this), params, packages).start();
    }

    void setClarityItems(BannerItem[] items) {
        // Items are dropped when empty or while playback has not finished; fullScreen picks the
        // value 1 for setData, inline 0.
        if (items == null || items.length == 0 || !playbackFinished) {
            return;
        }
        bannerView.setData(fullScreen ? 1 : 0, items);
        UIUtils.setViewVisibility(bannerView, View.VISIBLE);
    }

    //==================== commodity ====================

    @Override
    public void setCommodityEnabled(boolean enabled) {
        commodityEnabled = enabled;
        UIUtils.setViewVisibility(commodityImage, enabled ? View.VISIBLE : View.GONE);
        // Disabling also hides any card on screen.
        if (!enabled) {
            hideCommodity();
        }
    }

    @Override
    public void setCommodityImage(String imageUrl) {
        if (commodityImage != null && !TextUtils.isEmpty(imageUrl)) {
            ImageBinder.bindImage(commodityImage, new ImageInfo(imageUrl, null));
        }
    }

    @Override
    public boolean showCommodity(Article article, int index) {
        // Returns false and shows nothing when disabled, when the card view is missing, or when
        // index is outside the article's list, such as index 3 of a 3-item list.
        if (!commodityEnabled || commodityContainer == null || article == null || article.mCommodityList == null
                || index < 0 || index >= article.mCommodityList.size()) {
            return false;
        }
        Commodity commodity = article.mCommodityList.get(index);
        if (commodity == null) {
            return false;
        }
        UIUtils.setText(commodityTitle, commodity.mTitle);
        UIUtils.setText(commodityPrice, commodity.mPrice);
        // Log parameters for the card's click are built now and bound to the click listener along
        // with the commodity; JSON failures are swallowed.
        JSONObject params = new JSONObject();
        try {
            params.put("item_id", article.mItemId).put("group_id", article.mGroupId)
                    .put("commodity_id", commodity.mCommodityId).put("section", "player_card");
        } catch (Exception e) {
        }
        commodityContainer.setOnClickListener(new CommodityClickListener(this, params, commodity));
        // Alpha is reset because hideCommodity fades the card to 0.
        commodityContainer.setAlpha(1f);
        commodityContainer.setVisibility(View.VISIBLE);
        commodityShowing = true;
        return true;
    }

    @Override
    public boolean hideCommodity() {
        // Returns false when no card is showing, so repeated calls don't restart the fade; the
        // flag drops at once, before the fade ends.
        if (!commodityShowing) {
            return false;
        }
        commodityShowing = false;
        if (commodityContainer != null) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(commodityContainer, "alpha", 1f, 0f);
            fade.addListener(new HideAnimListener(this));
            handler.post(new StartObjectAnimRunnable(this, fade));
        }
        return true;
    }

    void showSpecialTradeView(SpecialTradeView view) {
        // Marks an overlay as shown, takes the view from any old parent and lays it over the whole
        // container.
        overlayShowing = true;
        view.setFullscreen(fullScreen);
        UIUtils.detachFromParent(view);
        containerView.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //==================== follow ====================

    @Override
    public void setFollowButtonVisibility(int visibility) {
        // Hiding applies to both variants.
        if (visibility != View.VISIBLE) {
            UIUtils.setViewVisibility(followPgcViewB, visibility);
            UIUtils.setViewVisibility(followPgcViewC, visibility);
            return;
        }
        // viewB is used in full screen and viewC inline; only the active one may stay visible.
        View active = fullScreen ? followPgcViewB : followPgcViewC;
        View other = fullScreen ? followPgcViewC : followPgcViewB;
        UIUtils.setViewVisibility(other, View.GONE);
        // The child views and the avatar listener are looked up again only when the active variant
        // changes; followPgc then points to it.
        if (active != null && active != followPgc) {
            followPgc = active;
            followPgcAvatar = active.findViewById(R.id.video_follow_pgc_avatar);
            followPgcText = (TextView) active.findViewById(R.id.video_follow_text_view);
            click(followPgcAvatar, new PgcAvatarClickListener(this));
        }
        // The follow label and avatar are reset only while followState is clear, so a followed
        // state is not overwritten.
        if (followPgcText != null && !followState) {
            followPgcText.setText(R.string.video_detail_pgc_follow);
            UIUtils.setViewVisibility(followPgcAvatar, View.VISIBLE);
        }
        UIUtils.setViewVisibility(active, View.VISIBLE);
    }

    @Override
    public boolean isFollowButtonShowing() {
        return UIUtils.isViewVisible(followPgc);
    }

    /**
     * Shrinks and fades out the shown follow button.
     */
    @Override
    public void hideFollowButton() {
        // Runs once: followState is set before animating, so another call or playFollowAnimation
        // does nothing until updateFollowState(false) clears it.
        if (followState || !isFollowButtonShowing()) {
            return;
        }
        followState = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300L);
        animator.addUpdateListener(new AlphaUpdateListener(this));
        animator.addUpdateListener(new ScaleUpdateListener(this));
        // The full-screen and inline variants get different end listeners.
        animator.addListener(followPgc == followPgcViewB ? new ViewHideAnimListener(this) : new AlphaResetAnimListener(this));
        handler.post(new StartValueAnimRunnable(this, animator));
    }

    /**
     * After a follow: the label fades out, comes back as "followed", then the button fades away.
     */
    void playFollowAnimation() {
        // Needs a bound follow button and label, and does nothing once followState is set.
        if (followPgc == null || followPgcText == null || followState) {
            return;
        }
        followState = true;
        ValueAnimator fadeIn = ObjectAnimator.ofFloat(followPgcText, "alpha", 1f, 0f);
        fadeIn.setDuration(200L);
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1f, 0f);
        fadeOut.setDuration(300L);
        fadeOut.addUpdateListener(new AlphaUpdateListener(this));
        fadeOut.addListener(new FadeOutEndListener(this));
        // The label fade, 1 to 0 over 200 ms, runs first; its end listener receives both
        // animators, and fadeOut carries the 300 ms button fade.
        fadeIn.addListener(new FollowedTextAnimListener(this, fadeIn, fadeOut));
        handler.post(new StartAnimRunnable(this, (ObjectAnimator) fadeIn));
    }

    //==================== IMediaLayout ====================

    @Override
    public boolean isPlaying() {
        return callback != null && callback.isPlaying();
    }

    @Override
    public void setPlayingState(boolean playingState) {
        setPausedState(!playingState);
    }

    @Override
    public View getTopBar() {
        return topBar;
    }

    @Override
    public int getLayoutWidth() {
        return fullScreen ? containerView.getWidth() : containerWidth;
    }

    @Override
    public int getLayoutHeight() {
        return getMediaHeight();
    }

    @Override
    public void setMediaLayoutParams(FrameLayout.LayoutParams params) {
        containerView.setLayoutParams(params);
    }

    @Override
    public FrameLayout.LayoutParams getMediaLayoutParams() {
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        return params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params : null;
    }

    @Override
    public View getMediaView() {
        return containerView;
    }

    @Override
    public View getControlView() {
        return bottomBar;
    }

    @Override
    public void showFullScreen() {
        // Does nothing when already full screen or without a listener; otherwise the request goes
        // to handleFullScreenClick with no view.
        if (!fullScreen && callback != null) {
            callback.handleFullScreenClick(this, null);
        }
    }

    @Override
    public int getMediaViewId() {
        return containerView.getId();
    }

    @Override
    public void resetLayout() {
        resetState();
    }

    @Override
    public void dismissMask() {
        setCoverVisibility(View.GONE);
    }

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        // A non-null listener is held weakly and the back button gets a forwarding listener; null
        // restores the default back listener.
        externalClickRef = listener != null ? new WeakReference<>(listener) : null;
        click(backImage, listener != null ? new ForwardClickListener(this) : new BackClickListener(this));
    }

    /**
     * Shows the next-video cover for the item; its tag lets the click listeners find the item.
     */
    @Override
    public boolean attachHost(AutoPlayCoordinator.AutoPlayItem item) {
        if (coverRelatedLayout == null || item == null) {
            return false;
        }
        // The tag holds the item for the cover's click listeners; returns false when the cover
        // view or item is missing.
        coverRelatedLayout.setTag(item);
        coverRelatedLayout.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void setCallback(LastNextCoordinator.ControlClickListener callback) {
        // One weak reference is shared by both buttons' tags; unbindClick clears them.
        WeakReference<LastNextCoordinator.ControlClickListener> ref = new WeakReference<>(callback);
        if (prevButton != null) {
            prevButton.setTag(ref);
        }
        if (nextButton != null) {
            nextButton.setTag(ref);
        }
    }

    @Override
    public void bindControllerState(SpecialTradeView state) {
        showSpecialTradeView(state);
    }

    @Override
    public void showCloseButton() {
        UIUtils.setViewVisibility(closeButton, View.VISIBLE);
    }

    @Override
    public boolean isFixedSize() {
        return ctrlFlags.contains(IMediaLayout.CtrlFlag.fixedSize);
    }

    @Override
    public void hideBackButton() {
        UIUtils.setViewVisibility(backImage, View.GONE);
    }

    @Override
    public void hideBottomBar() {
        UIUtils.setViewVisibility(bottomBar, View.GONE);
    }

    @Override
    public void setControlsVisible(boolean isControlsVisible, boolean animate) {
        if (isControlsVisible) {
            showControls(animate, isPlaying());
        } else {
            hideControls();
        }
    }

    @Override
    public void setSize(int width, int height) {
        setContainerSize(width, height);
    }

    @Override
    public void setMuted(boolean isMuted) {
        // The layout holds no player; volume goes through the controller.
    }

    @Override
    public void setLoopMode(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setProgress(int position) {
        updateProgress(position);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Autoplay hides the controls and shows the autoplay tip; turning it off only hides the
        // tip.
        if (autoPlay) {
            hideControls();
        }
        UIUtils.setViewVisibility(autoPlayTip, autoPlay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFullScreenMode(boolean isFullScreen) {
        // changed is read before the field is overwritten; the UI is applied on every call, but
        // the change listener fires only on a real switch.
        boolean changed = fullScreen != isFullScreen;
        fullScreen = isFullScreen;
        applyFullScreenUi();
        if (changed) {
            new FullscreenFlagListener(this).onFullscreenChanged(isFullScreen);
        }
    }

    @Override
    public View getCoverView() {
        return coverView;
    }

    @Override
    public int getExtraHeight() {
        // Full screen adds no block height, matching the 0 target updateToolbar uses there.
        return fullScreen ? 0 : getDanmuBlockHeight();
    }

    @Override
    public void setFixedHeight(boolean fixedHeight) {
        // Changes ctrlFlags in place; isFixedSize reads the result.
        if (fixedHeight) {
            ctrlFlags.add(IMediaLayout.CtrlFlag.fixedSize);
        } else {
            ctrlFlags.remove(IMediaLayout.CtrlFlag.fixedSize);
        }
    }

    @Override
    public void setListMode(boolean listMode) {
        // Re-applies the current flags with the new mode, which also refreshes the full-screen
        // buttons.
        setStyle(listMode, ctrlFlags);
    }

    /**
     * The small floating window: controls hidden, its own replay layer in use.
     */
    @Override
    public void setFloatingMode(boolean floating) {
        if (floating) {
            hideControls();
        }
        UIUtils.setViewVisibility(littleWindowLayout, floating ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetFloatingState() {
        UIUtils.setViewVisibility(littleWindowReplay, View.GONE);
    }

    @Override
    public void setZoomAnimating(boolean animating) {
        zoomAnimating = animating;
        // Starting a zoom hides the controls; onDetailShow clears the flag again.
        if (animating) {
            hideControls();
        }
    }

    @Override
    public void onDetailShow() {
        // End of a transition: clears zoomAnimating and refits the surface to the current area.
        zoomAnimating = false;
        fitSurface();
    }

    @Override
    public void onTransitionStart() {
        setZoomAnimating(true);
    }

    @Override
    public void setEmbeddedAdClickListener(View.OnClickListener listener) {
        // null restores the default ad listener.
        click(adButton, listener != null ? listener : new ActionClickListener(this));
    }

    @Override
    public void setLastNextEnabled(boolean lastEnabled, boolean nextEnabled) {
        if (prevButton != null) {
            prevButton.setEnabled(lastEnabled);
        }
        if (nextButton != null) {
            nextButton.setEnabled(nextEnabled);
        }
    }

    @Override
    public boolean isOverlayShowing() {
        return overlayShowing;
    }

    @Override
    public void setOverlayShowing(boolean showing) {
        // This setter, setSpecialTradeShowing and showSpecialTradeView all drive the same flag.
        overlayShowing = showing;
    }

    @Override
    public void setSpecialTradeShowing(boolean showing) {
        overlayShowing = showing;
    }

    @Override
    public void updateFollowState(boolean followed) {
        if (finishFollowLayout != null) {
            finishFollowLayout.setFollowed(followed);
        }
        // A follow hides the button through hideFollowButton, which sets followState; an unfollow
        // clears followState so the follow label can show again.
        if (followed) {
            hideFollowButton();
        } else {
            followState = false;
        }
    }

    @Override
    public void updateSubscribeState(boolean subscribed) {
        updateFollowState(subscribed);
    }

    @Override
    public void onDanmakuSent() {
        // After danmaku input is sent or cancelled, the controls hide after the usual delay.
        startAutoHide();
    }

    @Override
    public void onDanmakuInputCancelled() {
        startAutoHide();
    }
}
