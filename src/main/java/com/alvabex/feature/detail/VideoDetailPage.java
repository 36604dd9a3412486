/*
 * Shows a video's detail page on top of the feed and reuses the feed's player. show2 reads the
 * launching intent and its payload through parseDetailArgs and parseBundleArgs to resolve the
 * article from explicit ids, the feed cache, a shared cell or the saved list state.
 * canRecordProgress2 then places the player over the source cell and starts or resumes it, before
 * the detail content is attached or fetched through DetailDataLoader and the enter animation runs.
 * The identity fields, transitionInfo and layoutBounds filled during show2 are read again by
 * dismiss2, which sizes the player back to the cell and plays the exit animation; onDismiss
 * releases the controller and reset clears per-show state so the same page object can be shown
 * again. The floating callbacks shrink the video holder into a small corner window, slide and fade
 * it, and restore or close it.
 */
package com.alvabex.feature.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.article.common.monitor.PageLaunchMonitor;
import com.bytedance.article.common.monitor.StartupTimer;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.detail.presenter.DetailDataLoader;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.widget.DeleteView;
import com.ss.android.action.ActionHandler;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.page.PageVisibilityListener;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.FollowTabFragment;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingPlayListener;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.FilterWord;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.ui.AnimatorEndListener;
import com.ss.android.article.base.ui.CommonLoadingView;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.VideoContainerLayout;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.module.danmaku.DanmakuActionState;
import com.ss.android.module.danmaku.DanmakuListView;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.detail.VideoHost;
import com.ss.android.module.feed.FeedListState;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.ui.FeedImageUtils;
import com.ss.android.module.video.VideoCellInfo;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.module.video.api.VideoDetailCallback;
import com.ss.android.newmedia.message.MobileNetworkPush;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailPage extends BasePage implements DetailView, FloatingPlayListener,
        ResumableContext, VideoHost {
    /**
     * Floating-window size in dp, 160 by 90, that onFloatingStart gives the video holder; the
     * slide-alpha math in onFloatingStateChanged and updateSlideAlpha divides pixel distances by
     * the same 160.
     */
    private static final int LAYOUT_WIDTH = 160;
    private static final int LAYOUT_HEIGHT = 90;
    /**
     * Window width plus an 8 dp gap, so 168 dp; the shrink animator ends at screen width minus
     * this, the same 168 dp the floating code subtracts to get the window's resting left edge.
     */
    private static final int TARGET_WIDTH = LAYOUT_WIDTH + 8;
    /**
     * Set as the listener of each controller that getVideoController2 resolves.
     */
    final IXGVideoController.VideoControllerListener videoControllerListener = new VideoCloseListener(this);
    protected int aggrType;
    /**
     * Screen positions captured in show2 for non-inline pages, used as the enter animation's start
     * offset and refreshed by dismiss2 for the exit; inline pages leave it null, and reset clears
     * it.
     */
    protected LayoutBounds layoutBounds;
    protected Article article;
    /**
     * Created once by ensurePresenter and kept across shows.
     */
    DetailDataLoader detailPresenter;
    FrameLayout contentContainer;
    CommonLoadingView loadingView;
    Context appContext;
    VideoDetailContentView detailContentView;
    MotionFrameLayout videoHolder;
    IXGVideoController videoController;
    /**
     * Source feed cell for the transition; parseDetailArgs keeps it only when it carries both a
     * cell ref and a view ref, and inline pages leave it null. Its view gives the player's start
     * and end size; position and offset stand in for width and height when the view is gone.
     */
    public VideoCellInfo transitionInfo;
    private DanmakuListView danmakuManager;
    protected String downloadAppExtra;
    protected long groupId;
    protected long itemId;
    protected long adId;
    /**
     * True when the intent names the item by group and item id; false when the article comes from
     * a little-window cell, the shared related-video cell or the saved feed list state.
     * parseBundleArgs, updateVideoFlag, reloadDetail and exitDetail branch on it.
     */
    protected boolean useSingleId;
    /**
     * Set by show2 after it starts loading and by dismiss2; isShowing can be true only while this
     * is false, which lets loadDetailWhenReady tell the pass inside show2 from later calls.
     */
    boolean pageShown;
    boolean messageMute;
    MobileNetworkPush messageObj;
    private long dongtaiId;
    private boolean articleDeleted;
    private String deletedTip;
    private boolean isVideoArticle;
    private DeleteView deleteView;
    private Bundle arguments;
    /**
     * Set when the detail is ready after the show pass; onShow clears it and attaches the content
     * then.
     */
    private boolean pendingContentAttach;
    /**
     * Whether onShow placed the danmaku view in the page root; onDismiss moves it back to the
     * video view only when set.
     */
    private boolean danmakuAttached;
    /**
     * Read from the bundle; selects the zoom enter animation, full-width sizing in
     * canRecordProgress2 and re-pointing the cell's view ref at the player in parseBundleArgs.
     */
    private boolean littleWindowStyle;
    private ValueAnimator shrinkAnimator;
    private ValueAnimator offsetAnimator;
    /**
     * 1 is inline (see isInlineMode); any other value takes the transition path from a feed cell.
     */
    private int displayMode;
    /**
     * Supplied through setVideoController; preferred over the provider's shared controller outside
     * inline mode.
     */
    private IXGVideoController externalVideoController;
    protected int groupFlags;
    protected int articleType;
    protected long flags;
    protected long fromGid;
    protected String category;
    protected int listType;
    protected String detailSource;
    /**
     * 1 by default; 0 makes parseBundleArgs read the previous task id and intent, which exitDetail
     * uses to go back to that task.
     */
    protected int stayTaskType;
    protected String extJson;
    protected int previousTaskId;
    protected String previousTaskIntent;
    protected boolean isJumpComment;
    /**
     * Holds this page weakly; handed to the data loader along with presenterCallback.
     */
    private final WeakHandler presenterHandler = new WeakHandler(this);
    DetailDataLoader.DetailDataListener presenterCallback = new DetailPresenterCallback(this);

    /**
     * These defaults are the values reset restores for the same fields, so a new page and a reused
     * one start alike; offsetAnimator is the exception, which reset leaves alone.
     */
    public VideoDetailPage(Activity activity) {
        super(activity);

        displayMode = 0;
        groupFlags = 0;
        articleType = -1;
        detailSource = null;
        stayTaskType = 1;
        extJson = null;
        previousTaskId = -1;
        previousTaskIntent = null;
        isJumpComment = false;
        offsetAnimator = null;
    }

    @Override
    public FrameLayout getVideoContainer() {
        return getVideoHolder();
    }

    @Override
    public void setActivityListener(LifecycleCallbacks listener) {
        addLifecycleCallbacks(listener);
    }

    @Override
    public void setPageVisibilityListener(PageVisibilityListener listener) {
        addLifecycleCallbacks(listener);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.view_video_detail_page, null);
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        // The page itself is the Context used for resources, sizes and events; it must be set
        // before parseBundleArgs reads the deleted-article text through it.
        appContext = this;
        bindViews();
        bindRetryListener();
    }

    private void bindViews() {
        videoHolder = (MotionFrameLayout) findView(R.id.detail_video_holder);
        // Raised above its siblings so the player draws over the content container while both
        // animate.
        videoHolder.bringToFront();

        deleteView = (DeleteView) findView(R.id.delete_layout);
        loadingView = (CommonLoadingView) findView(R.id.detail_error_view);
        contentContainer = (FrameLayout) findView(R.id.detail_content_container);
        contentContainer.setBackgroundResource(ColorUtils.getThemedRes(R.color.detail_activity_bg_color));
    }

    private void bindRetryListener() {
        loadingView.setOnRetryClickListener(new ActionClickListener2(this));
    }

    public boolean isInlineMode() {
        return displayMode == 1;
    }

    /**
     * Built on first need with the category and adId current at that moment; later shows reuse it
     * even if those fields have changed.
     */
    void ensurePresenter() {
        if (detailPresenter == null) {
            detailPresenter = new DetailDataLoader(
                    category,
                    "",
                    null, adId, presenterCallback, presenterHandler, 0);
        }
    }

    /**
     * Parses the arguments, starts or resumes the shared player, reports the visit, attaches or
     * fetches the detail, lays out the holder and runs the enter animation. A failure in the first
     * two steps resets the page and returns before any layout work.
     */
    @Override
    public void show2() {
        // parseDetailArgs fills the identity fields and transitionInfo that the rest of this
        // method reads.
        if (!parseDetailArgs(getPendingResult())) {
            reset();
            return;
        }
        boolean inlineMode = isInlineMode();
        // Outside inline mode the player must end up over the source cell playing this video;
        // canRecordProgress2 arranges that and returns false when it cannot, for example for an
        // empty video id or a source view that is gone while another video is active.
        if (!inlineMode && !canRecordProgress2(transitionInfo)) {
            reset();
            return;
        }

        // 内嵌接口处理
        if (inlineMode && article != null) {
            // Inline pages size the player to the full screen width with a height from the
            // article's image info, keeping the default ratio unless a dongtai id is set.
            int videoWidth = UIUtils.getScreenWidth(this);
            int videoHeight = FeedImageUtils.computeImageHeight(article.mVideoImageInfo,
                    videoWidth, false, UIUtils.getScreenHeight(this));
            boolean keepDefaultRatio = dongtaiId <= 0;
            IMediaLayout controller = getVideoController2().getMediaLayout();
            VideoLayoutUtils.bindVideoLayout(controller, article, getVideoHolder(),
                    videoWidth, videoHeight, keepDefaultRatio, false);

            Activity activity = getActivity();
            // Resumes the postponed activity enter transition once AvatarOpener.bind reports
            // success for the player's cover view.
            if (controller != null && AvatarOpener.bind(activity,
                    ObjectUtils.castTo(controller.getCoverView(), AsyncImageView.class),
                    "video_detail_cover")) {
                ActivityCompat.startPostponedEnterTransition(activity);
            }
        }

        // Inline pages drop the container background; only non-inline entries log enter and
        // go_detail here.
        if (inlineMode) {
            contentContainer.setBackgroundResource(0);
        } else {
            reportEnter();
            reportGoDetail(new ItemIdInfo(groupId, itemId, aggrType), adId);
        }

        bindRetryListener();

        // A known article with valid video info goes to loadDetailWhenReady; otherwise the loading
        // view shows and the loader fetches the details.
        if (article != null && checkVideoArticle()) {
            loadDetailWhenReady();
        } else {
            loadingView.showLoading();
            ensurePresenter();
            // With explicit ids the loader gets a stub Article built from them and no source
            // article; on the list path parseBundleArgs only succeeds with a non-null article,
            // which is passed as both.
            if (useSingleId) {
                String id = Article.buildKey(groupId, itemId);
                Article stub = new Article(groupId, itemId, aggrType);
                detailPresenter.loadDetail(id, null, stub);
            } else {
                detailPresenter.loadDetail(article.getItemKey(), article, article);
            }
        }

        // Set only after loading starts: a loadDetailWhenReady call made above still sees
        // isShowing true and attaches at once, while later calls defer the attach to onShow.
        pageShown = true;
        UIUtils.updateLayout(videoHolder, -3, ViewGroup.LayoutParams.WRAP_CONTENT);

        updateControllerStyle(false);
        // Captures the holder and player positions before the holder's margins are zeroed below;
        // totalOffset is where the enter animation starts and the exit animation ends.
        if (!inlineMode) {
            layoutBounds = new LayoutBounds();
            layoutBounds.holderTop = DimenUtils.getScreenTop(videoHolder);
            layoutBounds.holderBottom = DimenUtils.getScreenBottom(videoHolder);
            IMediaLayout controller = getVideoController2().getMediaLayout();
            if (controller != null) {
                layoutBounds.videoTop = DimenUtils.getScreenTop(controller.getLayoutView());
            }
            // For example holderTop 200 and videoTop 300 give 500; with a translucent 60 px status
            // bar the subtraction below leaves 440.
            layoutBounds.totalOffset = layoutBounds.videoTop + layoutBounds.holderTop;
            UIUtils.updateLayoutMargin(videoHolder, -3, 0, -3, 0);
        }

        // With a translucent status bar the player is pushed below it, and the animation distance
        // shrinks by the same amount.
        if (StatusBarUtils.isStatusBarTranslucent(getActivity())) {
            int top = UIUtils.getStatusBarHeight(this);
            setVideoTopMargin(top);
            if (layoutBounds != null)
                layoutBounds.totalOffset -= top;
        } else {
            setVideoTopMargin(0);
        }

        StatusBarUtils.onEnterDetail(getActivity());

        // play enter anim
        playExpandAnim(layoutBounds == null ? 0 : layoutBounds.totalOffset, new ShowAnimationListener(this));

        // danmaku
        IMediaLayout controller = getVideoController2().getMediaLayout();
        // Binds danmaku state to the player's danmaku controller; the controller and the listener
        // are held through weak references so the state does not keep them reachable.
        if (controller != null) {
            DanmakuActionState actionState = new DanmakuActionState();
            actionState.controllerRef = new WeakReference<>(getVideoController2());
            actionState.listViewRef = new WeakReference<>(this.danmakuManager = new DanmakuVisibilityListener(this));
            if (controller.getDanmakuContext() != null) {
                ModuleContainer.getModule(DanmakuModule.class)
                        .bindState(controller.getDanmakuContext().getController(), actionState);
            }
        }
    }

    /**
     * Inline pages skip the animation and call the adapter at once; little-window pages zoom from
     * the source cell; others slide the holder and content container from offset to 0 over 500 ms
     * while the container's vertical scale grows from 0 to 1.
     */
    private void playExpandAnim(int offset, AnimatorEndListener adapter) {
        UIUtils.setViewVisibility(contentContainer, View.VISIBLE);
        if (isInlineMode()) {
            if (adapter != null)
                adapter.onAnimationEnd(null);
        } else if (littleWindowStyle) {
            VideoContainerLayout canvas =
                    getVideoView() instanceof VideoContainerLayout ? (VideoContainerLayout) getVideoView() : null;
            // transitionInfo is set here, since non-inline show2 only gets this far after
            // canRecordProgress2 succeeded with it. When the video view is not a
            // VideoContainerLayout, canvas is null and startZoomAnimation returns without
            // starting.
            startZoomAnimation(appContext, transitionInfo.viewRef.get(), detailContentView, canvas, adapter);
        } else {
            ObjectAnimator translation =
                    ObjectAnimator.ofFloat(videoHolder, "translationY", new float[]{offset, 0});
            // Scaling from the top edge makes the content grow downward from under the player.
            contentContainer.setPivotY(0);
            ObjectAnimator container = ObjectAnimator.ofPropertyValuesHolder(contentContainer,
                    PropertyValuesHolder.ofFloat("translationY", offset, 0),
                    PropertyValuesHolder.ofFloat("scaleY", 0F, 1F));

            AnimatorSet animatorSet = new AnimatorSet();

            int screenWidth = UIUtils.getScreenWidth(appContext);
            Pair<Boolean, Double> videoSizeObj = VideoLayoutUtils.getVideoProportion(article);
            boolean hasExpand = VideoLayoutUtils.isNarrowRatio(screenWidth, getVideoController2().getVideoHeight());
            // The default ratio is kept when jumping to comments, when a dongtai id is set, or
            // when the video's proportion cannot be used.
            boolean keepDefaultRatio = isJumpComment || dongtaiId > 0 || !videoSizeObj.first.booleanValue();
            if (Logger.debug()) {
                Logger.d("VideoDetailPage", "doExpandAnim:hasExpand = " + hasExpand + ", keepDefaultRatio = " + keepDefaultRatio
                        + ", supportZoom = " + videoSizeObj.first + ", ratio = " + videoSizeObj.second);
            }

            // Height is animated in two cases: a narrow player keeping the default ratio grows to
            // width / 1.7777..., and a player that is not narrow and may use its own ratio moves
            // to width / ratio. On a 1080 px screen the first gives 607 px, and a ratio of 1.0 in
            // the second gives 1080 px.
            if ((hasExpand && keepDefaultRatio) ||
                    (!hasExpand && !keepDefaultRatio && videoSizeObj.first.booleanValue())) {
                int videoHeight = getVideoController2().getVideoHeight();
                int expectedHeight = (int) (screenWidth / (hasExpand ? 1.7777777777777777D : videoSizeObj.second));
                ValueAnimator animator = ValueAnimator.ofInt(videoHeight, expectedHeight);
                animator.addUpdateListener(new ProgressAnimatorListener(this));
                animatorSet.playTogether(translation, container, animator);
            } else {
                animatorSet.playTogether(translation, container);
            }
            // AlphaAnimatorListener receives adapter, so the caller's end callback runs through
            // it.
            animatorSet.addListener(new AlphaAnimatorListener(this, adapter));
            animatorSet.setDuration(500).setInterpolator(createInterpolator());
            animatorSet.start();
        }
    }

    private Interpolator createInterpolator() {
        return new FastOutSlowInInterpolator();
    }

    // 可以在这里挂载danmaku control view
    @Override
    public void onShow() {
        super.onShow();

        // Finishes an attach that loadDetailWhenReady deferred because the page was past its show
        // pass.
        if (pendingContentAttach) {
            pendingContentAttach = false;
            attachDetailContent();
        }

        if (videoHolder != null) {
            videoHolder.setBackgroundResource(R.color.black);
        }

        IMediaLayout controller = videoController != null ? videoController.getMediaLayout() : null;

        if (controller != null) {
            controller.onDetailShow();
        }

        // The danmaku view goes into the page root, below the video holder; danmakuAttached
        // records whether the module placed it, for onDismiss.
        if (videoController != null && videoController.isDanmakuEnabled()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.detail_video_holder);
            if (controller != null) {
                danmakuAttached = ModuleContainer.getModule(DanmakuModule.class).showDanmakuView(controller.getDanmakuContext(), article,
                        (ViewGroup) findView(R.id.video_detail_page_root), false, params);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoCategoryManager.getInstance().setTriggerAutoRefresh(category, false);
    }

    /**
     * pendingResult pairs the launching Intent with a payload: a VideoCellInfo for the transition
     * path, or an Article for inline pages. Returns false when the intent, its extras or the
     * payload don't qualify.
     */
    private boolean parseDetailArgs(Pair<Intent, ?> pendingResult) {
        if (pendingResult == null || pendingResult.first == null) {
            return false;
        } else {
            // Must be stored before parseBundleArgs, which reads it through getArguments.
            arguments = pendingResult.first.getExtras();
            if (!parseBundleArgs()) {
                return false;
            }

            // Ad detail pages narrow the slide-back edge to 30dp.
            if (adId > 0L) {
                setEdgeSize(DimenUtils.dp2px(30F));
            }

            boolean result;
            // Switched after parseBundleArgs, which sets displayMode from the bundle.
            switch (displayMode) {
                case 1:
                    result = true;
                    break;
                default:
                    if (pendingResult.second == null || !VideoCellInfo.class.isInstance(pendingResult.second)) {
                        result = false;
                    } else {
                        VideoCellInfo info = (VideoCellInfo) pendingResult.second;
                        transitionInfo = info;
                        // A payload without a cell ref or view ref is dropped, so transitionInfo
                        // is either complete or null.
                        result = transitionInfo.cellRef != null && transitionInfo.viewRef != null;
                        if (!result) {
                            transitionInfo = null;
                        }
                    }
                    break;
            }

            return result;
        }
    }

    /**
     * Puts the shared player over the source cell and starts, resumes or keeps playback of the
     * article's video. Returns false without an article, payload or video id, or when this video
     * is not already active and the source view is gone; on success it attaches the controller to
     * this host and starts the layout's transition.
     */
    private boolean canRecordProgress2(VideoCellInfo info) {
        boolean result = true;
        if (article == null || info == null) {
            return false;
        } else {
            Article article = this.article;
            IXGVideoController controller = getVideoController2();
            String currentVid = article.mVid;
            View parentView = info.viewRef.get();
            int videoWidth;
            int videoHeight;
            if (littleWindowStyle) {
                videoWidth = UIUtils.getScreenWidth(appContext);
                Pair<Boolean, Double> videoSizeObj = VideoLayoutUtils.getVideoProportion(this.article);
                // Little-window pages use the full screen width and a height from the video's
                // ratio, or from 1.7777... when the ratio is not usable; a 1080 px screen then
                // gives 1080 by 607.
                videoHeight = (int) (videoWidth / (videoSizeObj.first.booleanValue() ?
                        videoSizeObj.second.doubleValue() : 1.7777777777777777D));
                if (littleWindowStyle) {
                    IMediaLayout layout = controller.getMediaLayout();
                    FrameLayout.LayoutParams params = null;
                    if (layout != null)
                        params = layout.getLayoutParams();
                    if (params != null) {
                        params.width = videoWidth;
                        params.height = videoHeight;
                        layout.setLayoutParams(params);
                    }
                }
            } else {
                // Otherwise the source view's size; when the weak ref has cleared, position and
                // offset carry the width and height, as onArticleClick stores them.
                videoWidth = parentView != null ? parentView.getWidth() : info.position;
                videoHeight = parentView != null ? parentView.getHeight() : info.offset;
            }

            Runnable playRunnable = null;
            // An empty video id fails. The same video already playing or preparing needs no new
            // start, and a paused one gets PauseVideoRunnable.
            if (TextUtils.isEmpty(currentVid)) {
                result = false;
            } else if (controller.isVideoPlaying() && TextUtils.equals(controller.getVideoId(), currentVid)) {
                // already playing this video
            } else if (controller.isVideoPaused() && TextUtils.equals(controller.getVideoId(), currentVid)) {
                playRunnable = new PauseVideoRunnable(this, controller);
            } else if (controller.isVideoPreparing() && TextUtils.equals(controller.getVideoId(), currentVid)) {
                // already preparing this video
            } else if (parentView != null) {
                IMediaLayout controllerParams = controller.getMediaLayout();
                VideoLayoutUtils.bindVideoLayout(controllerParams, this.article, videoHolder,
                        videoWidth, videoHeight, false, false);

                if (controllerParams != null) {
                    FrameLayout.LayoutParams params = controllerParams.getLayoutParams();
                    if (params != null) {
                        int[] location = new int[2];
                        parentView.getLocationInWindow(location);
                        int[] holderLocation = new int[2];
                        videoHolder.getLocationInWindow(holderLocation);
                        // The gap between the source view and the holder in window coordinates
                        // places the player over the cell; a cell at y 900 with the holder at y
                        // 100 gives a top margin of 800.
                        params.topMargin = location[1] - holderLocation[1];
                        params.leftMargin = location[0];
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        controllerParams.setLayoutParams(params);
                    }
                }
                playRunnable = new PlayVideoRunnable(this, controller, article,
                        currentVid, videoWidth, videoHeight);
            } else {
                result = false;
            }

            // The runnable goes through runIfNetworkAvailable with adId and the group id, which is
            // 0 without an article.
            if (playRunnable != null) {
                long idToCheck = this.article == null ? 0 : this.article.mGroupId;
                VideoLayoutUtils.runIfNetworkAvailable(appContext, adId, idToCheck, new NetworkCheckCallback(this, playRunnable));
            }

            // Also reached for a video already playing or preparing, where no runnable was made.
            if (result) {
                controller.setHostDetached(false);
                IMediaLayout layout = controller.getMediaLayout();
                if (layout != null)
                    layout.onTransitionStart();
            }

            return result;
        }
    }

    boolean isRelatedClick() {
        return "click_related".equals(detailSource) || "click_subv_hashtag".equals(detailSource);
    }

    @Override
    public void setVideoController(IXGVideoController controller) {
        externalVideoController = controller;
    }

    /**
     * Resolves the controller once and caches it until onDismiss clears videoController. Inline
     * pages create their own controller in the holder and register it with the provider; other
     * pages take the external controller if set, else the provider's shared one, restyling an
     * existing media layout or creating one in the holder.
     */
    public IXGVideoController getVideoController2() {
        if (videoController == null) {
            IXGVideoController controller;

            if (isInlineMode()) {
                controller = ModuleContainer.getModule(VideoControllerProvider.class)
                        .createVideoControllerWithStyle(activity, getVideoHolder(), false, buildControllerStyles(false));
                ModuleContainer.getModule(VideoControllerProvider.class).setVideoController(controller);
            } else {
                if (externalVideoController != null) {
                    controller = externalVideoController;
                } else {
                    controller = ModuleContainer.getModule(VideoControllerProvider.class).getVideoController();
                }

                IMediaLayout layout = controller.getMediaLayout();
                // The default ratio is kept unless the page is fullscreen.
                boolean keepDefaultRatio = !isFullscreen();
                if (layout != null) {
                    controller.updateStyle(keepDefaultRatio, buildControllerStyles(keepDefaultRatio));
                    layout.setListMode(false);
                } else {
                    controller.initMediaView(appContext, getVideoHolder(),
                            keepDefaultRatio, buildControllerStyles(keepDefaultRatio));
                }
            }

            controller.setVideoControllerListener(videoControllerListener);
            videoController = controller;
        }
        return videoController;
    }

    private void updateControllerStyle(boolean keepDefaultRatio) {
        if (videoController != null) {
            videoController.updateStyle(keepDefaultRatio, buildControllerStyles(keepDefaultRatio));
        }
    }

    /**
     * true yields the set that hides the back button, false the set that always shows it; both
     * hide the close button, always show the media view and fix the size.
     */
    private EnumSet<IXGVideoController.VideoControllerStyle> buildControllerStyles(boolean inline) {
        return inline ? EnumSet.of(IXGVideoController.VideoControllerStyle.Style_hideCloseBtn, IXGVideoController.VideoControllerStyle.Style_hideBackBtn, IXGVideoController.VideoControllerStyle.Style_alwaysShowMediaView, IXGVideoController.VideoControllerStyle.Style_fixedSize) : EnumSet.of(IXGVideoController.VideoControllerStyle.Style_hideCloseBtn, IXGVideoController.VideoControllerStyle.Style_alwaysShowBackBtn, IXGVideoController.VideoControllerStyle.Style_alwaysShowMediaView, IXGVideoController.VideoControllerStyle.Style_fixedSize);
    }

    /**
     * Returns the cached controller without creating one, so it is null before getVideoController2
     * runs and after onDismiss.
     */
    @Override
    public IXGVideoController getVideoController() {
        return videoController;
    }

    /**
     * Reads the bundle into the page's fields and resolves the article. Explicit-id bundles need a
     * positive group id; list bundles need an allowed list type and then an article from a
     * little-window cell, the shared related-video cell or the saved list state at its offset.
     * Returns false when nothing resolves, and fields already assigned keep their values until
     * reset.
     */
    private boolean parseBundleArgs() {
        Bundle bundle = getArguments();
        if (bundle == null)
            return false;
        displayMode = bundle.getInt("detail_page_display_mode", 0);
        boolean fromNotification = bundle.getBoolean("from_notification", false);
        extJson = bundle.getString("gd_ext_json");
        category = bundle.getString("category");
        messageMute = bundle.getBoolean("message_mute", false);
        littleWindowStyle = bundle.getBoolean("little_window_style", false);

        // An explicit detail_source wins; a notification without one counts as click_apn.
        if (bundle.containsKey("detail_source")) {
            detailSource = bundle.getString("detail_source");
        } else if (fromNotification) {
            detailSource = "click_apn";
        }

        if (fromNotification) {
            messageObj = MobileNetworkPush.parse(bundle.getString("message_obj"));
        }

        if (bundle.containsKey("stay_tt")) {
            stayTaskType = bundle.getInt("stay_tt");
            if (stayTaskType == 0) {
                previousTaskId = bundle.getInt("previous_task_id");
                previousTaskIntent = bundle.getString("previous_task_intent");
            }
        }


        useSingleId = bundle.getBoolean("view_single_id", false);
        isJumpComment = bundle.getBoolean("is_jump_comment", false);
        dongtaiId = bundle.getLong("dongtai_id", 0L);

        AppData appData = AppData.getInstance();
        // Read on each parse; markArticleDeleted writes it into the article's title.
        deletedTip = appContext.getString(R.string.info_article_deleted);
        if (useSingleId) {
            groupId = bundle.getLong("group_id", 0L);
            itemId = bundle.getLong("item_id", 0L);
            aggrType = bundle.getInt("aggr_type", 0);


            flags = bundle.getLong("flags", 0L);
            // Packed flags map onto group flags bit by bit and set articleType from bit 0; for
            // example 0x10041 gives groupFlags 0x20040 and articleType 1. The bits are ORed onto
            // groupFlags, which the constructor and reset set to 0.
            if (flags != 0L) {
                if ((flags & 0x10000L) > 0)
                    groupFlags = groupFlags | 0x20000;
                if ((flags & 0x40L) > 0)
                    groupFlags = groupFlags | 0x40;
                if ((flags & 0x40000L) > 0)
                    groupFlags = groupFlags | 0x40000;
                articleType = (int) (flags & 0x1);
            } else {
                groupFlags = bundle.getInt("group_flags", 0);
                articleType = bundle.getInt("article_type", -1);
            }

            // Checked after the flag fields are set, so a failing bundle still leaves them
            // assigned.
            if (this.groupId <= 0L)
                return false;

            fromGid = bundle.getLong("from_gid", 0L);
            adId = bundle.getLong("ad_id", 0L);
            if (adId > 0L)
                downloadAppExtra = bundle.getString("bundle_download_app_extra");

            String itemKey = Article.buildKey(this.groupId, this.itemId);
            // The feed cache is consulted only with a positive item id.
            if (itemId > 0L)
                article = FeedCacheManager.getInstance().getArticle(itemKey);

            Pair result = getPendingResult();
            // Inline pages may carry the Article itself as the payload when the cache has none.
            if (isInlineMode() && article == null && result != null && result.second instanceof Article) {
                article = (Article) result.second;
            }

            // A found article's own flags and type override what the bundle said.
            if (this.article != null) {
                groupFlags = article.mGroupFlags;
                articleType = article.mArticleType;
            }
        } else {
            listType = bundle.getInt("list_type", 0);
            // Allowed list types are 1, 3, 6, 7, 8, 10 and 11, the same ones getEnterFrom maps to
            // a click source; type 1 also needs a category.
            if (listType != 1 &&
                    listType != 6 &&
                    listType != 7 &&
                    listType != 3 &&
                    listType != 8 &&
                    listType != 10 &&
                    listType != 11) {
                return false;
            }

            if (listType == 1) {
                if (StringUtils.isEmpty(category))
                    return false;
            }

            Pair result = getPendingResult();
            // getVideoController2 runs here, during parsing and before show2's own call; its
            // layout view becomes the transition source. The identity then comes from the cell and
            // the method returns early.
            if (result != null && littleWindowStyle &&
                    result.second instanceof VideoCellInfo) {
                VideoCellInfo info = (VideoCellInfo) result.second;
                //小窗口播放时，需要重新赋值VideoCellInfo对应的视图
                IXGVideoController controller = getVideoController2();
                if (controller != null && controller.getMediaLayout() != null) {
                    IMediaLayout layout = controller.getMediaLayout();
                    if (layout != null) {
                        info.viewRef = new WeakReference<>(layout.getLayoutView());
                    }
                }

                CellRef cellRef = info.cellRef;
                if (cellRef != null) {
                    adId = cellRef.adId;
                    article = cellRef.article;
                    article.setSubscribed(cellRef.mIsPgcSubscribed);
                    groupId = article.mGroupId;
                    itemId = article.mItemId;
                    aggrType = article.mAggrType;
                    groupFlags = article.mGroupFlags;
                    articleType = article.mArticleType;
                    if (adId > 0L) {
                        downloadAppExtra = cellRef.logExtra;
                    }
                    return true;
                }
            }


            // A related-video entry takes the cell shared through AppData and fails without one.
            if (bundle.getBoolean("is_feed_related_video", false)) {
                CellRef cellRef = appData.getCellRef();

                if (cellRef == null || cellRef.article == null) {
                    return false;
                }

                article = cellRef.article;
                adId = cellRef.adId;
                article.setSubscribed(cellRef.mIsPgcSubscribed);
                groupId = article.mGroupId;
                itemId = article.mItemId;
                aggrType = article.mAggrType;
                groupFlags = article.mGroupFlags;
                articleType = article.mArticleType;
                if (adId > 0L) {
                    downloadAppExtra = cellRef.logExtra;
                }
                return true;
            }

            FeedListState state = FeedCacheManager.getInstance().loadState(listType, category);
            if (state == null)
                return false;

            List<CellRef> refs = state.cellRefs;
            if (refs == null || refs.isEmpty())
                return false;

            // An offset outside the list or a cell that is not an article leaves article as it
            // was, null after reset, so the check below fails.
            int offset = state.offset;
            if (offset >= 0 && offset < refs.size()) {
                CellRef cellRef = CellRef.getRealDisplayRef(refs.get(offset));

                if (cellRef != null && cellRef.isArticle() && cellRef.article != null) {
                    adId = cellRef.adId;
                    article = cellRef.article;
                    article.setSubscribed(cellRef.mIsPgcSubscribed);
                    groupId = article.mGroupId;
                    itemId = article.mItemId;
                    aggrType = article.mAggrType;
                    groupFlags = article.mGroupFlags;
                    articleType = article.mArticleType;
                    if (adId > 0L) {
                        downloadAppExtra = cellRef.logExtra;
                    }
                }
            }

            if (article == null)
                return false;
        }
        return true;
    }

    public boolean isFromNotification() {
        return "click_apn".equals(detailSource) ||
                "click_news_alert".equals(detailSource) ||
                "click_news_notify".equals(detailSource);
    }

    /**
     * Resolves the controller if needed; a missing layout or layout params leaves the margin
     * unchanged.
     */
    void setVideoTopMargin(int topMargin) {
        IMediaLayout layout = getVideoController2().getMediaLayout();
        if (layout != null) {
            FrameLayout.LayoutParams params = layout.getLayoutParams();
            if (params != null) {
                params.topMargin = topMargin;
                layout.setLayoutParams(params);
            }
        }
    }

    /**
     * In debug builds a non-video article throws here; release builds return false, so show2
     * fetches the details instead.
     */
    private boolean checkVideoArticle() {
        updateVideoFlag();
        if (!isVideoArticle && Logger.debug()) {
            throw new IllegalStateException(groupId + " is not a video article.");
        }
        return isVideoArticle;
    }

    private void updateVideoFlag() {
        // Group flags or packed flags must mark a video. With explicit ids a missing article still
        // counts as video; otherwise the article must exist and have valid video info.
        isVideoArticle = CellRefUtils.hasVideoGroupFlag(groupFlags) || CellRefUtils.hasVideoGroupFlag(flags);
        if (isVideoArticle) {
            if (useSingleId) {
                isVideoArticle = article == null || article.isVideoInfoValid();
            } else {
                isVideoArticle = article != null && article.isVideoInfoValid();
            }
        }
    }

    /**
     * Fetches the detail again with the current identity; a list-path page without an article does
     * nothing. The stub is the article itself when known, else one built from the ids.
     */
    void reloadDetail() {
        Article articleToLoad = this.article;
        if (!useSingleId && articleToLoad == null)
            return;

        loadingView.showLoading();
        String itemKey;
        Article stub;
        if (articleToLoad != null) {
            itemKey = articleToLoad.getItemKey();
            stub = articleToLoad;
        } else {
            itemKey = Article.buildKey(groupId, itemId);
            stub = new Article(groupId, itemId, aggrType);
        }

        ensurePresenter();
        detailPresenter.loadDetail(itemKey, articleToLoad, stub);
    }

    @Override
    public int getReadPct() {
        return detailContentView != null && detailContentView.isViewValid() ? detailContentView.getReadPct() : 0;
    }

    @Override
    public long getStayTime() {
        return detailContentView != null && detailContentView.isViewValid() ? detailContentView.getStayTime() : 0L;
    }

    @Override
    public int getFloatDialogHeight() {
        return detailContentView != null && detailContentView.isViewValid() ?
                detailContentView.getFloatDialogHeight() : 0;
    }

    @Override
    public boolean isArticleEligible(Article article) {
        // Cleared on each call, even without a valid content view, before delegating.
        messageObj = null;
        return detailContentView != null && detailContentView.isViewValid() ? detailContentView.isArticleEligible(article) : false;
    }

    @Override
    public boolean canRecordProgress(Article article, int commentFlags, long extra) {
        // Clears messageObj the same way as isArticleEligible.
        messageObj = null;
        return detailContentView != null && detailContentView.isViewValid() ? detailContentView.canRecordProgress(article, commentFlags, extra) : false;
    }

    @Override
    public void setVideoListener(com.ss.android.module.video.api.VideoListener listener) {
        if (detailContentView != null && detailContentView.isViewValid())
            detailContentView.setVideoListener(listener);
    }

    @Override
    public String getCategoryName() {
        return detailContentView != null ? detailContentView.getCategoryName() : "";
    }

    @Override
    public void onCommentSubmitted(CommentItem commentItem) {
        if (detailContentView != null && detailContentView.isViewValid())
            detailContentView.onCommentSubmitted(commentItem);
    }

    @Override
    public void onUpdateSubmitted(CommentAction action) {
        if (detailContentView != null && detailContentView.isViewValid())
            detailContentView.onUpdateSubmitted(action);
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * True while the page is fullscreen and its activity is not finishing; loadDetailWhenReady
     * needs it.
     */
    @Override
    public boolean isActive() {
        return isFullscreen() && !activity.isFinishing();
    }

    /**
     * True while the page is active and pageShown is still false, which covers show2 up to the
     * point it sets the flag.
     */
    @Override
    public boolean isShowing() {
        return isActive() && !isPageShown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (detailContentView != null) {
            detailContentView.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean isPageShown() {
        return pageShown;
    }

    Bundle getArguments() {
        return arguments;
    }

    Article getArticle() {
        return article;
    }

    public MotionFrameLayout getVideoHolder() {
        return videoHolder;
    }

    CommonLoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * Does nothing when inactive or without an article. During show2 it attaches the content at
     * once; afterwards it shows loading and leaves the attach to the next onShow.
     */
    void loadDetailWhenReady() {
        if (!isActive() || article == null)
            return;

        if (isShowing()) {
            attachDetailContent();
        } else {
            loadingView.showLoading();
            pendingContentAttach = true;
        }
    }

    private void attachDetailContent() {
        Bundle bundle = getArguments();
        // Writes the resolved ids back into the arguments so the content view sees values found in
        // the cache or list state, not only those from the intent.
        if (bundle != null) {
            bundle.putLong("ad_id", adId);
            bundle.putString("bundle_download_app_extra", downloadAppExtra);
            bundle.putLong("group_id", groupId);
            bundle.putLong("item_id", itemId);
        }
        createContentView();
        detailContentView.bindArguments(bundle);
    }

    private void createContentView() {
        // Drops a previous content view before a new one is built; index 0 puts it beneath the
        // container's other children in drawing order.
        UIUtils.detachFromParent(detailContentView);
        detailContentView = new VideoDetailContentView(appContext);
        detailContentView.setVideoDetailPage(this);
        detailContentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(detailContentView, 0);
    }

    public void onBackPressed() {
        // A finished slide gesture reports back_type gesture; otherwise the back key.
        exitDetail(isSlideFinished() ? "gesture" : "page_close_key");
    }

    private void reportBack(String type) {
        AppLogger2.logEvent("detail_back",
                EventParamsBuilder.buildParams("category_name", category,
                        "back_type", type,
                        "enter_from", CategoryUtils.getEnterFrom(getEnterFrom()),
                        "group_id", String.valueOf(groupId)));
    }

    // Exit detail page.
    public void exitDetail(String type) {
        // Logged before the fullscreen check, so a back press that only leaves fullscreen is still
        // reported.
        reportBack(type);

        IXGVideoController controller = getVideoController();
        // A fullscreen player is taken out of fullscreen first; if that succeeds the page stays
        // open.
        if (controller != null && controller.isFullScreen()) {
            if (controller.exitFullScreen(activity)) {
                return;
            }
        }

        boolean comeFromTaskRoot = false;
        if (isInlineMode()) {
            // Entries from notifications, or from sources starting with the prefix checked here,
            // mark the current feed's category, or video_new when the current fragment is not a
            // feed, for auto refresh when that setting is on.
            if (isFromNotification() ||
                    (!TextUtils.isEmpty(detailSource) && detailSource.startsWith("click_weixin"))) {
                if (AppSettings.getInstance().autoRefreshOnBack.isEnabled()) {
                    ArticleMainActivity activity = AppData.getInstance().getMainActivity();
                    String category;
                    Fragment fragment;
                    if (activity != null && (fragment = activity.getCurrentFragment()) instanceof FeedView) {
                        category = ((FeedView) fragment).getCategoryName();
                    } else {
                        category = "video_new";
                    }

                    VideoCategoryManager.getInstance().markCategoryAutoRefresh(category, 1);
                }
            }

            if (useSingleId) {
                // When this page is the task root and stayTaskType is not 0, the app's launch
                // intent is started with clear-top and quick_launch, tagged with the notification
                // source as launch type when there is one.
                boolean showNotify = stayTaskType == 0;
                Intent intent = null;
                if (getActivity().isTaskRoot() && !showNotify) {
                    intent = AppInstallUtils.getLaunchIntent(this,
                            getPackageName());
                }

                if (null != intent) {
                    StartupTimer.markLaunchType(10000);
                    intent.putExtra("quick_launch", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("app_launch_type", isFromNotification() ? detailSource : "");
                    startActivity(intent);
                } else if (showNotify && previousTaskId > 0
                        && !StringUtils.isEmpty(previousTaskIntent)) {
                    // With stayTaskType 0 the previous task is reopened from its stored URI, but
                    // only when it is the second most recent task and its id matches; a failure
                    // here is ignored and the page just resets.
                    try {
                        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RecentTaskInfo> list = am.getRecentTasks(2,
                                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
                        ActivityManager.RecentTaskInfo taskInfo = list != null && list.size() > 1 ? list.get(1) : null;
                        if (null != taskInfo && taskInfo.id == previousTaskId) {
                            intent = Intent.parseUri(previousTaskIntent, Intent.URI_INTENT_SCHEME);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            comeFromTaskRoot = true;
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // List-path pages report RESULT_OK to the activity.
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
        }

        // Reached on each path that does not return on the fullscreen exit above.
        reset();
    }

    // play exit anim
    @Override
    public void dismiss2() {
        // Marks the page shown so isShowing is false during the exit.
        pageShown = true;
        View parentView = transitionInfo == null || transitionInfo.viewRef == null ? null : transitionInfo.viewRef.get();

        IXGVideoController controller = getVideoController();
        FloatingVideoPresenter floatingPresenter = getFloatingPresenter();
        // True when floating is available and the video is playing and not complete; the player is
        // then left as it is instead of being sized back to the cell.
        boolean isFloatingStart = FloatingVideoPresenter.isFloatingAvailable(getActivity()) && videoController != null
                && videoController.isVideoPlaying() && !videoController.isPlayComplete();

        // Otherwise a live article or a playing video is sized back to the source cell, falling
        // back to the full-width inline size, or -1 by -1 without an article.
        if (controller != null && ((article != null && !article.mDeleted) || controller.isVideoPlaying())) {
            if (!isFloatingStart) {
                controller.dismissControls();

                IMediaLayout layout = controller.getMediaLayout();

                int videoWidth, videoHeight;
                if (transitionInfo != null && layout != null) {
                    videoWidth = parentView != null ? parentView.getWidth() : transitionInfo.position;
                    videoHeight = parentView != null ? parentView.getHeight() : transitionInfo.offset;
                } else if (article != null) {
                    videoWidth = UIUtils.getScreenWidth(this);
                    videoHeight = FeedImageUtils.computeImageHeight(article.mVideoImageInfo,
                            videoWidth, false, UIUtils.getScreenHeight(this));
                } else {
                    videoWidth = -1;
                    videoHeight = -1;
                }

                VideoLayoutUtils.bindVideoLayout(layout, article, videoHolder, videoWidth, videoHeight, true, true);
            }
        }

        int offset = 0;
        // The stored offset is replaced by the source cell's current top inside the content view
        // when both views exist; with holderTop 200 and the cell now at 700, videoTop becomes 500
        // and totalOffset 700.
        if (layoutBounds != null) {
            offset = layoutBounds.totalOffset;
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

            if (parentView != null && contentView != null) {
                offset = DimenUtils.getTopOffset(contentView, parentView);
            }

            if (offset != layoutBounds.totalOffset) {
                layoutBounds.videoTop = offset - layoutBounds.holderTop;
                layoutBounds.totalOffset = offset;
            }
        }

        // HideAnimationListener gets whether floating playback starts and the floating presenter.
        playExitAnim(offset, new HideAnimationListener(this, isFloatingStart, floatingPresenter));
        StatusBarUtils.onExitDetail(getActivity());
    }

    /**
     * Inline mode has no exit animation, and neither does a finishing page. In both cases the
     * listener is called at once so its cleanup still runs.
     */
    // Shows or hides the player's own view, e.g. once the hide animation has ended.
    static void updateVideoVisibility(VideoDetailPage page, boolean visible) {
        IMediaLayout layout = page.videoController != null ? page.videoController.getMediaLayout() : null;
        if (layout != null) {
            UIUtils.setViewVisibility(layout.getLayoutView(), visible ? View.VISIBLE : View.GONE);
        }
    }

    // Once the page has shown, the player's layout takes the holder's full width and the video's height again, as
    // the inline show sets it; the video plays on.
    static void resetVideoLayout(VideoDetailPage page) {
        // Does nothing without an article; getVideoController2 recreates the controller if
        // onDismiss has already dropped it.
        if (page.article != null) {
            int width = UIUtils.getScreenWidth(page);
            VideoLayoutUtils.bindVideoLayout(page.getVideoController2().getMediaLayout(), page.article, page.getVideoHolder(), width,
                    FeedImageUtils.computeImageHeight(page.article.mVideoImageInfo, width, false, UIUtils.getScreenHeight(page)), true, true);
        }
    }

    // Ends the base dismiss after the exit animation.
    void refreshAfterHide() {
        super.dismiss2();
    }

    private void playExitAnim(int offset, AnimatorEndListener adapter) {
        if (isInlineMode()) {
            if (adapter != null) {
                adapter.onAnimationEnd(null);
            }
        } else {
            View videoView = getVideoView();
            // Stops view animations still running on these views before the exit one starts.
            UIUtils.clearAnimation(videoView);
            UIUtils.clearAnimation(videoHolder);
            UIUtils.clearAnimation(contentContainer);

            Animation animation = isFinishing() ? null
                    : AnimationUtils.loadAnimation(appContext, R.anim.slide_out_right);
            if (animation != null) {
                animation.setAnimationListener(adapter);
                videoView.startAnimation(animation);
            } else if (adapter != null) {
                adapter.onAnimationEnd(null);
            }
        }
    }

    // Note: 反初始化
    @Override
    public void onDismiss() {
        super.onDismiss();

        boolean isInlineMode = isInlineMode();
        IXGVideoController controller = getVideoController();
        if (controller != null) {
            IMediaLayout layout = controller.getMediaLayout();
            if (layout != null) {
                // Outside inline mode a player that is not playing is restyled with the default
                // ratio and a null style set, and its controls are hidden.
                boolean shouldPause = !isInlineMode() && (layout != null && !controller.isVideoPlaying());
                if (shouldPause) {
                    controller.updateStyle(true, null);
                    layout.setControlVisibility(View.GONE);
                }
            }

            // The controller is detached from this host whenever it exists, pairing with
            // setHostDetached(false) in canRecordProgress2.
            controller.onPageHide();
            controller.setHostDetached(true);

            // Without floating support, the danmaku view onShow placed in the page root goes back
            // to the video view, and the danmaku state bound in show2 is cleared.
            if (!FloatingVideoPresenter.isFloatingAvailable(getActivity())) {
                DanmakuModule module = ModuleContainer.getModule(DanmakuModule.class);
                if (danmakuAttached) {
                    danmakuAttached = false;
                    module.attachTo((ViewGroup) getVideoView());
                }
                if (layout != null)
                    if (layout.getDanmakuContext() != null) {
                        module.bindState(layout.getDanmakuContext().getController(), (DanmakuActionState) null);
                    }
            }
        }
        // Dropped so the next show resolves a controller again.
        videoController = null;

        if (detailContentView != null)
            detailContentView.unbindFromPage();
        // Inline state is left for the reset that exitDetail or onFloatingClose performs.
        if (!isInlineMode) {
            reset();
        }

        PageLaunchMonitor.getInstance().removeStart("detail_video");
    }

    // Note: 重置页面状态
    @Override
    public void reset() {
        super.reset();

        UIUtils.setViewVisibility(deleteView, View.GONE);
        if (loadingView != null) {
            loadingView.hide();
        }
        try {
            // Errors while detaching the content view are swallowed so the rest of the reset still
            // runs.
            UIUtils.detachFromParent(detailContentView);
        } catch (Throwable e) {
        }

        // While the floating window shows, the holder keeps its floating size and place; otherwise
        // it returns to full height below the top bars measured by getTopOffset.
        if (videoHolder != null && !isFloatingPresent()) {
            videoHolder.setBackgroundResource(0);
            UIUtils.updateLayout(videoHolder, -3, ViewGroup.LayoutParams.MATCH_PARENT);
            UIUtils.updateLayoutMargin(videoHolder, 0, getTopOffset(), -3, -3);
        }

        View videoView = getVideoView();
        if (videoView != null) {
            videoView.setAlpha(1F);
        }

        // Per-show state is cleared; useSingleId, littleWindowStyle, the controller and the
        // animators are not touched here, and parseBundleArgs sets the first two again on the next
        // show.
        layoutBounds = null;
        displayMode = 0;
        transitionInfo = null;
        arguments = null;
        detailContentView = null;
        pageShown = false;
        article = null;
        articleDeleted = false;
        pendingContentAttach = false;

        adId = 0L;
        downloadAppExtra = null;
        groupId = 0L;
        itemId = 0L;
        aggrType = 0;
        groupFlags = 0;
        flags = 0L;
        articleType = -1;
        fromGid = 0L;
        detailSource = null;
        stayTaskType = 1;
        extJson = null;
        previousTaskId = -1;
        previousTaskIntent = null;

        listType = 0;
        category = null;
        dongtaiId = 0L;
        isJumpComment = false;
        messageMute = false;
    }

    public void onDislike(List<FilterWord> words, boolean feedback) {
        // With feedback and a cell listener, the dislike goes to the list as a click on the source
        // cell; otherwise it is logged here and DislikeToastRunnable is posted on the main handler
        // 500 ms later. The page exits in both cases.
        if (transitionInfo != null && transitionInfo.listener != null && feedback) {
            CellRef ref = transitionInfo.cellRef;
            transitionInfo.listener.onCellClick(ref);
        } else {
            reportDislike(words);
            BaseApplication.getMainHandler().postDelayed(new DislikeToastRunnable(this), 500L);
        }
        exitDetail("page_action_dislike");
    }

    private void reportDislike(List<FilterWord> words) {
        if (article != null) {
            long gid = article.mGroupId;
            long iid = article.mItemId;
            int type = article.mAggrType;
            // extra carries the current time in milliseconds.
            long extra = System.currentTimeMillis();
            JSONObject dislikeLog = EventParamsBuilder.buildJson("extra", "");
            try {
                JSONArray ids = new JSONArray();
                // Only selected filter words are sent, by id, under filter_words.
                for (FilterWord word : words) {
                    if (word.isSelected) {
                        ids.put(word.id);
                    }
                }
                dislikeLog.put("filter_words", ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String logExtra = dislikeLog.toString();
            ItemActionV3 action = new ItemActionV3(
                    "dislike", new ItemIdInfo(gid, iid, type), 3, extra, logExtra);

            new ActionHandler(appContext)
                    .recordAction(action, article);
        }
    }

    /**
     * Starts from extJson when it parses, else an empty object, since malformed JSON is ignored,
     * and adds from_gid when positive; extJson {"a":1} with fromGid 5 gives {"a":1,"from_gid":5}.
     */
    private JSONObject buildExtraJson() {
        JSONObject obj = null;
        try {
            if (!StringUtils.isEmpty(extJson)) {
                try {
                    obj = new JSONObject(extJson);
                } catch (Exception e) {
                }
            }

            if (obj == null)
                obj = new JSONObject();

            if (fromGid > 0) {
                obj.put("from_gid", fromGid);
            }
        } catch (JSONException e) {
        }
        return obj;
    }

    /**
     * detailSource wins when set; otherwise the list type picks a click source, and type 1 uses
     * the category, so category video_new gives click_video_new. Type 1 with no category, and
     * other types, return the empty detailSource as it was.
     */
    public String getEnterFrom() {
        String from = detailSource;
        if (StringUtils.isEmpty(from)) {
            if (listType == 1) {
                if (!StringUtils.isEmpty(category)) {
                    from = "click_" + category;
                }
            } else if (listType == 3) {
                from = "click_search";
            } else if (listType == 6) {
                from = "click_video_history";
            } else if (listType == 7) {
                from = "click_video_like";
            } else if (listType == 8) {
                from = "click_pgc";
            } else if (listType == 10) {
                from = "click_homepage";
            } else if (listType == 11) {
                from = "click_my_video";
            }
        }
        return from;
    }

    private void reportEnter() {
        reportDetailEvent("enter");
    }

    /**
     * Adds has_zz_comment 0 and the article's hash tag info to the extra JSON before reporting.
     */
    private void reportGoDetail(ItemIdInfo info, long adId) {
        JSONObject object = buildExtraJson();
        String tag = "go_detail";
        if (object != null) {
            try {
                object.put("has_zz_comment", 0);
                HashTag.addHashTagInfo(article, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        reportEvent(tag, info, adId, object);
    }

    /**
     * Empty tags are dropped, and item_id and aggr_type are added only when the JSON lacks them.
     * go_detail goes to AppLogger2 with enter_from, category_name, group_id, article_type and,
     * with an article, log_pb and author_id; other tags go to EventTracker, the only path that
     * uses extra.
     */
    private void reportEvent(String tag, ItemIdInfo itemIdInfo, long extra, JSONObject object) {
        String from = getEnterFrom();
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        long groupId = 0;
        long itemId = 0;
        int aggrType = 0;
        if (itemIdInfo != null) {
            groupId = itemIdInfo.mGroupId;
            itemId = itemIdInfo.mItemId;
            aggrType = itemIdInfo.mAggrType;
        }

        try {
            if (object == null) {
                object = new JSONObject();
            }
            if (!object.has("item_id")) {
                object.put("item_id", itemId);
            }
            if (!object.has("aggr_type")) {
                object.put("aggr_type", aggrType);
            }
        } catch (Exception e) {
        }

        if (!StringUtils.equal("go_detail", tag)) {

            EventTracker.onEventWithExtra(appContext, tag, from, groupId, extra, object);
        }

        if (StringUtils.equal("go_detail", tag)) {
            JSONObject eventObj = new JSONObject();
            EventParamsBuilder.merge(eventObj, object);
            EventParamsBuilder.append(eventObj,
                    "enter_from", CategoryUtils.getEnterFrom(from),
                    "category_name", CategoryUtils.getCategoryName(from),
                    "group_id", String.valueOf(itemIdInfo.mGroupId),
                    "article_type", "video");

            if (article != null) {
                EventParamsBuilder.append(eventObj, "log_pb", article.mLogPassBack);
                if (article.mPgcUser != null) {
                    EventParamsBuilder.append(eventObj, "author_id",
                            String.valueOf(article.mPgcUser.userId));
                }
            }
            AppLogger2.logEvent("go_detail", eventObj);
        }
    }

    private void reportDetailEvent(String tag) {
        EventTracker.onEvent(appContext, "detail", tag);
    }

    /**
     * Puts the page into its deleted state: the player is hidden, the delete view with a back
     * listener replaces the content, and the article is marked deleted and its group reported to
     * UpdateItemManager.
     */
    void onArticleDeleted(Article article) {
        articleDeleted = true;
        IXGVideoController controller = getVideoController2();
        if (controller != null) {
            controller.dismissControls();
            UIUtils.setViewVisibility(controller.getMediaLayout().getLayoutView(), View.GONE);
            UIUtils.updateLayout(getVideoHolder(), -3, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        UIUtils.setViewVisibility(deleteView, View.VISIBLE);
        deleteView.setOnBackClickListener(new CloseClickListener(this));
        if (loadingView != null)
            loadingView.hide();

        UIUtils.setViewVisibility(detailContentView, View.INVISIBLE);
        markArticleDeleted(article);
        removeFromFeed(article);
    }

    /**
     * Mutates the given object in place, so other holders of the same Article see the title from
     * deletedTip, an empty abstract and zero comments.
     */
    private void markArticleDeleted(Article article) {
        if (article != null) {
            article.mDeleted = true;
            article.mTitle = deletedTip;
            article.mAbstract = "";
            article.mCommentCount = 0;
        }
    }

    private void removeFromFeed(Article article) {
        if (article != null)
            UpdateItemManager.getInstance(appContext).markDeleted(article.mGroupId);
    }

    /**
     * Shrinks the holder into a 160 by 90 dp window near the bottom-right corner, 8 dp from the
     * right edge, and hides the content.
     */
    @Override
    public void onFloatingStart(int type) {
        IXGVideoController controller = getVideoController2();
        IMediaLayout layout = controller.getMediaLayout();
        if (layout != null) {
            int videoHeight, margin, videoWidth;

            View videoView = getVideoView();
            // Available height is the video view's height, or the screen's, with a translucent
            // status bar, else the screen minus the status bar. On a 1920 by 1080 px screen at
            // density 3 with a 72 px opaque status bar: height 1848, top margin 1848 - 426 = 1422,
            // left margin 1080 - 504 = 576, window 480 by 270 px.
            if (StatusBarUtils.isStatusBarTranslucent(getActivity())) {
                videoHeight = videoView != null ? videoView.getHeight() : 0;
                if (videoHeight <= 0)
                    videoHeight = UIUtils.getScreenHeight(appContext);
            } else {
                videoHeight = UIUtils.getScreenHeight(appContext) - UIUtils.getStatusBarHeight(appContext);
            }
            margin = videoHeight - (int) UIUtils.dip2Px(appContext, 142F);
            videoWidth = UIUtils.getScreenWidth(appContext) - (int) UIUtils.dip2Px(appContext, 168F);
            UIUtils.updateLayout(videoHolder, (int) UIUtils.dip2Px(appContext, (float) LAYOUT_WIDTH), (int) UIUtils.dip2Px(appContext, (float) LAYOUT_HEIGHT));
            UIUtils.updateLayoutMargin(videoHolder, videoWidth, margin, -3, -3);
            UIUtils.updateLayout(layout.getLayoutView(), (int) UIUtils.dip2Px(appContext, LAYOUT_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setControlVisibility(View.VISIBLE);
            layout.setFloatingMode(true);
            videoHolder.setBackgroundResource(R.drawable.video_textureview_border_white);
            UIUtils.setViewVisibility(contentContainer, View.GONE);
            // Built once and reused; it runs from screen width to screen width minus 168 dp over
            // 300 ms, 1080 to 576 in the example above. onFloatingPause and onFloatingClose cancel
            // and drop it.
            if (shrinkAnimator == null) {
                shrinkAnimator = ValueAnimator.ofInt(UIUtils.getScreenWidth(appContext),
                        UIUtils.getScreenWidth(appContext) - (int) UIUtils.dip2Px(appContext, (float) TARGET_WIDTH));
                shrinkAnimator.setDuration(300L);
                shrinkAnimator.addUpdateListener(new HeightAnimatorListener(this));
            }
            shrinkAnimator.start();
        }
    }

    @Override
    public void onFloatingPause() {
        IXGVideoController controller = getVideoController2();
        IMediaLayout layout = controller.getMediaLayout();
        if (layout != null) {
            layout.setFloatingMode(false);
            if (!isFullscreen())
                contentContainer.setBackgroundResource(0);
            if (shrinkAnimator != null) {
                shrinkAnimator.cancel();
                shrinkAnimator = null;
            }
            if (offsetAnimator != null) {
                offsetAnimator.cancel();
                offsetAnimator = null;
            }
            UIUtils.updateLayout(videoHolder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            UIUtils.updateLayoutMargin(videoHolder, 0, isFullscreen() ? 0 : getTopOffset(), -3, -3);
            if (videoHolder != null) {
                videoHolder.setAlpha(1F);
                videoHolder.setBackgroundColor(Color.TRANSPARENT);
                videoHolder.setPadding(0, 0, 0, 0);
            }
            controller = getVideoController2();
            if (controller != null && controller.isVideoPlaying()) {
                View videoView = controller.getVideoContainerView();
                if (videoView != null) {
                    UIUtils.updateLayout(layout.getLayoutView(), videoView.getWidth(), videoView.getHeight());
                    if (controller.shouldResizeTexture()) {
                        layout.resizeVideo(videoView.getWidth(), videoView.getHeight());
                    }
                }
            }
        }
    }

    /**
     * Height of the category bar, plus the status bar when translucent, plus 44 dp when the top
     * search bar is shown; a 120 px bar, a 72 px status bar and density 3 give 120 + 72 + 132 =
     * 324.
     */
    private int getTopOffset() {
        int margin = appContext.getResources().getDimensionPixelSize(R.dimen.material_top_category_container_height);
        if (StatusBarUtils.isStatusBarTranslucent(getActivity())) {
            margin += UIUtils.getStatusBarHeight(appContext);
        }

        if (com.ss.android.article.base.app.AppSettings.getInstance().feedTopSearchShow.isEnabled()) {
            margin += (int) UIUtils.dip2Px(appContext, 44F);
        }
        return margin;
    }

    //float end callback
    @Override
    public void onFloatingClose(int startAnim) {
        // Leaves floating mode, hides controls, cancels the shrink animation, restores the holder
        // and then resets the page.
        IXGVideoController controller = getVideoController2();
        IMediaLayout layout = controller.getMediaLayout();
        if (layout != null) {
            layout.resetFloatingState();
            layout.setFloatingMode(false);
        }
        if (videoController != null) {
            videoController.dismissControls();
        }
        if (shrinkAnimator != null) {
            shrinkAnimator.cancel();
            shrinkAnimator = null;
        }

        UIUtils.updateLayout(videoHolder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UIUtils.updateLayoutMargin(videoHolder, 0, getTopOffset(), -3, -3);
        if (videoHolder != null) {
            videoHolder.setBackgroundColor(Color.TRANSPARENT);
            videoHolder.setPadding(0, 0, 0, 0);
            videoHolder.setAlpha(1F);
        }

        reset();
    }

    /**
     * Forwards the clicked article to the current feed fragment's onCellAction, unwrapping the
     * follow tab's inner fragment. The new VideoCellInfo stores the player layout's width and
     * height in position and offset and the layout view as the source view, matching how
     * canRecordProgress2 and dismiss2 read them.
     */
    @Override
    public void onArticleClick(Article article) {
        if (article != null) {
            IXGVideoController controller = getVideoController2();
            if (controller != null) {
                IMediaLayout layout = controller.getMediaLayout();
                if (layout != null) {
                    Activity activity = getActivity();
                    if (activity instanceof TabFragmentHost) {
                        Fragment fragment = ((TabFragmentHost) activity).getCurrentFragment();
                        if (fragment instanceof FollowTabFragment)
                            fragment = ((FollowTabFragment) fragment).getInnerFragment();
                        if (fragment instanceof FeedView) {
                            FeedView feed = (FeedView) fragment;
                            CellRef ref = new CellRef("", 0L, article);
                            FrameLayout.LayoutParams params = layout.getLayoutParams();
                            VideoCellInfo info = new VideoCellInfo();
                            info.cellRef = ref;
                            info.position = params.width;
                            info.offset = params.height;
                            info.viewRef = new WeakReference<>(layout.getLayoutView());
                            info.listener = feed.getPullRefreshHelper();
                            feed.onCellAction(0, ref, new FeedView.FeedViewOptions(true, info));
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onFloatingResume() {
        // Closes the page, reporting page_close_button.
        exitDetail("page_close_button");
    }

    /**
     * Values of -5001 and below are commands: -5003 closes, -5002 runs animateSlideOut, -5001 runs
     * resetOffsetPosition, and lower values are ignored. Other values are the holder's new left
     * margin.
     */
    @Override
    public void onFloatingStateChanged(int offset) {
        if (videoHolder != null) {
            if (offset <= -5001) {
                switch (offset) {
                    case -5003: // float end
                        onFloatingClose(0);
                        break;
                    case -5002:
                        animateSlideOut();
                        break;
                    case -5001:
                        resetOffsetPosition();
                        break;
                    default:
                        break;
                }
            } else {
                UIUtils.updateLayoutMargin(videoHolder, offset, -3, -3, -3);
                // Alpha falls linearly with distance from the resting left edge and bottoms out at
                // 0.5 at 160 px away; with a 576 px rest an offset of 656 gives 80 / 160 = 0.5 and
                // alpha 0.75.
                float value = Math.abs(offset - (UIUtils.getScreenWidth(appContext) - UIUtils.dip2Px(appContext, 168F))) / 160F;
                if (value >= 1)
                    value = 1F;
                float alpha = (float) (1.0 - value * 0.5);
                videoHolder.setAlpha(alpha);
            }
        }
    }

    /**
     * Puts the window back at its resting left edge, screen width minus 168 dp, fully opaque.
     */
    public void resetOffsetPosition() {
        int videoWidth = UIUtils.getScreenWidth(appContext) - (int) UIUtils.dip2Px(appContext, 168F);
        UIUtils.updateLayoutMargin(videoHolder, videoWidth, -3, -3, -3);
        videoHolder.setAlpha(1F);
    }

    /**
     * Stored in offsetAnimator so onFloatingPause and startZoomAnimation can cancel it.
     */
    public void animateSlideOut() {
        offsetAnimator = ValueAnimator.ofInt((int) videoHolder.getX(),
                UIUtils.getScreenWidth(appContext) - (int) UIUtils.dip2Px(appContext, 168F));
        offsetAnimator.setIntValues();
        offsetAnimator.setDuration(300);
        offsetAnimator.addUpdateListener(new HeightAlphaAnimatorListener(this));
        offsetAnimator.start();
    }

    /**
     * Same curve as onFloatingStateChanged: 1 at the resting edge, falling to 0.5 at 160 px away;
     * targetX 656 with a 576 rest gives alpha 0.75.
     */
    public void updateSlideAlpha(int targetX) {
        int currentWidth = (UIUtils.getScreenWidth(appContext) - (int) UIUtils.dip2Px(appContext, 168F));
        float value = Math.abs(targetX - currentWidth) / (float) LAYOUT_WIDTH;
        if (value >= 1)
            value = 1F;
        float alpha = (float) ((1.0F - value) * 0.5 + 0.5);
        videoHolder.setAlpha(alpha);
    }

    /**
     * Zooms the player from the source cell up to full width for little-window pages. Returns
     * without starting anything, and without calling adapter, when the context or any view is
     * null.
     */
    public void startZoomAnimation(Context context, View parentView, View resizeView, VideoContainerLayout canvasView, AnimatorEndListener adapter) {
        if (context == null || parentView == null || resizeView == null || canvasView == null)
            return;

        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }

        if (videoHolder != null) {
            videoHolder.setAlpha(1F);
        }

        int[] location = new int[2];
        UIUtils.getLocationInAncestor(resizeView.getRootView(),
                parentView, location, false);

        int x = location[0];
        int y = location[1];
        // Start scale is the source width over the screen width; a 540 px cell on a 1080 px screen
        // starts at 0.5 and animates to 1 over 380 ms.
        float scale = ((float) parentView.getWidth()) / ((float) UIUtils.getScreenWidth(context));

        IMediaLayout controller = getVideoController2().getMediaLayout();
        if (controller != null) {
            controller.setFloatingMode(false);
            ViewGroup.LayoutParams params = controller.getLayoutParams();
            if (params != null) {
                controller.resizeVideo(params.width, params.height);
            }
            controller.setZoomAnimating(true);
        }

        ValueAnimator animator;

        // The detail content starts fully transparent while the holder is set to full width at the
        // top.
        resizeView.setAlpha(0F);
        UIUtils.updateLayout(videoHolder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UIUtils.updateLayoutMargin(videoHolder, 0, 0, -3, -3);
        animator = ValueAnimator.ofFloat(scale, 1F);
        animator.addUpdateListener(new ScrollAnimatorListener(this, resizeView, canvasView, x, y, scale));
        animator.addListener(new ViewAnimationEndListener(this, canvasView, resizeView, adapter));
        animator.setInterpolator(PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F));
        animator.setDuration(380);
        animator.start();
    }

    final void updateZoomFrame(View v, VideoContainerLayout ic,
                               final float translationX, final float translationY,
                               final float scale, final float endScale) {
        // An endScale of 1 returns early, which also avoids dividing by zero below.
        if (Float.compare(1.0F, endScale) == 0)
            return;
        // fraction is 1 when scale equals endScale and 0 at scale 1, so the canvas translation
        // shrinks to nothing at full size while the view's alpha rises from 0 to 1; endScale 0.5
        // and scale 0.75 give fraction 0.5, half the translation and alpha 0.5.
        float fraction = (1.0F - scale) / (1.0F - endScale);
        ic.setCanvasScaleX(scale);
        ic.setCanvasScaleY(scale);
        ic.setCanvasTranslationX(translationX * fraction);
        ic.setCanvasTranslationY(translationY * fraction);
        ic.invalidate();
        v.setAlpha((scale - endScale) / (1.0F - endScale));
    }

    /**
     * Null when the activity is not a FloatingHost.
     */
    final FloatingVideoPresenter getFloatingPresenter() {
        return getActivity() instanceof FloatingHost
                ? ((FloatingHost) getActivity()).getFloatingPresenter() : null;
    }

    /**
     * False without a FloatingHost activity or a presenter.
     */
    private boolean isFloatingPresent() {
        FloatingVideoPresenter presenter = getActivity() instanceof FloatingHost ?
                ((FloatingHost) getActivity()).getFloatingPresenter() : null;

        return presenter != null ? presenter.isShowing() : false;
    }

    /**
     * Changes nothing unless the holder uses RelativeLayout params.
     */
    final void setLeftMargin(int leftMargin) {
        if (videoHolder != null) {
            ViewGroup.LayoutParams params = videoHolder.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).leftMargin = leftMargin;
                videoHolder.setLayoutParams(params);
            }
        }
    }

    /**
     * Screen positions from show2: holderTop and holderBottom of the video holder, videoTop of the
     * player layout, and totalOffset, their sum less a translucent status bar, which dismiss2 may
     * refresh.
     */
    static class LayoutBounds {
        int holderBottom;
        int holderTop;
        int totalOffset;
        int videoTop;
    }
}
