/*
 * Declares the video controller that feed, detail and local playback go through, together with the
 * callback types it reports to and the style flags and state it is configured with. A caller binds
 * it to a context and container with bindContext, then starts a video with play(PlayParams), which
 * routes to playOffline, playList or playDetail. After that it pauses, resumes, seeks and switches
 * full screen before releasing it, and the is... queries report where it stands. Many listener
 * interfaces extend PlayStateListener or PlayerEventListener and give defaults that forward those
 * base callbacks to their own methods, so code calling the base methods reaches each variant's own
 * ones. The last section holds default aliases and host lifecycle helpers that are built from the
 * other members.
 */
package com.ss.android.module.video.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.image.AsyncImageView;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.api.params.FeedItemParams;
import com.ss.android.module.video.api.params.PlayParams;
import com.ss.android.module.video.api.params.ShareParams;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * Video controller.
 */
public interface IXGVideoController {

    interface OrientationProvider {
        int getOrientation();
    }

    interface ControllerCallback {
        void onViewAttached(View view);

        void onTitleChanged(String title);

        void onShow();

        void onHide();

        void onSizeChanged(int size, boolean fullScreen);
    }

    interface ProgressCallback {
        void onPositionChanged(int position);
    }

    interface PlaybackCallback {
        boolean isBlocked();

        void onProgress(int current, int duration, boolean fromUser);

        void onCompletion(boolean completed);

        void onPrepared();
    }

    /** Told when the user (or the controller) asks to close the player. */
    interface VideoControllerListener extends ReleaseListener {
        void onCloseRequested(boolean user);

        /**
         * onRelease, inherited from ReleaseListener, is routed to onCloseRequested with the same
         * flag, so an instance given to setReleaseListener or to setPlayCompleteListener reports
         * through one method.
         */
        default void onRelease(boolean closedByUser) {
            onCloseRequested(closedByUser);
        }
    }

    /** The page that hosts a detail player. */
    interface IDetailHost {
    }

    /** Listener types a controller may be given for play events and share actions. */
    interface VideoEventListener {
    }

    /**
     * ShareListener and Tag declare no members, so implementing them requires no methods.
     */
    interface ShareListener {
    }

    interface Tag {
    }

    /**
     * Passed as an EnumSet to bindContext and setStyle, so any subset of the five, including none,
     * can be given; the constants match IMediaLayout.CtrlFlag one to one.
     */
    enum VideoControllerStyle {
        Style_hideCloseBtn,
        Style_alwaysShowBackBtn,
        Style_alwaysShowMediaView,
        Style_fixedSize,
        Style_hideBackBtn
    }

    /**
     * Mutable holder of public fields with no logic; any field that is not set keeps Java's
     * default of false, 0 or null. FeedItemParams and PlayParams each carry one as controlState.
     */
    class ControllerState {
        public String title;
        public boolean autoPlay;
        public boolean loop;
        public boolean fixedSize;
        public int height;
        public int width;
        public boolean fullScreen;
        /**
         * Held weakly, so a ControllerState does not keep the AutoPlayCoordinator reachable, and a
         * reader must handle get() returning null.
         */
        public WeakReference<AutoPlayCoordinator> autoPlayRef;
        public String source;
        public boolean alwaysShowBackBtn;
        public boolean alwaysShowMediaView;
        public boolean hideBackBtn;
        public boolean hideCloseBtn;
        public boolean fromAutoPlayNext;
        public boolean hasNextVideo;
        public boolean autoPlayOnScroll;
        public boolean feedAutoPlay;
        public boolean autoContinue;
        public boolean slipAuto;
        public boolean relatedVideo;
        public boolean keepFullScreen;
        public boolean fullScreenPlay;
        public boolean mute;
        /**
         * The local* fields that follow describe the file for a local play; like the rest, they
         * start as null or 0.
         */
        public boolean playLocalFile;
        public String localPath;
        public String localFileKey;
        public String localVideoId;
        public long localSize;
        public String clarity;
        public boolean hideTitle;

    }

    /**
     * The screen hosting the player's page: told when a video detail page shows, asked to refresh
     * it, and asked which main tab is current.
     */
    interface VideoStateListener {
        boolean isVideoDetailShowing();

        void refreshVideoDetailState();

        String getCurrentTabName();
    }

    /**
     * Playback events of the detail player; listeners that do not follow one keep the default.
     */
    interface PlayStateListener {
        default void onRelease(boolean closedByUser) {
        }

        default void onProgressUpdate(int percent, int fullPercent, boolean portrait) {
        }

        default boolean isRecommendShowing() {
            // A listener that does not override this reports false.
            return false;
        }

        default void onComplete() {
        }
    }

    interface PlayerEventListener {
        void onMoreClick();

        void onShareChannelClick(int channel, boolean fullScreen);

        void onEventReport(String enterFrom);

        void onReplayClick();

        void onMediaViewClick(View mediaLayoutView);
    }

    interface CommodityListener {
        void onCommodityShow(int index);
    }

    interface ReleaseListener {
        void onRelease(boolean closedByUser);
    }

    interface ControllerVisibilityListener {
        void onVisibilityChanged(boolean show);
    }

    interface PlayProgressListener {
        void onProgressUpdate(int currentPosition);
    }

    /**
     * Adapts PlayStateListener: onComplete, onProgressUpdate, onRelease and isRecommendShowing are
     * forwarded in that order to onPlayComplete, onProgressChanged, onPlayStateChanged and
     * shouldAutoPlay, with arguments and result passed through unchanged.
     */
    interface AutoPlayCallback extends PlayStateListener {
        void onPlayComplete();

        void onProgressChanged(int position, int duration, boolean fullScreen);

        void onPlayStateChanged(boolean playing);

        boolean shouldAutoPlay();

        default void onComplete() {
            onPlayComplete();
        }

        default void onProgressUpdate(int percent, int fullPercent, boolean portrait) {
            onProgressChanged(percent, fullPercent, portrait);
        }

        default void onRelease(boolean closedByUser) {
            onPlayStateChanged(closedByUser);
        }

        default boolean isRecommendShowing() {
            return shouldAutoPlay();
        }
    }

    /**
     * Adapts PlayStateListener: onComplete, onProgressUpdate, onRelease and isRecommendShowing
     * land on onVideoComplete, onDanmakuAreaChanged, onPlayStateChanged and tryAutoPlayNext, in
     * that order, with arguments and result unchanged.
     */
    interface Callback extends PlayStateListener {
        void onVideoComplete();

        void onPlayStateChanged(boolean playing);

        boolean tryAutoPlayNext();

        void onDanmakuAreaChanged(int newRemain, int oldRemain, boolean playing);

        default void onComplete() {
            onVideoComplete();
        }

        default void onProgressUpdate(int percent, int fullPercent, boolean portrait) {
            onDanmakuAreaChanged(percent, fullPercent, portrait);
        }

        default void onRelease(boolean closedByUser) {
            onPlayStateChanged(closedByUser);
        }

        default boolean isRecommendShowing() {
            return tryAutoPlayNext();
        }
    }

    /**
     * Adapts PlayStateListener: onComplete, onProgressUpdate, onRelease and isRecommendShowing
     * land on onPlayOver, onDanmakuOffset, onDisplayChanged and tryAutoPlay, in that order, with
     * arguments and result unchanged.
     */
    interface PlayerCallback extends PlayStateListener {
        void onPlayOver();

        void onDisplayChanged(boolean visible);

        boolean tryAutoPlay();

        void onDanmakuOffset(int previous, int now, boolean fullScreen);

        default void onComplete() {
            onPlayOver();
        }

        default void onProgressUpdate(int percent, int fullPercent, boolean portrait) {
            onDanmakuOffset(percent, fullPercent, portrait);
        }

        default void onRelease(boolean closedByUser) {
            onDisplayChanged(closedByUser);
        }

        default boolean isRecommendShowing() {
            return tryAutoPlay();
        }
    }

    /**
     * Adapts PlayStateListener: onComplete goes to onReset, onRelease to onPlayingChanged and
     * isRecommendShowing to isInterceptEnabled.
     */
    interface FeedPlayCallback extends PlayStateListener {
        void onReset();

        void onPlayingChanged(boolean playing);

        boolean isInterceptEnabled();

        /**
         * This has the same signature as PlayStateListener.onProgressUpdate and redeclares it
         * abstract, so implementers must write it, unlike in the base interface, where it defaults
         * to a no-op.
         */
        void onProgressUpdate(int currentPosition, int duration, boolean fullScreen);

        default void onComplete() {
            onReset();
        }

        default void onRelease(boolean closedByUser) {
            onPlayingChanged(closedByUser);
        }

        default boolean isRecommendShowing() {
            return isInterceptEnabled();
        }
    }

    /**
     * Forwards onMoreClick to onPlayStart, onShareChannelClick to onActionShow, onEventReport to
     * onShareClick and onMediaViewClick to onRelatedClick.
     */
    interface OverlayCallback extends PlayerEventListener {
        void onPlayStart();

        /**
         * Redeclared without a default, so onReplayClick stays for the implementer to write.
         */
        void onReplayClick();

        void onRelatedClick(View view);

        void onActionShow(int progress, boolean overlay);

        void onShareClick(String action);

        default void onMoreClick() {
            onPlayStart();
        }

        default void onShareChannelClick(int channel, boolean fullScreen) {
            onActionShow(channel, fullScreen);
        }

        default void onEventReport(String enterFrom) {
            onShareClick(enterFrom);
        }

        default void onMediaViewClick(View mediaLayoutView) {
            onRelatedClick(mediaLayoutView);
        }
    }

    /**
     * Gives defaults for all five PlayerEventListener methods, which go to onPlayOver,
     * onShareItemClick, onActionClick, onReplay and onRelatedVideoClick, so an implementer writes
     * only the five methods declared here.
     */
    interface PlayOverListener extends PlayerEventListener {
        void onPlayOver();

        void onReplay();

        void onRelatedVideoClick(View view);

        void onShareItemClick(int shareType, boolean playOver);

        void onActionClick(String action);

        default void onMoreClick() {
            onPlayOver();
        }

        default void onShareChannelClick(int channel, boolean fullScreen) {
            onShareItemClick(channel, fullScreen);
        }

        default void onEventReport(String enterFrom) {
            onActionClick(enterFrom);
        }

        default void onReplayClick() {
            onReplay();
        }

        default void onMediaViewClick(View mediaLayoutView) {
            onRelatedVideoClick(mediaLayoutView);
        }
    }

    /**
     * Forwards onMoreClick to onPlayComplete, onEventReport to onActionClick, onReplayClick to
     * onReplay and onMediaViewClick to onActionViewShown.
     */
    interface PlayerActionListener extends PlayerEventListener {
        void onPlayComplete();

        void onReplay();

        void onActionViewShown(View view);

        /**
         * Same signature as PlayerEventListener.onShareChannelClick, so implementers handle it
         * directly with no forwarding.
         */
        void onShareChannelClick(int itemId, boolean landscape);

        void onActionClick(String actionId);

        default void onMoreClick() {
            onPlayComplete();
        }

        default void onEventReport(String enterFrom) {
            onActionClick(enterFrom);
        }

        default void onReplayClick() {
            onReplay();
        }

        default void onMediaViewClick(View mediaLayoutView) {
            onActionViewShown(mediaLayoutView);
        }
    }

    /**
     * Forwards onShareChannelClick to onActionExposed, onEventReport to onActionClick,
     * onReplayClick to onReplay and onMediaViewClick to onRelatedVideoClick.
     */
    interface VideoActionCallback extends PlayerEventListener {
        /**
         * Redeclares the base onMoreClick, which implementers write directly.
         */
        void onMoreClick();

        void onActionExposed(int position, boolean exposed);

        void onRelatedVideoClick(View view);

        void onActionClick(String action);

        void onReplay();

        default void onShareChannelClick(int channel, boolean fullScreen) {
            onActionExposed(channel, fullScreen);
        }

        default void onEventReport(String enterFrom) {
            onActionClick(enterFrom);
        }

        default void onReplayClick() {
            onReplay();
        }

        default void onMediaViewClick(View mediaLayoutView) {
            onRelatedVideoClick(mediaLayoutView);
        }
    }

    // ---- What the controller does (the playing controller implements these) ----

    /** Binds the controller to a context and the container its media layout goes into. */
    void bindContext(Context context, ViewGroup container, boolean isFeedMode, EnumSet<VideoControllerStyle> styles);

    /**
     * Changes feed mode and styles without a new context or container; updateStyle forwards here.
     */
    void setStyle(boolean isFeedMode, EnumSet<VideoControllerStyle> styles);

    boolean isInFeed();

    void setFeedMode(boolean isFeedMode);

    /** Moves the small feed player to follow its anchor view. */
    void syncPosition(boolean immediately);

    boolean playList(PlayParams params);

    boolean playDetail(PlayParams params);

    void playOffline(PlayParams params);

    String getVideoId();

    Context getContext();

    Article getArticle();

    String getCategory();

    String getCategoryName();

    IMediaLayout getMediaLayout();

    ViewGroup getMediaContainer();

    View getAnchorView();

    DanmakuPlayer getDanmakuController();

    int getMediaHeight();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long position);

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean isPlayingOrPaused();

    boolean isLooping();

    boolean isReleased();

    boolean isVideoVisible();

    boolean isVideoCompleted();

    boolean isStoppedAfterComplete();

    boolean isVideoEndedPaused();

    boolean isFullScreen();

    boolean isJustEnterFullScreen();

    boolean isJustExitFullScreen();

    boolean isMiniMode();

    boolean isLocalPlay();

    boolean isAd();

    boolean isPausedAtList();

    void pauseVideo();

    /** Pauses while leaving the list; the rendered frame is dropped. */
    void pauseAtList();

    /** Pauses on the detail page; isOnPause is true when the page itself is pausing. */
    void pauseAtDetail(boolean isOnPause);

    void resumePlay(boolean resumeProgress);

    void resumeMedia(View anchorView);

    void releaseMedia();

    void releaseMedia(boolean isSetInvisible);

    void dismiss(boolean isRelease);

    void exitFullScreen();

    /** Back pressed in the activity: true when the controller used it (for example to leave full screen). */
    boolean onBackPressed(Activity activity);

    void handleFullScreenBackClick(boolean fromGravitySensing);

    void handleOrientationChange(int orientation);

    void setOrientation(int orientation);

    void setExtraData(Object data);

    Object getExtraData();

    void setAdUrl(String adUrl);

    void setShowAdsAlert(boolean showAdsAlert);

    void setFullScreenListener(FullScreenListener listener);

    void setPlayStateListener(PlayStateListener listener);

    /**
     * Two setters take a PlayStateListener; setControlListener below goes through this one, not
     * setPlayStateListener.
     */
    void setStateListener(PlayStateListener listener);

    void setPlayerEventListener(PlayerEventListener listener);

    void setCommodityListener(CommodityListener listener);

    void setReleaseListener(ReleaseListener listener);

    void removeReleaseListener();

    void addPlayStatusListener(IVideoStatusListener listener);

    void removePlayStatusListener(IVideoStatusListener listener);

    // ---- Asked by callers; no other member covers them ----

    /** Hides the control bars now. */
    void dismissControls();

    /** Whether the controller can start playing now (bound and not released). */
    boolean isPlayable();

    /** The host page left the screen (true) or came back (false). */
    void setHostDetached(boolean detached);

    /** Whether playing may go on while the feed is not visible. */
    void setBackgroundPlay(boolean backgroundPlay);

    boolean isPlayingInBackground();

    /** Holds auto play back (true) or lets it run again (false). */
    void setAutoPlayPaused(boolean paused);

    void stopAutoPlay(boolean resetState);

    /** A short tag for auto play events, for example the autoplay source. */
    String getAutoPlayTag();

    void setPaused(boolean paused);

    void setCurrentArticle(Article article);

    /** Shows the cover image in the player area until playing starts. */
    void attachCoverView(AsyncImageView coverView);

    void detachForDetail();

    void onPageHide();

    boolean shouldResizeTexture();

    void setNeedRelayout(boolean needRelayout);

    void setFloatMode(boolean floatMode);

    void setTabPosition(int position);

    void setBottomBarMode(int mode);

    void updatePlayExtra(String playExtra);

    void setDanmakuAreaChanging(boolean changing);

    boolean isDanmakuShowing();

    boolean isDanmakuEnabled();

    boolean isDanmakuEditVisible();

    boolean isOverlayShowing();

    boolean isPausedForOverlay();

    boolean isPauseFromUser();

    boolean isLiveStream();

    boolean isVideoBuffering();

    void setVideoCallback(VideoCallback callback);

    void setControllerListener(IVideoControllerListener listener);

    void setAutoPlayListener(AutoPlayCallback listener);

    void setClickListener(VideoActionCallback listener);

    void setStateCallback(PlayerCallback callback);

    void setEventCallback(OverlayCallback callback);

    /**
     * setVideoControllerListener forwards here.
     */
    void setPlayCompleteListener(VideoControllerListener listener);

    /**
     * setProgressListener and setPlayListener each have two overloads chosen by argument type at
     * compile time, so a bare null argument is ambiguous and needs a cast.
     */
    void setProgressListener(PlayProgressListener listener);

    void setProgressListener(FeedPlayCallback callback);

    void setPlayListener(PlayerActionListener listener);

    void setPlayListener(IVideoPlayListener listener);

    void addPlayerListener(Callback listener);

    void addControllerListener(PlayOverListener listener);

    // ---- Other names callers use for the members above ----

    default void bind(Context context, ViewGroup container, boolean isFeedMode, EnumSet<VideoControllerStyle> styles) {
        bindContext(context, container, isFeedMode, styles);
    }

    default void initMediaView(Context context, ViewGroup container, boolean isFeedMode, EnumSet<VideoControllerStyle> styles) {
        bindContext(context, container, isFeedMode, styles);
    }

    default void updateStyle(boolean isFeedMode, EnumSet<VideoControllerStyle> styles) {
        setStyle(isFeedMode, styles);
    }

    default boolean isListPlay() {
        return isInFeed();
    }

    default Context getHostContext() {
        return getContext();
    }

    /** The controller itself while it holds a player; null once released. */
    default IXGVideoController getVideoContext() {
        return isReleased() ? null : this;
    }

    default Article getCurrentArticle() {
        return getArticle();
    }

    default Article getPlayingArticle() {
        return getArticle();
    }

    default Article getVideoArticle() {
        return getArticle();
    }

    default Object getPlayingItem() {
        // getPlayingItem and getPlayEntity both return getArticle's Article typed as Object, so
        // callers must cast it back.
        return getArticle();
    }

    default Object getPlayEntity() {
        return getArticle();
    }

    default String getPlayingCategory() {
        return getCategoryName();
    }

    default View getVideoView() {
        // getVideoView, getVideoContainerView and getPlayerView return the container from
        // getMediaContainer, not the layout's media view.
        return getMediaContainer();
    }

    default View getVideoContainerView() {
        return getMediaContainer();
    }

    default View getPlayerView() {
        return getMediaContainer();
    }

    default int getVideoHeight() {
        return getMediaHeight();
    }

    default int getCurrentHeight() {
        return getMediaHeight();
    }

    default long getPosition() {
        return getCurrentPosition();
    }

    default long getPlayPosition() {
        return getCurrentPosition();
    }

    default long getCurrentPlayPosition() {
        return getCurrentPosition();
    }

    default boolean isVideoPlaying() {
        return isPlaying();
    }

    default boolean isVideoPaused() {
        return isPaused();
    }

    default boolean canPause() {
        // True only while isPlaying holds; a paused controller gives false.
        return isPlaying();
    }

    /** Playing or paused with a player (started and not stopped). */
    default boolean isActive() {
        return isPlayingOrPaused();
    }

    default boolean isVideoStarted() {
        return isPlayingOrPaused();
    }

    /** Started but not prepared yet. */
    default boolean isPreparing() {
        // Example: started and paused before preparing (isPlayingOrPaused true, isPrepared false)
        // gives true; once prepared, or when neither playing nor paused, it gives false.
        return isPlayingOrPaused() && !isPrepared();
    }

    default boolean isVideoPreparing() {
        return isPreparing();
    }

    default boolean isPlayComplete() {
        return isVideoCompleted();
    }

    default boolean isVideoEnded() {
        return isVideoCompleted();
    }

    default boolean isCompleted() {
        return isVideoCompleted();
    }

    default boolean isPauseAtList() {
        return isPausedAtList();
    }

    default boolean isPauseFromList() {
        return isPausedAtList();
    }

    default boolean isAdVideo() {
        return isAd();
    }

    default boolean isPlayingAd() {
        // True only when the current video is an ad and isPlaying holds; a paused ad gives false.
        return isAd() && isPlaying();
    }

    default void pause() {
        pauseVideo();
    }

    default void pausePlayback() {
        pauseVideo();
    }

    /** manually: paused by the user (kept for callers; the pause itself is the same). */
    default void pauseVideo(boolean manually) {
        pauseVideo();
    }

    default void resume() {
        // With no argument the progress is kept (true), as with play(true).
        resumePlay(true);
    }

    default void resume(boolean resumeProgress) {
        resumePlay(resumeProgress);
    }

    default void resumeVideo(boolean resumeProgress) {
        resumePlay(resumeProgress);
    }

    default void release() {
        // release, stopPlayback, stopVideo, releaseVideo and stop all call the no-argument
        // releaseMedia, never the releaseMedia(boolean) overload.
        releaseMedia();
    }

    default void stopPlayback() {
        releaseMedia();
    }

    default void stopVideo() {
        releaseMedia();
    }

    default void releaseVideo() {
        releaseMedia();
    }

    default void cancelAutoPlay() {
        // Stops auto play with resetState false.
        stopAutoPlay(false);
    }

    default void attachToCover(AsyncImageView coverView) {
        attachCoverView(coverView);
    }

    /** Leaves full screen for the activity; true when it was in full screen. */
    default boolean exitFullScreen(Activity activity) {
        // isFullScreen is checked first, so a controller not in full screen returns false without
        // calling exitFullScreen; the activity argument plays no part in the decision.
        if (!isFullScreen()) {
            return false;
        }
        exitFullScreen();
        return true;
    }

    default boolean handleBackPressed(Activity activity) {
        return onBackPressed(activity);
    }

    default boolean handleBackPress(Activity activity) {
        return onBackPressed(activity);
    }

    default void onOrientationChanged(int orientation) {
        handleOrientationChange(orientation);
    }

    /** The host page paused: a playing video pauses as for a page going to the background, no longer counted as
     *  paused by the user. */
    default void onHostPause() {
        // Only a playing video is touched; a paused, completed or released one keeps its state
        // through the host pause.
        if (isPlaying()) {
            setPaused(false);
            pauseAtDetail(true);
        }
    }

    default void onActivityPause() {
        onHostPause();
    }

    default void onPause() {
        onHostPause();
    }

    /** The host page resumed: a visible video paused by onHostPause plays on. */
    default void onHostResume() {
        // A video paused through pauseAtList, or one that isPauseFromUser reports, is left paused;
        // otherwise resumePlay(true) keeps the progress.
        if (isVideoVisible() && isPaused() && !isPausedAtList() && !isPauseFromUser()) {
            resumePlay(true);
        }
    }

    default void onActivityResume() {
        onHostResume();
    }

    default void onResume() {
        onHostResume();
    }

    /** Starts the params' video: a local player (offline videos, local files) plays its file, a cell's params (the
     *  feed's) as a list play, others as a detail play. */
    default boolean play(PlayParams params) {
        // isLocalPlay is checked before the params, so a local controller plays offline and
        // returns true whatever the params hold.
        if (isLocalPlay()) {
            playOffline(params);
            return true;
        }
        // A non-null cellRef selects playList, otherwise playDetail, and that call's boolean is
        // returned; params must be non-null here because getCellRef is read from it.
        return params.getCellRef() != null ? playList(params) : playDetail(params);
    }

    /** Plays on from where the video stands (true) or from the start. */
    default void play(boolean resumeProgress) {
        resumePlay(resumeProgress);
    }

    default void stop() {
        releaseMedia();
    }

    default boolean isEnteringFullScreen() {
        return isJustEnterFullScreen();
    }

    default DanmakuPlayer getMediaController() {
        // Returns the DanmakuPlayer from getDanmakuController under another name.
        return getDanmakuController();
    }

    default void setControlListener(PlayStateListener listener) {
        setStateListener(listener);
    }

    default void setVideoControllerListener(VideoControllerListener listener) {
        setPlayCompleteListener(listener);
    }
}
