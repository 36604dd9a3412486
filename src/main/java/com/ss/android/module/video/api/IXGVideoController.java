package com.ss.android.module.video.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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

    void pause();

    int getCurrentState();

    /**
     * The handle is typed Object, so callers must cast it to whatever setPlayerHandle was given.
     */
    Object getPlayerHandle();

    String getVideoId();

    View getVideoView();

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

    interface VideoControllerListener {
        void onToggle(boolean on);
    }

    /**
     * Empty marker interface. addTag accepts any implementation.
     */
    interface Tag {
    }

    /**
     * Mirrors IMediaLayout.CtrlFlag name for name, in the same order, with a Style_ prefix.
     * ControllerState repeats the same five options as boolean fields.
     */
    enum VideoControllerStyle {
        Style_hideCloseBtn,
        Style_alwaysShowBackBtn,
        Style_alwaysShowMediaView,
        Style_fixedSize,
        Style_hideBackBtn
    }

    boolean isPrepared();

    void addPlaybackCallback(PlaybackCallback callback);

    void addToggleCallback(VideoControllerListener listener);

    void addTag(Tag tag);

    void addProgressCallback(ProgressCallback callback);

    void addControllerCallback(ControllerCallback callback);

    void setPlayerHandle(Object handle);

    /**
     * getPosition returns a long but seekTo takes an int. A position above Integer.MAX_VALUE
     * cannot be passed back unchanged.
     */
    long getPosition();

    /**
     * A set of styles, not a single value. Several can apply at once, and an empty EnumSet names
     * none.
     */
    void setStyle(boolean enabled, EnumSet<VideoControllerStyle> styles);

    void setShareParams(ShareParams params);

    void bind(Context context, ViewGroup container, boolean attach, EnumSet<VideoControllerStyle> styles);

    DanmakuPlayer getDanmakuController();

    boolean isAttachedTo(Activity activity);

    void addPlaybackListener(VideoPlaybackListener listener);

    void addVisibilityListener(VisibilityListener listener);

    boolean play(PlayParams params);

    boolean playFeedItem(FeedItemParams params);

    void setCoverView(View view);

    void setTitle(String title);

    void setFullScreen(boolean fullScreen);

    void setMuted(boolean muted);

    void setVolume(int volume);

    void seekTo(int position);

    void setAutoPlay(boolean autoPlay);

    void setLoop(boolean loop);

    void setControlsShown(boolean shown);

    void setAllowMobileData(boolean allow);

    boolean isMuted();

    String getCategory();

    boolean isFeedMode();

    void release();

    long getDuration();

    IMediaLayout getMediaLayout();

    boolean isBound();

    boolean isLooping();

    String getSource();

    boolean isAutoPlay();

    Context getContext();

    Article getArticle();

    boolean isFullScreen();

    boolean isPlaying();

    boolean isLoading();

    boolean isCompleted();

    void start();

    boolean isControlsShown();

    void stop();

    void replay();

    void onResume();

    boolean isSeeking();

    void onPause();

    /**
     * Plain holder with public fields and no validation. Unset booleans are false, unset sizes are
     * 0 and unset strings are null.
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
         * This is a weak reference, so holding the state does not keep the coordinator reachable.
         * get() can return null once the coordinator is collected.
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
        public boolean playLocalFile;
        public String localPath;
        public String localFileKey;
        public String localVideoId;
        public long localSize;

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

    interface AutoPlayCallback {
        void onPlayComplete();

        void onProgressChanged(int position, int duration, boolean fullScreen);

        void onPlayStateChanged(boolean playing);

        boolean shouldAutoPlay();
    }

    interface Callback {
        void onVideoComplete();

        void onPlayStateChanged(boolean playing);

        boolean tryAutoPlayNext();

        void onDanmakuAreaChanged(int newRemain, int oldRemain, boolean playing);
    }

    interface PlayerCallback {
        void onPlayOver();

        void onDisplayChanged(boolean visible);

        boolean tryAutoPlay();

        void onDanmakuOffset(int previous, int now, boolean fullScreen);
    }

    interface FeedPlayCallback {
        void onReset();

        void onPlayingChanged(boolean playing);

        boolean isInterceptEnabled();

        void onProgressUpdate(int currentPosition, int duration, boolean fullScreen);
    }

    interface OverlayCallback {
        void onPlayStart();

        void onReplayClick();

        void onRelatedClick(View view);

        void onActionShow(int progress, boolean overlay);

        void onShareClick(String action);
    }

    interface PlayOverListener {
        void onPlayOver();

        void onReplay();

        void onRelatedVideoClick(View view);

        void onShareItemClick(int shareType, boolean playOver);

        void onActionClick(String action);
    }

    interface PlayerActionListener {
        void onPlayComplete();

        void onReplay();

        void onActionViewShown(View view);

        void onShareChannelClick(int itemId, boolean landscape);

        void onActionClick(String actionId);
    }

    interface VideoActionCallback {
        void onMoreClick();

        void onActionExposed(int position, boolean exposed);

        void onRelatedVideoClick(View view);

        void onActionClick(String action);

        void onReplay();
    }
}
