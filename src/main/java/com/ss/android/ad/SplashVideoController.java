/*
 * Drives a splash video ad: it builds the view and an e_2 player, places the view in a container,
 * hands the player a local URL and a Surface, and reports timing to a weakly held listener.
 * Starting playback is deferred through a pending-action queue until both the view and this
 * controller mark the texture surface ready, and the surface-available callback flushes that
 * queue. The player's b() callback sends a one-time play event with track URLs. Touch, skip and
 * the player's d() callback compute elapsed wall-clock time and a position percentage for the
 * listener, while both error callbacks call onStart. prepareVideo must follow construction, and
 * setListener must precede any callback whose report should be seen.
 */
package com.ss.android.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.plugin.PluginUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.ttvideoengine.e_2;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashVideoController implements AdListeners, SplashVideoView.SplashVideoListener, com.ss.ttvideoengine.g {
    /**
     * Actions waiting for the surface; created lazily on the first deferral, then run and cleared
     * once the surface becomes available.
     */
    private ArrayList<Runnable> pendingActions;
    /**
     * Held weakly so the controller does not keep the context alive; notifyCompletion reports
     * nothing once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    SplashVideoView videoLayout;
    e_2 player;
    /**
     * Also weak: if the listener is collected, touch, skip, error and progress reports are
     * silently dropped.
     */
    private WeakReference<AdListeners.AdProgressListener> listener;

    private JSONObject logExtraJson;
    private String logExtra;

    private List<String> trackUrls;
    private long duration;
    /**
     * Wall-clock millis at playback start, set first by startPlayback and again by PlayRunnable;
     * every elapsed time is measured from it.
     */
    long startTime;
    private long adId;

    /**
     * Elapsed wall-clock millis at the last report, not the player position.
     */
    private long playedTime;
    private long currentPosition;

    /**
     * This controller's own readiness flag, set by onSurfaceAvailable and cleared by onReady;
     * runWhenReady also requires the view's flag.
     */
    private boolean surfaceReady;
    private boolean mute;

    /**
     * Keeps the play event to at most one per controller, since nothing resets it.
     */
    private boolean playEventSent;
    private ViewGroup container;
    private int[] windowLocation;

    public SplashVideoController(Context context, ViewGroup container) {
        this.startTime = 0L;
        this.playedTime = 0L;
        this.currentPosition = 0L;
        this.mute = false;
        this.playEventSent = false;
        this.windowLocation = new int[2];
        this.container = container;
        this.contextRef = new WeakReference<>(context);
        // initView also creates the player, so player is non-null once construction finishes.
        this.initView(context, container);
    }

    /**
     * Replaces the player: any earlier instance gets h() before the new one is built and passed
     * this controller and the tag string.
     */
    protected void initPlayer() {
        PluginUtils.tryInjectDelegateClassLoader();
        if (this.player != null) {
            this.player.h();
        }

        PluginUtils.tryInjectDelegateClassLoader();
        this.player = new e_2(BaseApplication.getInstance(), 2);
        this.player.a(this);
        this.player.b(true);
        this.player.d("SplashVideoController");
        if (ActivityUtils.isDebugMode()) {
            com.ss.ttvideoengine.e.c.a(1, 1);
        }

    }

    /**
     * Inflates with the application context and no parent; the view is attached to the container
     * later, in prepareVideo.
     */
    private void initView(Context context, ViewGroup group) {
        View layoutView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.splash_video_layout, null, false);
        this.videoLayout = new SplashVideoView(context, layoutView);
        this.videoLayout.setListener(this);
        this.initPlayer();
    }

    /**
     * Returns false without changing any state when videoId or localUrl is empty. Otherwise it
     * lays out and attaches the view, gives the player the URL and the current surface, and queues
     * playback; an exception while starting playback is swallowed, so the rest of the setup still
     * runs and true is returned.
     */
    public boolean prepareVideo(String localUrl, String videoId, String extra, String extraInfo, long adId, int videoWidth, int
            videoHeight, List<String> trackUrls, String extraText, String logExtra, int topMargin, boolean mute, boolean showViews) {
        Logger.d("SplashVideoController", "video local url " + localUrl);
        Logger.d("SplashVideoController", "video mVideoId " + videoId);
        if (!StringUtils.isEmpty(videoId) && !StringUtils.isEmpty(localUrl)) {
            this.logExtra = logExtra;
            this.adId = adId;
            this.videoLayout.setViewsVisible(mute, showViews);
            this.mute = mute;
            this.videoLayout.setVideoSize(videoWidth, videoHeight);
            this.videoLayout.attachTo(this.container);
            // Places the view topMargin pixels down with no left offset.
            this.updateLayoutPosition(topMargin, 0);
            this.player.c(localUrl);
            this.videoLayout.updateSize(videoWidth, videoHeight);
            this.playedTime = 0L;
            this.videoLayout.showLoading();
            // Passes the surface now in case it already exists; onSurfaceAvailable passes it again
            // if it is created later.
            this.attachSurface();

            try {
                this.startPlayback(localUrl);
            } catch (Exception e) {
                ;
            }

            // Read straight after queueing playback; b() re-reads it from the engine, so this
            // value may be replaced.
            this.duration = this.player.j();
            this.logExtra = logExtra;
            // Rebuilt on every call; it holds log_extra only when that is non-empty, otherwise the
            // play event gets an empty object.
            this.logExtraJson = new JSONObject();
            try {
                if (!StringUtils.isEmpty(this.logExtra)) {
                    this.logExtraJson.put("log_extra", this.logExtra);
                }
            } catch (JSONException e) {
                ;
            }

            this.trackUrls = trackUrls;
            return true;
        } else {
            Logger.e("SplashVideoController", "No video info");
            return false;
        }
    }

    /**
     * Playback itself runs in PlayRunnable, now or once the surface is ready; an empty URL only
     * records the start time.
     */
    private void startPlayback(String localUrl) {
        this.startTime = System.currentTimeMillis();
        if (!StringUtils.isEmpty(localUrl)) {
            this.videoLayout.setTextureVisibility(View.GONE);
            this.videoLayout.setTextureVisibility(View.VISIBLE);
            this.runWhenReady(new PlayRunnable(this));
        }

    }

    private void attachSurface() {
        if (this.player != null && this.videoLayout != null) {
            this.player.a(this.videoLayout.getSurface());
        }

    }

    /**
     * Reports a touch through the listener's onFailed with elapsed millis and percent played;
     * nothing is measured when no listener is alive.
     */
    @Override
    public void onTouch(SplashVideoView layout, View view) {
        if (this.listener != null) {
            AdListeners.AdProgressListener progressListener = this.listener.get();
            if (progressListener != null) {
                this.playedTime = System.currentTimeMillis() - this.startTime;
                this.currentPosition = this.player.m();
                progressListener.onFailed(this.playedTime, this.calcPercent(this.currentPosition, this.duration));
            }
        }

    }

    /**
     * Integer percent of position over total, truncated: 4500 of 15000 gives 30, and 2999 of 10000
     * gives 29. A total of zero or less yields 0 instead of casting an infinite or NaN quotient.
     */
    private int calcPercent(long position, long total) {
        return total > 0L ? (int) (position * 1.0 / total * 100.0) : 0;
    }

    /**
     * Runs the action at once only when both readiness flags are true; otherwise it waits in
     * pendingActions. A null action is ignored.
     */
    private void runWhenReady(Runnable action) {
        if (action != null) {
            if (this.videoLayout.isSurfaceReady() && this.surfaceReady) {
                action.run();
            } else {
                this.addPendingAction(action);
            }
        }

    }

    private void addPendingAction(Runnable action) {
        if (this.pendingActions == null) {
            this.pendingActions = new ArrayList<>();
        }

        this.pendingActions.add(action);
    }

    /**
     * Iterates a copy so the original list is not walked while actions run, then empties the
     * original.
     */
    private void runPendingActions() {
        if (this.pendingActions != null && !this.pendingActions.isEmpty()) {
            ArrayList actions = new ArrayList<>(this.pendingActions);
            Iterator iterator = actions.iterator();

            while (iterator.hasNext()) {
                Runnable action = (Runnable) iterator.next();
                action.run();
            }

            this.pendingActions.clear();
        }

    }

    /**
     * Only FrameLayout params get the new margins and gravity; any other params type is just
     * logged.
     */
    private void updateLayoutPosition(int topMargin, int leftMargin) {
        if (!(this.videoLayout.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            Logger.d("SplashVideoController", "syncPositionForSplash layout params!");
        } else {
            this.container.getLocationInWindow(this.windowLocation);
            FrameLayout.LayoutParams params = this.videoLayout.getLayoutParams();
            if (params != null) {
                params.topMargin = topMargin;
                params.leftMargin = leftMargin;
                params.gravity = 51;
                this.videoLayout.setLayoutParams(params);
            }
        }

    }

    /**
     * Held through a WeakReference, so the caller must keep its own strong reference for callbacks
     * to arrive.
     */
    public void setListener(AdListeners.AdProgressListener progressListener) {
        this.listener = new WeakReference<>(progressListener);
    }

    public void pause() {
        if (this.player != null) {
            this.player.e();
        }

    }

    public boolean isVisible() {
        // Returns false when there is no view.
        return this.videoLayout == null ? false : this.videoLayout.getUiVisibility() == View.VISIBLE;
    }

    /**
     * Logs the last measured duration, position and elapsed time, then calls h() on the player and
     * resets the view; both references are kept.
     */
    public void release(boolean force) {
        Logger.d("SplashVideoController", "mDuration :" + this.duration);
        Logger.d("SplashVideoController", "mCurrent :" + this.currentPosition);
        Logger.d("SplashVideoController", "mTotalPlayTime :" + this.playedTime);
        if (this.player != null) {
            this.player.h();
        }

        if (this.videoLayout != null) {
            this.videoLayout.reset();
        }

    }

    /**
     * Called by SurfaceListener when the texture is destroyed; clearing the flag makes later
     * runWhenReady calls queue again.
     */
    @Override
    public void onReady(SplashVideoView layout) {
        this.surfaceReady = false;
        Logger.d("SplashVideoController", "surfaceDestroyed");
    }

    /**
     * Hands the new surface to the player, then runs everything queued while waiting, including a
     * pending PlayRunnable.
     */
    @Override
    public void onSurfaceAvailable(SplashVideoView layout, SurfaceTexture texture) {
        Logger.d("SplashVideoController", "surfaceTextureCreated");
        this.surfaceReady = true;
        if (this.player != null && this.videoLayout != null) {
            this.player.a(this.videoLayout.getSurface());
        }

        this.runPendingActions();
    }

    /**
     * Same measurement as onTouch, reported through onPause.
     */
    @Override
    public void onSkip() {
        if (this.listener != null) {
            AdListeners.AdProgressListener progressListener = this.listener.get();
            if (progressListener != null) {
                this.playedTime = System.currentTimeMillis() - this.startTime;
                this.currentPosition = this.player.m();
                progressListener.onPause(this.playedTime, this.calcPercent(this.currentPosition, this.duration));
            }
        }

    }

    @Override
    public void a(e_2 engine, int what) {
    }

    @Override
    public void b(e_2 engine, int what) {
    }

    @Override
    public void a(e_2 engine, int what, int extra) {
    }

    @Override
    public void c(e_2 engine, int what) {
    }

    @Override
    public void a(e_2 engine) {
    }

    /**
     * Refreshes duration from the engine, sends the splash_ad play event and the track URLs on the
     * first call only, then hides the loading indicator.
     */
    @Override
    public void b(e_2 engine) {
        this.duration = engine.j();
        if (!this.playEventSent) {
            AppLogger.logEvent(BaseApplication.getInstance(), "splash_ad", "play", this.adId, 0L, this
                    .logExtraJson);
            DownloadUtils.sendTrackUrls(this.trackUrls, BaseApplication.getInstance(), this.adId, this
                    .logExtra, false);
            this.playEventSent = true;
        }

        if (this.videoLayout != null) {
            this.videoLayout.hideLoading();
        }

    }

    @Override
    public void c(e_2 engine) {
    }

    @Override
    public void d(e_2 engine) {
        this.notifyCompletion();
    }

    /**
     * Player errors, given either as an object or as an int code, reach the listener's onStart
     * with no timing data.
     */
    @Override
    public void a(com.ss.ttvideoengine.e.a error) {
        AdListeners.AdProgressListener progressListener = this.listener != null ? this.listener.get() : null;
        if (progressListener != null) {
            progressListener.onStart();
        }

    }

    @Override
    public void a(int code) {
        AdListeners.AdProgressListener progressListener = this.listener != null ? this.listener.get() : null;
        if (progressListener != null) {
            progressListener.onStart();
        }
    }

    /**
     * Reports only while the context is alive, is a ResumableContext, and is both resumed and
     * active; otherwise nothing is recomputed or sent. Example: started at 1000 ms, reported at
     * 16000 ms, position 12000 of 15000 gives 15000 ms elapsed and 80 percent.
     */
    private void notifyCompletion() {
        if (this.hasContext() && this.videoLayout != null) {
            Context context = this.contextRef.get();
            if (context instanceof ResumableContext && this.videoLayout != null) {
                ResumableContext resumableContext = (ResumableContext) context;
                if (resumableContext.isResumed() && resumableContext.isActive()) {
                    this.videoLayout.hideLoading();
                    this.playedTime = System.currentTimeMillis() - this.startTime;
                    this.currentPosition = this.player.m();
                    if (this.listener != null) {
                        AdListeners.AdProgressListener progressListener = this.listener.get();
                        if (progressListener != null) {
                            progressListener.onProgress(this.playedTime, this.calcPercent(this.currentPosition, this.duration));
                        }
                    }
                }

            }
        }
    }

    private boolean hasContext() {
        return this.contextRef != null && this.contextRef.get() != null;
    }
}
