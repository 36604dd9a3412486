/*
 * Implements IXGVideoController on top of VideoViewController, starting a video from a feed list,
 * a detail page or a direct full-screen entry. Each play path resolves the controller state and
 * stops the current video when the article or vid changes. It then attaches the media view to the
 * container, sizes it, dispatches a RectEvent with the resulting layout and builds VideoParams for
 * playVideo. playVideo mirrors values into the PlaybackState singleton and arms a one-shot time
 * range report. While list playing, updateVideoLayout pins the media view over a weakly referenced
 * anchor view and releases the media once that anchor is gone. releaseMedia stores the completion
 * flag under the vid in LruCache2 before clearing the fields, and the play paths read it back to
 * report earlier completion to stats.
 */
package com.alvabex.feature.video.core.controller;

import com.ss.android.module.video.api.params.PlayParams;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.video.helper.LruCache2;
import com.alvabex.feature.video.core.VideoLogger;
import com.alvabex.feature.video.core.view.base.VideoParams;
import com.alvabex.feature.video.core.mediaview.MediaLayoutContainer;
import com.alvabex.feature.video.core.state.PlaybackState;
import com.alvabex.feature.video.plugin.DataSource;
import com.alvabex.feature.video.event.AutoPlayEvent;
import com.alvabex.feature.video.event.CodeEvent;
import com.alvabex.feature.video.event.RectEvent;
import com.alvabex.feature.video.event.TimeRangeEvent;
import com.alvabex.feature.video.cache.VideoUrlCache;
import com.alvabex.feature.video.util.VideoResolutionUtils;
import com.alvabex.feature.video.util.VideoUtils;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.ttvideoengine.e_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * Description:视频播放控制类
 */

public class VideoControllerImpl extends VideoViewController implements IXGVideoController {

    /**
     * Article of the current video; the play paths compare its vid with the request to decide
     * whether to stop first, and releaseMedia clears it.
     */
    private Article article;

    private String enterFrom;
    private String category;
    /**
     * Any value above zero makes isAd true, which also suppresses the time range report in
     * onPlayProgress.
     */
    private long adId;

    /**
     * Control state of the latest play request; both the feed and detail paths substitute a
     * default ControllerState when the request carries none.
     */
    private IXGVideoController.ControllerState playOptions;

    /**
     * Key under which completion flags are saved in LruCache2; reset to an empty string on
     * release.
     */
    private String vid;

    /**
     * setListPlaying also mirrors this into PlaybackState feed mode and broadcasts it as an
     * AutoPlayEvent.
     */
    private boolean playing; // flag indicate whether it's playing (or intending to play) within the list

    /**
     * Millisecond timestamps checked against a 1000 ms window by isRecentlyResumed and
     * isRecentlyDismissed; both are zeroed on release.
     */
    private long lastResumeTime;
    private long lastDismissTime;

    private boolean manualStop;
    /**
     * True only between pauseAtList and the next play, continuePlay or release.
     */
    private boolean pausedAtList;

    private String contentId;

    //记录给，传递给，视频的额外信息
    private Object extraData;
    /**
     * Weak reference to the anchor view the list video is laid over; cleared on release and on
     * pauseAtList, after which updateVideoLayout releases a list video.
     */
    private WeakReference<View> viewRef;
    /**
     * Reused buffer receiving the anchor's x and y relative to the content view.
     */
    private int[] location = new int[2];

    /**
     * Deferred layout pass; it calls updateVideoLayout with false so the deferred run measures
     * instead of posting itself again.
     */
    private Runnable restoreViewRunnable = new Runnable() {
        @Override
        public void run() {
            updateVideoLayout(false);
        }
    };

    /**
     * Armed by playVideo and cleared after the first TimeRangeEvent, so at most one is sent per
     * play.
     */
    private boolean trackPending;

    /**
     * Sets list playing from settingsUpdated on every call. The view and style are rebuilt only
     * for a new or absent context; attaching again with the same context leaves them unchanged.
     */
    @Override
    public void attach(Context context, ViewGroup container,
                             boolean settingsUpdated,
                             EnumSet<IXGVideoController.VideoControllerStyle> style) {
        this.setListPlaying(settingsUpdated);

        this.manualStop = false;

        if (getContext2() == null || getContext2() != context) {
            setupView(context, container);
            setControllerStyle(settingsUpdated, style);
        }
    }

    @Override
    public void setControllerStyle(boolean settingsUpdated, EnumSet<IXGVideoController.VideoControllerStyle> style) {
        // Does nothing before the media view exists; the style set is converted to control flags
        // by VideoUtils.
        if (mediaView != null) {
            mediaView.setCtrlFlags(settingsUpdated, VideoUtils.toCtrlFlags(style));
        }
    }

    /**
     * Starts a video from a feed cell and returns false when the context, media view, options,
     * cell or cover view is missing. The source is chosen in this order: an existing local file
     * when enabled, then a cached url model when the feed url cache setting is on, then a plain
     * play.
     */
    @Override
    public boolean playFeedVideo(PlayParams options) {
        VideoLogger.log("play feed");
        if (getContext2() == null
                || mediaView == null
                || options == null
                || options.getCellRef() == null
                || options.getCoverView() == null) {
            return false;
        }
        manualStop = false;
        pausedAtList = false;
        boolean res = false;
        if (options != null) {

            this.playOptions = options.getControlState();

            if (this.playOptions == null) {
                this.playOptions = new IXGVideoController.ControllerState();
            }

            String vid = options.getArticle() != null ? options.getArticle().mVid : null;

            // A request counts as a new video when it has no article or vid, or its vid differs
            // from the current article's. For example, current a and requested b stops a first,
            // while a repeated a skips the stop.
            boolean shouldRebindInView = options.getArticle() == null
                    || StringUtils.isEmpty(vid);
            shouldRebindInView = shouldRebindInView ||
                    (!StringUtils.isEmpty(vid)
                            && article != null && !vid.equals(article.mVid));

            if (shouldRebindInView) {
                // playOptions was just made non-null, so the flag reflects fullScreenPlay only;
                // stopVideo releases the media whatever its value.
                stopVideo(playOptions != null && !playOptions.fullScreenPlay);
            }
            bindArticle(options.getArticle());
            // The cover view becomes the anchor that updateVideoLayout and continuePlay size and
            // position against.
            viewRef = new WeakReference<>(options.getCoverView());
            final CellRef cellRef = options.getCellRef();
            category = cellRef.category;
            article = cellRef.article;
            adId = cellRef.getAdId();
            // Feed plays carry no enter-from, so getCategoryName falls back to the category.
            enterFrom = null;
            this.vid = cellRef.article != null ? cellRef.article.mVid : "";
            // Must come before updateVideoLayout below, which returns early unless list playing.
            setListPlaying(true);
            if (getArticle() != null && getArticle().isPortrait()) {
            }

            if (cellRef.article != null && cellRef.article.isPortrait()) {
            }

            mediaView.attachTo(container);
            if (mediaView != null) {
                // In full screen the width is capped at the screen width; for example, a 1200 px
                // cover on a 1080 px screen gives 1080. Otherwise the container takes the cover's
                // exact size.
                if (playOptions.fullScreenPlay && isFullScreen()) {
                    mediaView.setVideoSize(
                            Math.min(options.getCoverView().getWidth(), DimenUtils.getScreenWidth(options.getCoverView().getContext())),
                            options.getCoverView().getHeight());
                } else {
                    mediaView.setVideoContainerSize(options.getCoverView().getWidth(), options.getCoverView().getHeight());
                }
                // Send play rect event
                MediaLayoutContainer.LayoutSnapshot snapshot = mediaView.snapshotLayoutParams();
                dispatchEvent(new RectEvent(snapshot.leftMargin, snapshot.topMargin, snapshot.width, snapshot.height));
            }

            //检查是否应该重新次播放该视频
            Boolean completed = this.article != null ? LruCache2.getBoolean(this.article.mVid) : null;
            // A completion flag stored by an earlier release reaches stats only when the article
            // does not resume from its last duration.
            if (!VideoUtils.shouldUseLastDuration(options.getArticle()) && completed != null && getStats() != null) {
                getStats().setLastCompleted(completed);
            }

            // Places the media view over the cover before playback is requested.
            updateVideoLayout(false);

            //获取是否开启本地文件播放功能。
            if (playOptions.playLocalFile && !TextUtils.isEmpty(playOptions.localPath)) {
                VideoLogger.log("try play local file");
                File file = new File(playOptions.localPath);
                if (file != null && file.exists()) {
                    // Local playback passes the local key and path and starts at the position
                    // VideoUtils computes for this vid, with 0 as the fallback.
                    playVideo(new VideoParams.Builder().article(article).adId(cellRef.getAdId()).title(article.mTitle)
                            .category(category).itemId(article.mItemId).videoId(article.mVid).videoSp(article.getVideoSp())
                            .width(options.getWidth())
                            .height(options.getHeight())
                            .localFileKey(playOptions.localFileKey)
                            .localPath(playOptions.localPath)
                            .startPosition(VideoUtils.getPlayStartTime(options.getArticle(), article.mVid, 0L)));
                } else {
                    // With a missing local file nothing is played, yet the method still returns
                    // true below.
                    VideoLogger.log("invalid local file");
                }
            }else {
                boolean usePartlyCache = false;
                // With the feed url cache on, the article's url is cached first and any cached
                // model found for the vid is played directly.
                if (AppSettings.getInstance().isFeedUrlCacheEnabled()) {
                    //从cacheMap取url用于预加载
                    VideoUrlCache.getInstance().cacheArticleUrl(article);
                    final com.ss.ttvideoengine.b.e newUrlModel = VideoUrlCache.getInstance().getUrl(article.mVid);
                    if (newUrlModel != null) {
                        VideoLogger.log("try play feed cache");
                        //successfully get cache for feed
                        playVideo(new VideoParams.Builder().article(article).adId(cellRef.getAdId()).title(article.mTitle)
                                .category(category).itemId(article.mItemId).videoId(article.mVid)
                                .width(options.getWidth())
                                .height(options.getHeight())
                                .videoSp(article.getVideoSp())
                                .videoModel(newUrlModel)
                                .startPosition(VideoUtils.getPlayStartTime(options.getArticle(), article.mVid, 0L)));
                        usePartlyCache = true;
                    }

                }

                // Plays with neither a url model nor a local path, leaving the source to the base
                // play logic.
                if (!usePartlyCache) {
                    VideoLogger.log("try play get url");
                    playVideo(new VideoParams.Builder().article(article).adId(cellRef.getAdId()).title(article.mTitle)
                            .category(category).itemId(article.mItemId).videoId(article.mVid)
                            .width(options.getWidth())
                            .height(options.getHeight())
                            .videoSp(article.getVideoSp())
                            .startPosition(VideoUtils.getPlayStartTime(options.getArticle(), article.mVid, 0L)));
                }


            }


            // PlaybackState is updated only when stats exist; enterFrom was set to null above, so
            // the recorded category name is null.
            if (getStats() != null) {
                PlaybackState.getInstance().setLogExtra(cellRef.logExtra);//正在播放的视频logExtra
                PlaybackState.getInstance().setCategoryName(enterFrom);
                getStats().onFeedPlay(VideoUtils.isTabFollowContext(getContext2()));
            }
            res = true;
        }

        return res;
    }

    /**
     * Starts a video on a detail page; it needs an initialized controller and a video id or source
     * url, else returns false. Unlike the feed path, it takes size, category and enter-from from
     * the options and turns list playing off. It may also continue the current playback instead of
     * restarting.
     */
    @Override
    public boolean playDetailVideo(PlayParams options) {
        VideoLogger.log("play detail");
        manualStop = false;
        pausedAtList = false;
        boolean res = false;
        if (options != null && isInitialized()) {
            //视频内容为空，直接返回
            if (TextUtils.isEmpty(options.getVideoId()) && TextUtils.isEmpty(options.getSourceUrl())) {
                VideoLogger.log("No video info");
                return res;
            }

            this.playOptions = options.getControlState();

            if (this.playOptions == null) {
                this.playOptions = new IXGVideoController.ControllerState();
            }

            String vid = options.getArticle() != null ? options.getArticle().mVid : null;

            boolean shouldRebindInView = options.getArticle() == null
                    || StringUtils.isEmpty(vid);
            shouldRebindInView = shouldRebindInView ||
                    (!StringUtils.isEmpty(vid)
                            && article != null && !vid.equals(article.mVid));

            if (shouldRebindInView) {
                stopVideo(playOptions != null && !playOptions.fullScreenPlay);
            }

            setListPlaying(false);
            enterFrom = options.getEnterFrom();
            category = options.getCategory();
            article = options.getArticle();
            adId = options.getAdId();

            this.vid = options.getVideoId();
            Boolean completed = LruCache2.getBoolean(options.getVideoId());
            // shouldRePlay first decides whether a stored completion is reported: last-duration
            // resume off and no start position. It is then widened to any request with position <=
            // 0. For example, position 5000 with a stored flag gives false, so playback continues.
            boolean shouldRePlay = !VideoUtils.shouldUseLastDuration(options.getArticle()) && completed != null
                    && options.getPosition() <= 0;
            if (shouldRePlay && getStats() != null) {
                getStats().setLastCompleted(completed);
            }
            shouldRePlay = shouldRePlay || options.getPosition() <= 0;

            mediaView.attachTo(container);

            if (mediaView != null) {
                if (playOptions.fullScreenPlay && isFullScreen()) {
                    mediaView.setVideoSize(options.getWidth(), options.getHeight());
                } else {
                    mediaView.setVideoContainerSize(options.getWidth(), options.getHeight());
                }
                // Send play rect event
                MediaLayoutContainer.LayoutSnapshot snapshot = mediaView.snapshotLayoutParams();
                dispatchEvent(new RectEvent(snapshot.leftMargin, snapshot.topMargin, snapshot.width, snapshot.height));
            }

            // The raw control state from the options is stored, not the defaulted playOptions, so
            // PlaybackState can receive null here.
            PlaybackState.getInstance().setPlayerCallback(options.getControlState());
            PlaybackState.getInstance().setTitle(category);
            PlaybackState.getInstance().setCategoryName(enterFrom);
            PlaybackState.getInstance().setLogExtra(options.getLogExtra());
            // A fresh playVideo happens only for a non-positive position while the current video
            // is incomplete; every other case continues the attached playback.
            if (shouldRePlay && !isCompleted()) {
                playVideo(new VideoParams.Builder()
                        .article(article).adId(options.getAdId()).category(category).width(options.getWidth()).height(options.getHeight())
                        .itemId(article.mItemId).title(article.mTitle).videoId(article.mVid)
                        .videoSp(article.getVideoSp())
                        .startPosition(VideoUtils.getPlayStartTime(options.getArticle(), options.getVideoId(), options.getPosition())));
            } else {
                continuePlay();
            }
            // update player status
            if (getStats() != null) {
                getStats().onDetailPlay(VideoUtils.isTabFollowContext(getContext2()));
            }
            res = true;
        }

        return res;
    }

    /**
     * Starts a standalone full-screen video. Any ready video is stopped and the event name is
     * shared through PlaybackState. Full screen is entered before the RectEvent, so the event
     * reports the full-screen layout, and playback always starts at position 0.
     */
    @Override
    public void playDirectVideo(PlayParams options) {
        if (!isInitialized()) {
            return;
        }
        if (options == null) {
            return;
        }

        pausedAtList = false;

        if (isViewReady()) {
            stopVideo(true);
        }

        this.contentId = options.getEventName();

        //设置独立页使用的eventName
        PlaybackState.getInstance().setEventName(this.contentId);

        final PlayParams tempParams = options;
        this.article = tempParams.getArticle();
        this.vid = tempParams.getVideoId();

        mediaView.attachTo(container);

        if (getVideoView() != null) {
            getVideoView().enterFullScreen();
        }

        // Send play rect event
        MediaLayoutContainer.LayoutSnapshot snapshot = mediaView.snapshotLayoutParams();
        dispatchEvent(new RectEvent(snapshot.leftMargin, snapshot.topMargin, snapshot.width, snapshot.height));

        VideoParams.Builder builder = new VideoParams.Builder()
                .article(article)
                .title(tempParams.getTitle())
                .localPath(tempParams.getLocalPath())
                .width(tempParams.getWidth())
                .height(tempParams.getHeight())
                .videoId(tempParams.getVideoId()).startPosition(0L);

        // The item id is added only when an article is present; every other field comes straight
        // from the options.
        if (builder != null && article != null) {
            builder.itemId(article.mItemId);
        }
        playVideo(builder);
        if (getStats() != null) {
            getStats().onDirectPlay(VideoUtils.isTabFollowContext(getContext2()));
        }
    }

    /**
     * Delegates to the base play, then mirrors the builder's id and article into PlaybackState. It
     * also arms the one-shot time range report and passes the completion flag stored under the
     * builder's cache key to stats.
     */
    @Override
    public void playVideo(VideoParams.Builder builder) {
        super.play(builder);

        if (builder != null) {
            PlaybackState.getInstance().setVideoId(builder.getVideoId());
            PlaybackState.getInstance().setTitle(builder.getVideoId());
            PlaybackState.getInstance().setArticle(builder.getArticle());
            PlaybackState.getInstance().setWatchTime(
                    builder.getArticle() != null ? builder.getArticle().mGroupId : 0L);

            PlaybackState.getInstance().setLastPosition(adId);

            PlaybackState.getInstance().setPlaying(!TextUtils.isEmpty(builder.getLocalPath()));
        }
        //点击播放时记录需上报time range事件
        this.trackPending = true;
        // The builder is used here without the null check above, so callers must pass one.
        Boolean completed = LruCache2.getBoolean(builder.getCacheKey());
        if (completed != null && getStats() != null) {
            getStats().setHistoryCompleted(completed.booleanValue());
        }
    }

    /**
     * Releases media unless a dismiss happened within the last second or the video is full screen;
     * full-screen playback survives a dismiss.
     */
    @Override
    public void dismiss(boolean animate) {
        VideoLogger.log("dismiss");
        if (!isRecentlyDismissed() && !isFullScreen()) {
            stopVideo(true);
        }
    }

    @Override
    public void resumeVideo(boolean animate) {
        VideoLogger.log("resumeVideo"+animate);

        // Already playing, or no media view yet, means nothing to resume.
        if (isPlayingState() || this.mediaView == null) {
            return;
        }
        mediaView.setVisibility(View.VISIBLE);
        startVideo();
        if (getStats() != null) {
            getStats().onPlayStateChanged(animate, isCompleted(), isAutoPlay());
        }
    }

    /**
     * An anchor that is still alive is kept; the given view is adopted only when none is held.
     */
    @Override
    public void continuePlay(View view) {
        if (viewRef == null || viewRef.get() == null) {
            viewRef = new WeakReference<View>(view);
        }
        continuePlay();
    }

    /**
     * The animate flag is ignored; stopping always releases the media fully.
     */
    @Override
    public void stopVideo(boolean animate) {
        releaseMedia();
    }

    /**
     * Persists the completion flag, resets every per-video field and clears the anchor. It then
     * reports release stats before the base class releases the player, so the completion and
     * percent values are read before that release.
     */
    @Override
    public void releaseMedia() {
        // The completion state is stored under the current vid before vid is reset below. Moving
        // that reset above this line would store it under an empty key.
        LruCache2.putBoolean(vid, isCompleted());
        playing = false;
        extraData = null;
        article = null;
        category = null;
        adId = 0;
        vid = "";
        lastResumeTime = 0;
        lastDismissTime = 0;
        pausedAtList = false;
        if (viewRef != null) {
            viewRef.clear();
        }
        if (getStats() != null) {
            getStats().onRelease(isAutoPlay(), isCompleted(), 0, getPlayPercent());
        }
        super.releaseMedia();
    }

    /**
     * In mode 0 with player state 0, 1 or 2 and not full screen, it reports a switch to full
     * screen and calls stopPlayer, which enters it. In mode 1 while full screen, it reports
     * leaving and exits. Other modes do nothing.
     */
    @Override
    public void onOrientationChanged(int mode) {
        if (isInitialized()) {
            if (mode == 0) {
                int state = this.player.k();
                if (state == 2 || state == 1 || state == 0) {
                    if (!isFullScreen()) {
                        if (getStats() != null) {
                            getStats().onFullScreenChanged(true, false);
                        }
                        stopPlayer();
                    }
                }
            }
            if (mode == 1 && isFullScreen()) {
                if (getStats() != null) {

                    getStats().onFullScreenChanged(false, false);
                }
                exitFullScreen();
            }
        }
    }

    /**
     * Back presses are consumed only to leave full screen; otherwise the caller handles them.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        if (isFullScreen()) {
            exitFullScreen();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getVideoId() {
        return this.vid;
    }

    /**
     * Besides pausing, this hides the media view and clears the anchor. A later updateVideoLayout
     * while list playing then releases the media, unless continuePlay(View) supplies a new anchor
     * first.
     */
    @Override
    public void pauseAtList() {
        VideoLogger.log("pauseAtList");
        pausedAtList = true;
        pauseVideo();
        if (mediaView != null) {
            mediaView.hide();
        }
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    /**
     * Pauses without hiding the media view and passes the manual flag to stats.
     */
    @Override
    public void pauseAtDetail(boolean manually) {
        VideoLogger.log("pauseAtDetail");
        pauseVideo();
        if (getStats() != null) {
            getStats().onPlayStateChanged(isCompleted(), isAutoPlay(), manually);
        }
    }

    /**
     * Reattaches the media view and resizes it to the anchor when running inside
     * ArticleMainActivity. It restores the stored video size when the view is not ready, then
     * schedules a layout update and starts playback.
     */
    public void continuePlay() {
        VideoLogger.log("continuePlay");
        pausedAtList = false;

        mediaView.attachTo(container);

        if (mediaView != null
                && (getContext2() instanceof ArticleMainActivity)
                && viewRef != null) {
            View view = viewRef.get();
            if (view != null) {
                mediaView.setVideoContainerSize(view.getWidth(), view.getHeight());
            }
        }
        if (!isViewReady() && getVideoView() != null) {
            getVideoView().setVideoSize(videoWidth, videoHeight);
        }

        // Passing true posts restoreViewRunnable instead of measuring now, so the margins are
        // computed on a later handler turn.
        updateVideoLayout(true);

        startVideo();
    }

    /**
     * Has no effect; enterFrom is set only by playDetailVideo.
     */
    @Override
    public void setEnterFrom(String category) {
    }

    @Override
    public boolean isPausedAtList() {
        return pausedAtList;
    }

    @Override
    public void setVideoEventListener(IXGVideoController.VideoEventListener callback) {

    }

    @Override
    public void setCompletionListener(IXGVideoController.VideoControllerListener callback) {

    }

    @Override
    public void setShareListener(IXGVideoController.ShareListener callback) {

    }

    @Override
    public IMediaLayout getMediaLayout() {
        return mediaView;
    }

    /**
     * Only list playback that is not full screen is positioned. Losing the anchor while list
     * playing releases the media. A start request or a running size animation defers the work, by
     * 100 ms while animating and 0 ms otherwise. The measuring branch puts the media view at the
     * anchor's offset within the content view, minus the container's top.
     */
    @Override
    public void updateVideoLayout(boolean intentionToStart) {
        if (isFullScreen() || !isListPlaying()) {
            return;
        }
        View view0 = viewRef != null ? viewRef.get() : null;
        if (view0 == null && playing) {
            releaseMedia();
        } else if (view0 != null && getContext2() != null && mediaView != null && mediaView.getMediaLayoutParams() != null) {
            boolean isAnimating = mediaView.isSizeAnimating();
            if (intentionToStart || isAnimating) {
                // Prevents animating currently
                handler.removeCallbacks(restoreViewRunnable);
                // Removing first keeps at most one pending run, so repeated calls coalesce into
                // one.
                handler.postDelayed(restoreViewRunnable, isAnimating ? 100 : 0);
            } else {
                // Find Content View
                Activity activity = ActivityUtils.getActivity(getContext2());
                if (activity == null) {
                    return;
                }
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView == null) {
                    return;
                }
                // Get anchor point layout info related to contentView
                DimenUtils.getRelativeLocation(location, contentView, view0);
                // Get container top margin related to contentView
                int topMargin = container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                        ? ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin
                        : DimenUtils.getRelativeTop(contentView, container);

                // Get media layout parameters
                final FrameLayout.LayoutParams params = mediaView.getMediaLayoutParams();
                if (params != null) {
                    // Set video top/left margin to align with its anchor point
                    params.topMargin = location[1] - topMargin;
                    params.leftMargin = location[0];
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    // Set new layout parameters within root view
                    mediaView.setMediaLayoutParams(params);
                }
            }
        }
    }

    @Override
    public boolean isRecentlyDismissed() {
        // With a stored timestamp of 0, the difference is the full current time, so this is false.
        return System.currentTimeMillis() - lastDismissTime < 1000 /* 'virtual' threshold time */;
    }

    @Override
    public boolean isRecentlyResumed() {
        return System.currentTimeMillis() - lastResumeTime < 1000 /* 'virtual' threshold time */;
    }

    @Override
    public void exitFullScreen() {
        if (getVideoView() != null) {
            getVideoView().exitFullScreen();
        }
    }

    @Override
    public boolean isPausedByAudioFocus() {
        return isPausedByFocus();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setFullScreenListener(com.ss.android.module.video.api.FullScreenListener callback) {

    }

    @Override
    public int getCurrentPosition() {
        // The long position is narrowed to int; values above Integer.MAX_VALUE wrap.
        return (int) currentPosition;
    }

    @Override
    public DanmakuPlayer getDanmakuPlayer() {
        return null;
    }

    @Override
    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    @Override
    public Object getExtraData() {
        // Extra data is hidden while in full screen.
        return isFullScreen() ? null : extraData;
    }

    @Override
    public Article getArticle() {
        return this.article;
    }

    @Override
    public boolean isListPlaying() {
        return this.playing;
    }

    /**
     * Every call is mirrored into PlaybackState feed mode and broadcast as an AutoPlayEvent, even
     * when the value is unchanged.
     */
    @Override
    public void setListPlaying(boolean value) {
        this.playing = value;
        PlaybackState.getInstance().setFeedMode(this.playing);
        dispatchEvent(new AutoPlayEvent(this.playing));
    }

    @Override
    public String getCategory() {
        return this.category;
    }

    /**
     * List playback reports the category. Otherwise enterFrom is used with a leading click_
     * removed, so click_headline gives headline. An empty result falls back to category, then to
     * an empty string, so null is never returned.
     */
    @Override
    public String getCategoryName() {
// 列表页面播放
        String result = "";
        if (this.playing) {
            result = this.category;
        } else {
            if (!StringUtils.isEmpty(this.enterFrom)) {
                if (enterFrom.startsWith("click_")) {
                    result = enterFrom.substring(6);
                } else {
                    result = enterFrom;
                }
            }
        }

        if (TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(category)) {
                result = category;
            } else {
                result = "";
            }
        }
        return result;
    }

    @Override
    public void setProgressListener(IXGVideoController.FeedPlayCallback callback) {

    }

    @Override
    public boolean isAd() {
        return adId > 0;
    }

    @Override
    public View getAnchorView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * Both branches record the current time, so any change restarts the recently-resumed window.
     */
    @Override
    public void onKeepScreenOnChanged(boolean active) {
        super.onKeepScreenOnChanged(active);
        if (active) {
            lastResumeTime = System.currentTimeMillis();
        } else {
            lastResumeTime = System.currentTimeMillis();
        }
    }

    /**
     * On every progress tick the completion flag is saved under the vid. The time range event
     * fires once per play, for a non-ad video and a logged-in user, when the truncated percent
     * reaches endPatchRequestPercent. For example, 45000 of 60000 gives 75, which fires for a
     * threshold of 70. A zero duration never fires.
     */
    @Override
    protected void onPlayProgress(long videoCurrentPosition, long videoDuration) {
        super.onPlayProgress(videoCurrentPosition, videoDuration);

        LruCache2.putBoolean(vid, isCompleted());

        if (trackPending && videoDuration != 0 && !isAd() /* no ad */
                && ((int) (((float) videoCurrentPosition / videoDuration) * 100)
                        >= AppSettings.getInstance().endPatchRequestPercent.getValue().intValue())
                && LoginHelper.isLogin()) {
            trackPending = false;
            dispatchEvent(new TimeRangeEvent(article != null ? article.mGroupId : 0,
                    article != null ? article.mItemId : 0, getCategory(), 0));
        }
    }

    /**
     * Forwards the engine callback to the base class, then dispatches CodeEvent 302.
     */
    @Override
    public void d(e_2 videoEngine) {
        super.d(videoEngine);
        dispatchEvent(new CodeEvent(302));
    }

    /**
     * Applies the default resolution and engine options 7 and 6, each as 1 or 0 from AppSettings,
     * before the base class starts the player. Without a player, only the base start runs.
     */
    @Override
    protected void startPlayer() {
        if (this.player != null) {
            this.player.a(AppSettings.getInstance().getDefaultResolution());
            this.player.a(7, AppSettings.getInstance().isEngineOption7Enabled() ? 1 : 0);
            this.player.a(6, AppSettings.getInstance().isEngineOption6Enabled() ? 1 : 0);
        }
        super.startPlayer();
    }

    /**
     * Each code is checked separately and every code also reaches the base handler. 1008 pauses
     * and 1007 starts. 1010 shows related videos. 1002 exits full screen, or else enters it
     * through stopPlayer. 1003 enters full screen, and 1004 exits it.
     */
    @Override
    public void handleAction(int action) {
        if (action == 1008) {
            pauseVideo();
        }

        if (action == 1007) {
            startVideo();
        }

        if (action == 1010) {
            showRelatedVideos();
        }

        if (action == 1002) {
            if (this.isFullScreen()) {
                exitFullScreen();
            } else {
                stopPlayer();
            }
        }

        if (action == 1003) {
            stopPlayer();
        }

        if (action == 1004) {
            exitFullScreen();
        }

        super.handleAction(action);
    }

    /**
     * Type 1009 seeks to a non-negative position, and type 1011 switches to the index of a
     * non-empty resolution name. The data then goes to the base handler, also when null.
     */
    @Override
    public void handleData(DataSource data) {

        if (data != null) {
            //设置拖动进度
            if (data.getType() == 1009) {
                long position = (long)data.getData();
                if(position >= 0){
                    seekTo(position);
                }
            }
            //设置清晰度
            if (data.getType() == 1011) {
                String resolution = (String)data.getData();
                if(!TextUtils.isEmpty(resolution)){
                    switchResolution(VideoResolutionUtils.getResolutionIndex(resolution));
                }
            }
        }

        super.handleData(data);
    }

    /**
     * Non-list playback always reports; list playback defers to the base rule.
     */
    @Override
    protected boolean shouldReport() {
        if (!playing) {
            return true;
        }
        return super.shouldReport();

    }

    /**
     * Recommended articles that resume from their last duration seek to mLastPlayDuration times
     * 1000, or to 0 once it reaches the video duration. For example, 30 of 120 gives 30000 and 120
     * of 120 gives 0. Every other video uses the base restore.
     */
    @Override
    protected void restorePosition(String vid, long currentPosition) {
        if (article != null && !StringUtils.isEmpty(article.mRecommendReason)
                && article.mUseLastDuration) {
            seekPosition = (article.mLastPlayDuration >= article.mVideoDuration ? 0 : article.mLastPlayDuration) * 1000;
        } else {
            super.restorePosition(vid, currentPosition);
        }

    }

    /**
     * Only enters full screen on the video view when one exists; playback itself is left running
     * here.
     */
    private void stopPlayer() {
        if (getVideoView() != null) {
            getVideoView().enterFullScreen();
        }
    }

}
