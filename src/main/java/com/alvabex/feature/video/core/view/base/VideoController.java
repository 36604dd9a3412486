/*
 * Drives one video player for a view: play picks a source from a Builder, creates the engine
 * player and starts it, while pauseVideo, seekTo and releaseMedia change its state and report to
 * listeners and stats. Starting needs a surface, so until a surface callback marks one ready,
 * start work waits in pendingTasks and runs once the surface is attached. While playing, a handler
 * message polls position and duration every 500 ms, feeding PlaybackState, saved positions in
 * LruCache2 and progress events. The player calls back into the overridden a, b, c and d methods,
 * which drive buffering, completion, errors and the automatic drop to a lower resolution.
 */
package com.alvabex.feature.video.core.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.plugin.PluginUtils;
import com.alvabex.feature.video.NetClient;
import com.alvabex.feature.video.helper.LruCache2;
import com.alvabex.feature.video.core.VideoLogger;
import com.alvabex.feature.video.core.VideoStatusDispatcher;
import com.alvabex.feature.video.core.mediaview.videoview.SurfaceCallback;
import com.alvabex.feature.video.core.mediaview.videoview.VideoViewApi;
import com.alvabex.feature.video.core.state.PlaybackState;
import com.alvabex.feature.video.event.BooleanEvent;
import com.alvabex.feature.video.event.CodeEvent;
import com.alvabex.feature.video.event.IntValueEvent;
import com.alvabex.feature.video.event.ProgressEvent;
import com.alvabex.feature.video.plugin.base.PluginRegistry;
import com.alvabex.feature.video.statistics.VideoEventReporter;
import com.alvabex.feature.video.statistics.VideoStatisticsReporter;
import com.alvabex.feature.video.util.VideoResolutionUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.module.video.api.FullScreenListener;
import com.ss.android.module.video.api.IVideoStatusListener;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.d_2;
import com.ss.ttvideoengine.e_2;
import com.ss.ttvideoengine.g;
import com.ss.ttvideoengine.h;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoController extends PluginRegistry implements com.bytedance.common.utility.collection.WeakHandler.MessageCallback, VideoParams, SurfaceCallback, g, h {
    private FullScreenListener listener;
    private VideoStatisticsReporter statsRecorder;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    /**
     * Null before play and after releaseMedia; isReleased reports exactly that, while the released
     * flag is tracked separately.
     */
    protected e_2 player;
    protected VideoViewApi videoView;
    /**
     * Position and duration as last polled by handleMsg, not read live from the player;
     * getPlayerPosition reads the player instead.
     */
    protected long currentPosition;
    protected long duration;
    protected Builder playParams;
    private boolean completed;
    private String definition;
    private int playPercent;
    /**
     * Work waiting for a surface; created by the first queueTask and emptied by runPendingTasks,
     * pauseVideo and releaseMedia.
     */
    private ArrayList<Runnable> pendingTasks;
    private boolean runningPendingTasks;
    private AudioManager audioManager;
    /**
     * Set by AudioFocusListener when a focus loss paused playback; cleared by startVideo and
     * releaseMedia.
     */
    boolean pausedByFocus;
    /**
     * Position to seek to at the next startVideo; -1 means none, and startVideo resets it to -1
     * after use.
     */
    protected long seekPosition = -1;
    /**
     * surfaceReady says a surface exists; playerSurfaceSet says it has already been handed to the
     * player, so a repeated created callback does not attach it twice.
     */
    private boolean surfaceReady = false;
    private boolean playerSurfaceSet = false;
    /**
     * When true at surface creation, the controller pauses instead of running queued tasks; play
     * and releaseMedia clear it.
     */
    protected boolean startPending = false;
    private boolean netReceiverRegistered = false;
    private boolean rotateEnabled = true;
    private boolean looping = false;
    private int clarityCount = 0;
    protected int videoWidth = 0;
    protected int videoHeight = 0;
    private boolean fullScreen = false;
    private boolean released = true;
    /**
     * The handler calls back into handleMsg, which runs progress polling on message 101.
     */
    protected com.bytedance.common.utility.collection.WeakHandler handler = new com.bytedance.common.utility.collection.WeakHandler(this);
    private VideoStatusDispatcher statsCollector = new VideoStatusDispatcher();
    /**
     * Buffer stalls counted since the last play; reaching 3 lowers the resolution.
     */
    private int bufferCount = 0;
    /**
     * False only from seekTo until the next onBufferStart, which sets it back to true instead of
     * counting.
     */
    private boolean seekPending = true;
    private ProgressEvent playerStats = new ProgressEvent();
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    private final BroadcastReceiver netReceiver = new ConnectivityReceiver(this);
    private d_2 seekListener = new PlaybackSeekListener(this);

    public VideoController() {
        // initStats must run before the recorder is handed to PlaybackState, since getStats
        // returns the field it sets.
        initStats();
        PlaybackState.getInstance().setStatistics(getStats());
    }

    public VideoViewApi getVideoView() {
        return this.videoView;
    }

    /**
     * Registers this controller as the view's callback and applies the current rotate setting; a
     * null view is stored without either step.
     */
    public void setVideoView(VideoViewApi videoView) {
        this.videoView = videoView;
        if (this.videoView != null) {
            this.videoView.setVideoViewCallback(this);
            this.videoView.setRotateEnabled(this.rotateEnabled);
        }
    }

    public void switchResolution(int resolution) {
        changeResolution(resolution, true);
    }

    /**
     * The flag is taken as the full-screen state; the listener, the stats dispatcher and a
     * BooleanEvent are told only when it actually changes, so repeated calls with the same value
     * do nothing.
     */
    @Override
    public void onKeepScreenOnChanged(boolean keepScreenOn) {
        if (this.fullScreen != keepScreenOn) {
            this.fullScreen = keepScreenOn;
            if (this.listener != null) {
                this.listener.onFullScreenChanged(this.fullScreen);
            }
            if (this.statsCollector != null) {
                this.statsCollector.dispatchFullScreen(this.fullScreen);
            }
            dispatchEvent(new BooleanEvent(keepScreenOn));
        }
    }

    /**
     * Builds a fresh player on every call, and initPlayer releases any earlier one first. A null
     * builder still creates the player but sets no source and does not start.
     */
    public void play(Builder builder) {
        this.bufferCount = 0;
        this.playParams = builder;
        initPlayer();
        if (builder != null) {
            VideoLogger.log("tryplay " + builder.getVideoId());
            if (this.player != null) {
                if (getVideoView() != null) {
                    getVideoView().setVideoSize(builder.getWidth(), builder.getHeight());
                    this.videoWidth = builder.getWidth();
                    this.videoHeight = builder.getHeight();
                }
                // Source order: a ready info model, then a local URL, then a URL fetched through
                // VideoUrlProvider from the video id when videoUrl is empty, otherwise videoUrl
                // itself. The two direct-URL paths report one clarity and the builder's
                // definition.
                if (builder.getVideoInfo() != null) {
                    VideoLogger.log("try play cache");
                    this.player.a(builder.getVideoInfo());
                    a(builder.getVideoInfo());
                } else if (!TextUtils.isEmpty(builder.getLocalUrl())) {
                    VideoLogger.log("try play local url");
                    logToLogger(builder.getDefinition());
                    setClarityCount(1);
                    this.player.c(builder.getLocalUrl());
                } else if (TextUtils.isEmpty(builder.getVideoUrl())) {
                    VideoLogger.log("try play get url");
                    this.player.a(new VideoUrlProvider(this, builder));
                    this.player.b(builder.getVideoId());
                } else {
                    VideoLogger.log("try play video url");
                    logToLogger(builder.getDefinition());
                    setClarityCount(1);
                    this.player.e(builder.getVideoUrl());
                }
            }
            // Restoring the position before startVideo matters, because startVideo applies
            // seekPosition to the player and then clears it.
            restorePosition(builder.getVideoId(), builder.getStartPosition());
            if (this.statsCollector != null) {
                this.statsCollector.dispatchVideoSetDataSource(this.playParams.getArticle(), this.seekPosition);
            }
            startVideo();
            this.startPending = false;
        }
    }

    /**
     * Also used to resume after pauseVideo. It applies looping and any pending seek, then starts
     * at once if a surface is ready, attaching the holder in preference to the bare surface;
     * otherwise it toggles the surface view's visibility and queues PlayerStartTask until a
     * surface callback runs it.
     */
    public void startVideo() {
        VideoLogger.log("startVideo");
        this.released = false;
        this.pausedByFocus = false;
        registerNetReceiver();
        requestAudioFocus();
        if (getVideoView() != null) {
            if (this.rotateEnabled) {
                getVideoView().enableAutoRotate();
            } else {
                getVideoView().disableAutoRotate();
            }
        }
        if (this.player != null) {
            this.player.b(this.looping);
            // Only positive positions are applied: -1 (none) and 0 skip the seek, while a restored
            // 42000 reaches the player as int 42000.
            if (this.seekPosition > 0) {
                this.player.a((int) this.seekPosition);
            }
        }
        this.completed = false;
        setKeepScreenOn(true);
        if (!this.surfaceReady) {
            resetSurfaceView();
            runWhenReady(new PlayerStartTask(this));
        } else if (this.player != null) {
            if (this.surfaceHolder != null) {
                this.player.a(this.surfaceHolder);
            } else if (this.surface != null) {
                this.player.a(this.surface);
            }
            startPlayer();
        }
        // Cleared after use so a later resume after pauseVideo does not seek back to the same
        // point.
        this.seekPosition = -1;
        dispatchEvent(new CodeEvent(103));
        if (this.statsCollector != null) {
            this.statsCollector.dispatchVideoResume();
        }
    }

    /**
     * Drops queued start work first so a waiting PlayerStartTask cannot run later, then calls the
     * player's e(), stops polling and gives up audio focus and the network receiver. The player
     * object and the polled position stay, so startVideo can resume.
     */
    public void pauseVideo() {
        VideoLogger.log("pauseVideo");
        clearPendingTasks();
        if (this.player != null) {
            this.player.e();
        }
        if (getVideoView() != null) {
            getVideoView().disableAutoRotate();
        }
        stopProgressUpdates();
        abandonAudioFocus();
        unregisterNetReceiver();
        dispatchEvent(new CodeEvent(104));
        if (this.statsCollector != null) {
            this.statsCollector.dispatchVideoPause();
        }
    }

    /**
     * Clears seekPending so onBufferStart skips its count once; the seek result arrives through
     * seekListener in onSeekCompletion. Without a player only that flag changes.
     */
    public void seekTo(long position) {
        VideoLogger.log("seekTo" + position);
        this.seekPending = false;
        if (this.player != null) {
            this.player.a((int) position, this.seekListener);
            if (this.statsCollector != null) {
                this.statsCollector.dispatchVideoSeekStart(position);
            }
        }
    }

    public void releaseMedia() {
        VideoLogger.log("releaseMedia");
        if (this.player != null) {
            // Skips saving when playback completed; otherwise the last polled position, if above
            // 0, is stored under the video id for restorePosition, read before the player is
            // destroyed.
            if (!this.completed) {
                long position = getCurrentPosition();
                if (position > 0 && !TextUtils.isEmpty(this.playParams.getVideoId())) {
                    LruCache2.putLong(this.playParams.getVideoId(), position);
                }
            }
            this.player.h();
            this.player = null;
        }
        // Everything from here runs even when no player existed, resetting per-video state and
        // PlaybackState so the next play starts from defaults.
        this.released = true;
        abandonAudioFocus();
        unregisterNetReceiver();
        clearPendingTasks();
        if (getVideoView() != null) {
            getVideoView().disableAutoRotate();
        }
        stopProgressUpdates();
        if (this.statsCollector != null) {
            this.statsCollector.dispatchVideoRelease();
        }
        dispatchEvent(new CodeEvent(101));
        this.startPending = false;
        this.completed = false;
        this.pausedByFocus = false;
        this.seekPosition = -1;
        this.currentPosition = 0;
        this.playPercent = 0;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.playParams = null;
        logToLogger("");
        PlaybackState.getInstance().reset();
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Player state 1 counts as playing here and 2 as paused in isPaused; audio focus handling and
     * progress polling both rely on this check.
     */
    public boolean isPlayingState() {
        return this.player != null && this.player.k() == 1;
    }

    public boolean isPaused() {
        return this.player != null && this.player.k() == 2;
    }

    public boolean isPausedByFocus() {
        return this.pausedByFocus;
    }

    public boolean isBuffering() {
        return this.player != null ? this.player.l() : false;
    }

    public boolean isReleased() {
        return this.player == null;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    /**
     * True only when the player reports state 0 and the completion callback has set completed;
     * startVideo and releaseMedia clear the flag.
     */
    public boolean isCompleted() {
        return this.player != null && this.player.k() == 0 && this.completed;
    }

    public long getCurrentPosition() {
        return this.currentPosition;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getPlayerPosition() {
        return this.player != null ? this.player.n() : 0;
    }

    public int getPlayPercent() {
        return this.playPercent;
    }

    /**
     * Acts only while playerSurfaceSet is false; later calls just store the holder. Without a
     * player the surface is marked ready but not attached, and the next startVideo attaches it
     * directly.
     */
    @Override
    public void onSurfaceHolderCreated(SurfaceHolder holder) {
        VideoLogger.log("surfaceCreated");
        setKeepScreenOn(true);
        this.surface = null;
        this.surfaceHolder = holder;
        if (!this.playerSurfaceSet) {
            this.surfaceReady = true;
            if (this.player != null) {
                this.player.a(holder);
                this.playerSurfaceSet = true;
                // With startPending the player is paused rather than started; otherwise queued
                // work such as PlayerStartTask runs, and a paused player is started again.
                if (this.startPending) {
                    pauseVideo();
                } else {
                    runPendingTasks();
                    if (isPaused()) {
                        startVideo();
                    }
                }
            }
        }
    }

    /**
     * Texture path: unlike the holder path, surfaceReady is set even on repeated calls, and a
     * paused player restarts only when DeviceUtils reports the package allowed and the screen on.
     */
    @Override
    public void onSurfaceCreated(Surface surface) {
        VideoLogger.log("textureViewCreated");
        this.surfaceReady = true;
        setKeepScreenOn(true);
        this.surface = surface;
        this.surfaceHolder = null;
        if (!this.playerSurfaceSet && this.player != null) {
            this.player.a(surface);
            this.playerSurfaceSet = true;
            if (this.startPending) {
                pauseVideo();
                return;
            }
            runPendingTasks();
            if (isPaused() && DeviceUtils.isPackageAllowed(BaseApplication.getInstance()) && DeviceUtils.isScreenOn(BaseApplication.getInstance())) {
                startVideo();
            }
        }
    }

    /**
     * Resets both flags so the next created callback attaches the new holder, then pauses, which
     * also drops queued tasks.
     */
    @Override
    public void onSurfaceHolderDestroyed(SurfaceHolder holder) {
        VideoLogger.log("surfaceDestroyed");
        this.surfaceReady = false;
        this.playerSurfaceSet = false;
        this.surface = null;
        this.surfaceHolder = null;
        setKeepScreenOn(false);
        pauseVideo();
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        VideoLogger.log("textureViewDestroyed");
        this.surfaceReady = false;
        this.surface = null;
        this.surfaceHolder = null;
        setKeepScreenOn(false);
        // As in the holder path, this lets the next texture surface be attached again.
        this.playerSurfaceSet = false;
        pauseVideo();
    }

    public void setListener(FullScreenListener listener) {
        this.listener = listener;
    }

    public void addCallback(IVideoStatusListener callback) {
        if (this.statsCollector != null) {
            this.statsCollector.addListener(callback);
        }
    }

    public void removeCallback(IVideoStatusListener callback) {
        if (this.statsCollector != null) {
            this.statsCollector.removeListener(callback);
        }
    }

    /**
     * Mode example: ttplayer off gives 2, on with IP gives 1, on without IP gives 0. The old
     * player gets h() before being replaced, and the new one receives a NetClient and this
     * controller as both g and h.
     */
    protected void initPlayer() {
        PluginUtils.tryInjectDelegateClassLoader();
        boolean enableTtplayer = AppData.getInstance().isTtplayerEnabled();
        boolean enableTtplayerIp = AppData.getInstance().isTtplayerIpEnabled();
        int vcdMode = 2;
        if (enableTtplayer) {
            vcdMode = 0;
            if (enableTtplayerIp) {
                vcdMode = 1;
            }
        }
        if (this.player != null) {
            this.player.h();
        }
        PluginUtils.tryInjectDelegateClassLoader();
        this.player = new e_2(BaseApplication.getInstance(), vcdMode);
        this.player.a(new NetClient());
        this.player.a((g) this);
        this.player.a((h) this);
        VideoEventManager.instance.setListener(VideoEventReporter.getInstance());
        if (ActivityUtils.isEngineCompat()) {
            com.ss.ttvideoengine.e.c.a(1, 1);
        }
    }

    /**
     * Empty hook for broadcasts from ConnectivityReceiver; it is protected so a subclass can
     * override it.
     */
    protected void onNetworkChanged(Context context, Intent intent) {
    }

    /**
     * Called from polling with the polled values. It saves each position under the video id, so
     * restorePosition can resume even without releaseMedia; the same ProgressEvent object is
     * reused for every dispatch.
     */
    protected void onPlayProgress(long position, long duration) {
        if (this.playParams != null) {
            LruCache2.putLong(this.playParams.getVideoId(), position);
        }
        if (this.statsCollector != null) {
            this.statsCollector.dispatchProgress(position, duration);
        }
        if (this.playerStats != null) {
            this.playerStats.setDuration(this.duration);
            this.playerStats.setPosition(this.currentPosition);
            dispatchEvent(this.playerStats);
        }
    }

    protected void onBufferStart() {
        VideoLogger.log("onBufferStart");
        // Stalls right after a seek are not counted; the third counted stall drops to the standard resolution.
        if (this.seekPending) {
            this.bufferCount++;
        } else {
            this.seekPending = true;
        }
        // Example: play resets the count to 0, the first two counted stalls only increment it, the
        // third makes it 3 and switches to level 2 (360p, Standard); a fourth makes 4 and causes
        // no further switch.
        if (this.bufferCount == 3) {
            changeResolution(2, false);
            if (getStats() != null) {
                getStats().reportClaritySelect();
            }
        }
        if (this.statsCollector != null) {
            this.statsCollector.dispatchVideoPause();
        }
        dispatchEvent(new CodeEvent(105));
    }

    /**
     * Counterpart of onBufferStart: reports resume to stats and dispatches its own code event.
     */
    protected void onBufferEnd() {
        VideoLogger.log("onBufferEnd");
        if (this.statsCollector != null) {
            this.statsCollector.dispatchVideoResume();
        }
        dispatchEvent(new CodeEvent(107));
    }

    /**
     * The AudioManager is looked up once and kept until abandonAudioFocus clears it; with no
     * application instance the request is skipped.
     */
    private void requestAudioFocus() {
        if (BaseApplication.getInstance() != null) {
            if (this.audioManager == null) {
                this.audioManager = (AudioManager) BaseApplication.getInstance().getSystemService("audio");
            }
            try {
                // A failed request is ignored, and playback goes on without focus.
                this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Clearing audioManager makes a second call a no-op until startVideo requests focus again.
     */
    void abandonAudioFocus() {
        if (this.audioManager != null && this.audioFocusListener != null) {
            this.audioManager.abandonAudioFocus(this.audioFocusListener);
            this.audioManager = null;
        }
    }

    /**
     * The flag is set before registering and stays set even if registration throws, so no second
     * attempt is made until unregisterNetReceiver clears it.
     */
    private void registerNetReceiver() {
        if (!this.netReceiverRegistered) {
            VideoLogger.log("registerNetReceiver");
            Context context = BaseApplication.getInstance();
            this.netReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                context.registerReceiver(this.netReceiver, filter);
            } catch (Exception e) {
            }
        }
    }

    private void unregisterNetReceiver() {
        if (this.netReceiverRegistered) {
            VideoLogger.log("unregisterNetReceiver");
            Context context = BaseApplication.getInstance();
            this.netReceiverRegistered = false;
            try {
                context.unregisterReceiver(this.netReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Logged as onPlaybackStateChanged: state 1 starts progress polling and 3 stops it; other
     * states are ignored.
     */
    @Override
    public void a(e_2 e, int playbackState) {
        VideoLogger.log("onPlaybackStateChanged playbackState:" + playbackState);
        switch (playbackState) {
            case 1:
                startProgressUpdates();
                return;
            case 3:
                stopProgressUpdates();
                return;
            default:
                return;
        }
    }

    /**
     * Load state 1 ends a buffering stall and 2 starts one; other values are ignored.
     */
    @Override
    public void b(e_2 e, int loadState) {
        VideoLogger.log("onLoadStateChanged loadState:" + loadState);
        switch (loadState) {
            case 1:
                onBufferEnd();
                return;
            case 2:
                onBufferStart();
                return;
            default:
                return;
        }
    }

    /**
     * Handles a fetched info model: publishes every resolution to PlaybackState, picks one entry,
     * then applies its size, clarity count and resolution. Returns false on every path; a null
     * model or no picked entry changes nothing.
     */
    @Override
    public boolean a(com.ss.ttvideoengine.b.e videoInfoModel) {
        if (videoInfoModel != null) {
            com.ss.ttvideoengine.b.f tempVideoList = videoInfoModel.a;
            PlaybackState.getInstance().setResolutions(VideoResolutionUtils.toSparseArray(tempVideoList));
            com.ss.ttvideoengine.b.d videoInfo = fetchVideoInfoFromCache(tempVideoList);
            if (videoInfo != null) {
                VideoLogger.log("onFetchedVideoInfo " + videoInfo.l);
                logToLogger(videoInfo.l);
                updateClarityCount(videoInfo, tempVideoList);
                this.videoWidth = videoInfo.f;
                this.videoHeight = videoInfo.g;
                if (getVideoView() != null) {
                    getVideoView().setVideoSize(videoInfo.f, videoInfo.g);
                }
                if (this.player != null) {
                    this.player.a(VideoResolutionUtils.toResolution(videoInfo.l));
                }
            }
        }
        return false;
    }

    @Override
    public void a(e_2 e, int width, int height) {
        VideoLogger.log("onVideoSizeChanged called :" + width + ' ' + height);
    }

    @Override
    public void c(e_2 e, int percent) {
        dispatchEvent(new IntValueEvent(percent));
    }

    @Override
    public void a(e_2 e) {
        VideoLogger.log("onPrepare");
    }

    @Override
    public void b(e_2 e) {
        VideoLogger.log("onPrepared");
        if (this.statsCollector != null) {
            this.statsCollector.dispatchVideoPrepared();
        }
    }

    @Override
    public void c(e_2 e) {
        VideoLogger.log("onRenderStart");
        if (isPlayingState() && this.statsCollector != null) {
            this.statsCollector.dispatchVideoResume();
        }
    }

    /**
     * The completed flag set here makes isCompleted true and stops polling from rescheduling;
     * stats get a final progress of duration over duration.
     */
    @Override
    public void d(e_2 e) {
        VideoLogger.log("onCompletion");
        this.completed = true;
        stopProgressUpdates();
        setKeepScreenOn(false);
        dispatchEvent(new CodeEvent(102));
        if (this.statsCollector != null) {
            this.statsCollector.dispatchProgress(this.duration, this.duration);
            this.statsCollector.dispatchPlayComplete();
        }
    }

    /**
     * Does not release the player: it logs error.a (0 for a null error), turns the screen-on hint
     * off, reports release to stats and resets playPercent.
     */
    @Override
    public void a(com.ss.ttvideoengine.e.a error) {
        VideoLogger.log("onError" + (error != null ? error.a : 0));
        setKeepScreenOn(false);
        if (this.statsCollector != null) {
            this.statsCollector.dispatchVideoRelease();
        }
        this.playPercent = 0;
    }

    /**
     * Both code groups show a toast and release the player, the first with video_state_unable_play
     * and the second with video_state_deleted; any other status is only logged.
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
                ToastUtils.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.video_state_unable_play));
                releaseMedia();
                return;
            case 40:
            case 1002:
                ToastUtils.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.video_state_deleted));
                releaseMedia();
                return;
            default:
                return;
        }
    }

    /**
     * Polling restarts whether or not the seek succeeded; resume is reported only if the player is
     * not paused, before the seek-complete event.
     */
    protected void onSeekCompletion(boolean success) {
        VideoLogger.log("onSeekCompletion" + success);
        startProgressUpdates();
        if (this.statsCollector != null) {
            if (!isPaused()) {
                this.statsCollector.dispatchVideoResume();
            }
            this.statsCollector.dispatchVideoSeekComplete();
        }
    }

    /**
     * Iterates over a copy so a task may queue more work without breaking the loop; the guard
     * makes a nested call return at once, and the final clear drops the whole list, including
     * anything added during the run.
     */
    private void runPendingTasks() {
        if (!this.runningPendingTasks && this.pendingTasks != null && !this.pendingTasks.isEmpty()) {
            this.runningPendingTasks = true;
            Iterator iterator = new ArrayList(this.pendingTasks).iterator();
            while (iterator.hasNext()) {
                ((Runnable) iterator.next()).run();
            }
            this.pendingTasks.clear();
            this.runningPendingTasks = false;
        }
    }

    private void clearPendingTasks() {
        if (this.pendingTasks != null && !this.pendingTasks.isEmpty()) {
            this.pendingTasks.clear();
        }
    }

    /**
     * Runs at once when a surface is ready, otherwise queues; a null runnable is ignored.
     */
    public void runWhenReady(Runnable r) {
        if (r != null) {
            if (this.surfaceReady) {
                r.run();
            } else {
                queueTask(r);
            }
        }
    }

    private void queueTask(Runnable r) {
        if (this.pendingTasks == null) {
            this.pendingTasks = new ArrayList();
        }
        this.pendingTasks.add(r);
    }

    /**
     * Exceptions from the player's d() go to Logger.throwException instead of reaching the caller.
     */
    protected void startPlayer() {
        if (this.player != null) {
            try {
                this.player.d();
            } catch (Exception e) {
                Logger.throwException(e);
            }
        }
    }

    /**
     * Stores the definition label, such as 360p from changeResolution, in definition and in
     * PlaybackState as the source URL, then dispatches code event 109; releaseMedia passes an
     * empty label.
     */
    protected void logToLogger(String def) {
        this.definition = def;
        PlaybackState.getInstance().setSourceUrl(def);
        dispatchEvent(new CodeEvent(109));
    }

    /**
     * With keep-position on, the saved position for the id wins and the passed start is ignored;
     * with nothing saved, seekPosition keeps its current value. Example: saved 42000 and start
     * 1000 give 42000, while keep-position off gives 1000, or -1 from a default builder.
     */
    protected void restorePosition(String videoId, long position) {
        if (AppData.getInstance().isVideoKeepPos()) {
            Long value = LruCache2.getLong(videoId);
            if (value != null) {
                this.seekPosition = value.longValue();
                return;
            }
            return;
        }
        this.seekPosition = position;
    }

    private void setKeepScreenOn(boolean on) {
        VideoLogger.log("setKeepScreenOn" + on);
        if (getVideoView() != null) {
            getVideoView().setSurfaceKeepScreenOn(on);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 101:
                if (this.player != null) {
                    int position = this.player.m();
                    int duration = this.player.j();
                    this.currentPosition = position;
                    this.duration = duration;
                    PlaybackState.getInstance().setPosition(this.currentPosition);
                    PlaybackState.getInstance().setDuration(this.duration);
                    // Progress is reported only for a positive duration, and when msg.obj carries
                    // true only while the position is under 500; the polled values reach the
                    // fields and PlaybackState regardless.
                    if (duration > 0 && (msg.obj == null || !((Boolean) msg.obj).booleanValue() || position < 500)) {
                        onPlayProgress(position, duration);
                    }
                }
                // Keep polling progress every 500 ms while playing.
                if (!isCompleted() && isPlayingState()) {
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(101), 500);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Takes the entry chosen by selectBestVideo and otherwise whatever getVideoInfo gives for
     * level 2; the caller checks the result for null.
     */
    private com.ss.ttvideoengine.b.d fetchVideoInfoFromCache(com.ss.ttvideoengine.b.f tempVideoList) {
        com.ss.ttvideoengine.b.d result = VideoResolutionUtils.selectBestVideo(VideoResolutionUtils.toSparseArray(tempVideoList));
        return result == null ? VideoResolutionUtils.getVideoInfo(tempVideoList, 2) : result;
    }

    /**
     * Counts which of levels 0 to 2 are present; example: entries at levels 0 and 2 give a count
     * of 2, and levels above 2 are never counted.
     */
    private void updateClarityCount(com.ss.ttvideoengine.b.d mBestVideo, com.ss.ttvideoengine.b.f tempVideoList) {
        SparseArray<com.ss.ttvideoengine.b.d> videoInfoArray = VideoResolutionUtils.toSparseArray(tempVideoList);
        int count = 0;
        for (int level = 0; level <= 2; level++) {
            if (videoInfoArray.get(level) != null) {
                count++;
            }
        }
        setClarityCount(count);
    }

    private void setClarityCount(int mClarityCount) {
        this.clarityCount = mClarityCount;
        PlaybackState.getInstance().setDefinition(this.clarityCount);
    }

    /**
     * Sets the surface view visibility to 8 and back to 0; startVideo calls it while no surface is
     * ready.
     */
    private void resetSurfaceView() {
        if (getVideoView() != null) {
            getVideoView().setSurfaceViewVisible(8);
            getVideoView().setSurfaceViewVisible(0);
        }
    }

    /**
     * Protected so a subclass can supply its own recorder; the constructor calls it before
     * publishing getStats().
     */
    protected void initStats() {
        this.statsRecorder = new VideoStatisticsReporter();
    }

    public VideoStatisticsReporter getStats() {
        return this.statsRecorder;
    }

    /**
     * Removing pending 101 messages first keeps a single polling chain, even when the
     * playing-state and seek callbacks both start it.
     */
    protected void startProgressUpdates() {
        if (this.handler != null) {
            this.handler.removeMessages(101);
            this.handler.sendEmptyMessage(101);
        }
    }

    protected void stopProgressUpdates() {
        if (this.handler != null) {
            this.handler.removeMessages(101);
        }
    }

    /**
     * Records playPercent from the polled position and duration before switching. Level 0 maps to
     * 720p SuperHigh, 1 to 480p High and 2 to 360p Standard; any other level only updates
     * playPercent and setPlayerLevel.
     */
    protected void changeResolution(int level, boolean autoRotate) {
        if (this.player != null) {
            this.playPercent = UrlUtils.getPercent(this.currentPosition, this.duration);
            if (level == 2) {
                logToLogger("360p");
                this.player.a(Resolution.Standard);
            }
            if (level == 1) {
                logToLogger("480p");
                this.player.a(Resolution.High);
            }
            if (level == 0) {
                logToLogger("720p");
                this.player.a(Resolution.SuperHigh);
            }
            VideoResolutionUtils.setPlayerLevel(level);
        }
    }
}
