/*
 * Singleton that drives one ILivePlayer for video or audio live playback. A video start binds a
 * TextureView, and three bits in stateFlags feed onDisplayStateChanged, which attaches a Surface,
 * starts a prepared player and announces DISPLAYED_PLAY once all three are set. Player messages
 * arrive in onMessage, update those bits and HeartbeatReporter payloads, then reach the caller's
 * listener through dispatchMessage, directly on the main thread or else via the WeakHandler. A
 * connectivity receiver, registered on start and removed on release, retries the current url when
 * the network type changes.
 */
package com.alvabex.feature.fantasy.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.model.LivePlayerController;
import com.alvabex.feature.fantasy.util.HeartbeatReporter;
import com.alvabex.feature.fantasy.util.LiveLogManager;

import java.io.IOException;
import java.util.List;

public class LivePlayerManager implements com.bytedance.common.utility.collection.WeakHandler.MessageCallback, ILivePlayer.MessageListener, PlayerControl {
    final static String TAG = LivePlayerManager.class.getSimpleName();
    private static LivePlayerManager instance;
    private com.bytedance.common.utility.collection.WeakHandler messageHandler;

    private boolean isAudio;
    private boolean started;
    private ILivePlayer.MessageListener messageListener;
    String url;
    private int bufferDownCount;
    private long bufferMs;

    private TextureView textureView;
    /**
     * Static so NetworkReceiver can compare and update it; starts as MOBILE until
     * registerNetReceiver reads the real type.
     */
    static NetworkUtils.NetworkType networkType = NetworkUtils.NetworkType.MOBILE;
    private boolean netReceiverRegistered;
    // bit flags: 1 player prepared, 2 surface ready, 4 render started
    private int stateFlags = 0;

    private final TextureView.SurfaceTextureListener surfaceListener = new SurfaceTextureCallback(this);


    /**
     * reset() here also runs onDisplayStateChanged with no player and no view, which does nothing
     * because every check fails.
     */
    private LivePlayerManager() {
        bufferMs = 0;
        started = false;
        this.url = "";
        this.bufferDownCount = 0;
        this.netReceiverRegistered = false;
        this.messageHandler = new com.bytedance.common.utility.collection.WeakHandler(this);
        this.reset();
    }

    /**
     * Created lazily on first call; every caller shares this one instance and its player.
     */
    public static LivePlayerManager getInstance() {
        if (instance == null) {
            instance = new LivePlayerManager();
        }
        return instance;
    }

    /**
     * Clears session state but keeps the player, the receiver registration, bufferMs and isAudio;
     * release calls it after tearing those down.
     */
    private void reset() {
        LiveLogManager.logWithPrefix("reset",TAG);
        this.messageListener = null;
        this.started = false;
        this.url = "";
        this.bufferDownCount = 0;
        this.textureView = null;
        setRenderStarted(false);
        setPlayerReady(false);
        setSurfaceReady(false);
    }

    private void createLivePlayer() {
        LiveLogManager.logWithPrefix("createLivePlayer bufferMs: "+bufferMs,TAG);
        HeartbeatReporter.getInstance().onStart();
        // bufferMs is read only here, so a new value passed to start reaches the player only after
        // release lets a fresh one be created.
        this.livePlayer = new LivePlayerImpl(FantasySdk.getApplication(), this.bufferMs);
        this.livePlayer.setMessageListener(this);
    }

    private void onDisplayStateChanged() {
        // The audio path never touches a surface; it only starts a prepared, requested, idle
        // player and never posts DISPLAYED_PLAY.
        if (isAudio) {
            LiveLogManager.logInfo("onDisplayStateChanged isAudio");
            if (this.isPlayerReady() && this.started && !this.livePlayer.isPlaying()) {
                this.livePlayer.start();
            }
        } else {
            // Each pass with a ready surface wraps the texture in a new Surface, even if one is
            // already bound.
            if (this.isSurfaceReady() && this.livePlayer != null) {
                this.applySurface();
                if (this.isPlayerReady() && this.started && !this.livePlayer.isPlaying()) {
                    this.livePlayer.start();
                }
            }
            // 7 is 1+2+4, all three bits set; flags 6 (surface and render, not prepared) post
            // nothing. Posting through messageHandler defers the callback.
            if (this.stateFlags == 7 && this.started) {
                this.messageHandler.obtainMessage(ILivePlayer.PlayerMessage.DISPLAYED_PLAY.ordinal(), "all is ready and start render.").sendToTarget();
            }
        }

    }

    public void startVideo(String url, TextureView tv, long bufferMs, ILivePlayer.MessageListener messageListener) {
        LiveLogManager.logWithPrefix("start url: "+url,TAG);
        // A null url or view means stop: started is cleared and the player reset, but it stays
        // allocated for the next start.
        if (url != null && tv != null) {
            this.registerNetReceiver();
            this.bufferMs = bufferMs;
            this.isAudio = false;
            this.bindTextureView(tv);
            this.messageListener = messageListener;
            this.started = true;
            // After reset this.url is "", so any non-empty url counts as new and goes through
            // coldStart.
            boolean urlRefreshed = !TextUtils.equals(this.url, url);
            this.url = url;
            if (this.livePlayer == null) {
                this.createLivePlayer();
            }

            try {
                // same url and already prepared: only rebind the surface and resume
                if(!urlRefreshed && isPlayerReady()){
                    if (this.isSurfaceReady()) {
                        this.applySurface();
                        this.livePlayer.start();
                        // The render bit will not change again for a resumed stream, so
                        // DISPLAYED_PLAY is posted here rather than by onDisplayStateChanged.
                        if(this.isRenderStarted()){
                            this.messageHandler.obtainMessage(ILivePlayer.PlayerMessage.DISPLAYED_PLAY.ordinal(), "all is ready and start render.").sendToTarget();
                        }
                    }
                }else{
                    this.coldStart();
                }
            } catch (Throwable e) {
                // Errors here are only logged; no MEDIA_ERROR reaches the listener, unlike the
                // audio path.
                Logger.e(TAG, e.toString());
            }
        } else {
            this.started = false;
            if (this.livePlayer != null) {
                this.setPlayerReady(false);
                this.livePlayer.reset();
            }
        }

    }

    @Override
    public  void start(String url, TextureView tv, long bufferMs, ILivePlayer.MessageListener messageListener, boolean isAudio) {
        LiveLogManager.logWithPrefix("start url: "+url+"; isAudio: "+isAudio,TAG);
        // Video reuses a prepared player for an unchanged url, while audio always resets and
        // prepares again.
        if(!isAudio){
            //视频直播
            startVideo(url,tv,bufferMs,messageListener);
        }else{
            //音频直播
            if (url != null && tv != null) {
                this.registerNetReceiver();
                // release() and a video start clear isAudio.
                this.isAudio = true;
                this.bufferMs = bufferMs;
                this.messageListener = messageListener;
                this.started = true;
                this.url = url;
                // renderHolder is created once and kept until release; the view goes to it instead
                // of bindTextureView.
                if(this.renderHolder == null){
                    this.renderHolder = new LivePlayerController();
                }
                this.renderHolder.start(tv);


                if (this.livePlayer == null) {
                    this.createLivePlayer();
                }

                try {
                    this.livePlayer.reset();
                    if (!TextUtils.isEmpty(this.url)) {
                        this.livePlayer.setDataSource(this.url);
                        // Each data source set appends the url to the heartbeat's endTimes list.
                        HeartbeatReporter.getInstance().playPayload.endTimes.add(this.url);
                    }
                    // Marks the start of preparing; START_RENDER later reports the elapsed
                    // milliseconds.
                    prepareStartTime = System.currentTimeMillis();
                    this.livePlayer.prepareAsync();
                } catch (Throwable e) {
                    Logger.e(TAG, e.toString());
                    // This MEDIA_ERROR goes straight to dispatchMessage, bypassing onMessage, so
                    // no state bits change.
                    this.dispatchMessage(ILivePlayer.PlayerMessage.MEDIA_ERROR, e.toString());
                }
            } else {
                this.started = false;
                if (this.livePlayer != null) {
                    this.livePlayer.reset();
                }
            }
        }

    }

    @Override
    public  void attachView(TextureView textureView, ILivePlayer.MessageListener messageListener) {
        LiveLogManager.logWithPrefix("startWhenLifeInfoError",TAG);
        // A null view stops playback and resets the player without clearing the prepared bit;
        // otherwise the view goes to renderHolder, and its errors are swallowed.
        if(textureView == null){
            started = false;
            if(livePlayer != null){
                livePlayer.reset();
            }
        }else{
            this.registerNetReceiver();
            try {
                if(this.renderHolder == null){
                    this.renderHolder = new LivePlayerController();
                }
                this.renderHolder.start(textureView);


            } catch (Throwable e) {
            }
        }
    }

    /**
     * Clearing the prepared and render bits first keeps onDisplayStateChanged from starting
     * playback until the new PLAYER_PREPARED arrives; with an empty url, prepareAsync runs with no
     * new source.
     */
    private void coldStart() throws IOException {
        LiveLogManager.logWithPrefix("coldStart",TAG);
        if (this.livePlayer != null) {
            setPlayerReady(false);
            setRenderStarted(false);
            if (this.livePlayer.isPlaying()) {
                this.livePlayer.stop();
            }
            this.livePlayer.reset();
            if (!TextUtils.isEmpty(this.url)) {
                this.livePlayer.setDataSource(this.url);
                HeartbeatReporter.getInstance().playPayload.endTimes.add(this.url);
            }
            prepareStartTime = System.currentTimeMillis();
            this.livePlayer.prepareAsync();

        }
    }

    @Override
    public void release() {
        LiveLogManager.logWithPrefix("release",TAG);
        HeartbeatReporter.getInstance().stopHeartbeat();
        // The leave payload is stamped with the current time just before it is reset.
        HeartbeatReporter.getInstance().leavePayload.reserveOne = String.valueOf(System.currentTimeMillis());
        HeartbeatReporter.getInstance().resetLeavePayload();
        if (this.livePlayer != null) {
            // Detaching the listener first keeps callbacks raised during stop and release out of
            // onMessage.
            this.livePlayer.setMessageListener((ILivePlayer.MessageListener) null);
            this.livePlayer.stop();
            this.livePlayer.release();
            this.livePlayer = null;
        }
        if (this.surface != null) {
            // The Surface is released only after the player that used it.
            this.surface.release();
            this.surface = null;
        }
        if(this.renderHolder != null){
            this.renderHolder.release();
            this.renderHolder = null;
        }

        this.unregisterNetReceiver();
        this.bufferDownCount = 0;
        // Cleared here because reset() leaves isAudio alone.
        this.isAudio = false;
        this.reset();
    }

    private void bindTextureView(TextureView tv) {

        LiveLogManager.logWithPrefix("bindTextureView",TAG);
        // A null view stops the player and unhooks the old view; passing the same view again does
        // nothing.
        if (tv == null) {
            if (this.livePlayer != null && this.livePlayer.isPlaying()) {
                this.livePlayer.stop();
            }
            if (this.textureView != null) {
                this.textureView.setSurfaceTextureListener(null);
                this.textureView = null;
                this.setSurfaceReady(false);
            }
        } else if (this.textureView != tv) {
            this.textureView = tv;
            this.textureView.setSurfaceTextureListener(this.surfaceListener);
            // The texture may already be available before the listener was set, so readiness is
            // checked here instead of waiting for the callback.
            if (this.textureView.isAvailable()) {
                this.setSurfaceReady(true);
            }
        }

    }

    private void registerNetReceiver() {
        // The flag guards against double registration and is set even if registerReceiver then
        // throws.
        if (this.netReceiverRegistered) {
            return;
        }
        if (FantasySdk.getApplication() != null) {
            // Reading the type first means NetworkReceiver retries only when the type differs from
            // the one seen here.
            networkType = NetworkUtils.getNetworkType(FantasySdk.getApplication());
            LiveLogManager.logWithPrefix("registerNetReceiver",TAG);
            Context context = FantasySdk.getApplication();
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
        // Nothing happens when not registered, or when no application exists, in which case the
        // flag stays set.
        if (this.netReceiverRegistered) {
            if (FantasySdk.getApplication() != null) {
                LiveLogManager.logWithPrefix("unregisterNetReceiver",TAG);
                Context context = FantasySdk.getApplication();
                this.netReceiverRegistered = false;

                try {
                    context.unregisterReceiver(this.netReceiver);
                } catch (Exception e) {
                }
            }

        }
    }

    @Override
    public void setMute(boolean mute) {
        if (this.livePlayer != null) {
            this.livePlayer.setMute(mute);
        }

    }

    final void setSurfaceReady(boolean isReady) {
        LiveLogManager.logWithPrefix("setSurfaceStatus: "+isReady,TAG);
        if (isReady) {
            // 1 << 1 is 2, the surface bit: flags 1 become 3, and clearing from 7 gives 5. Every
            // set or clear reruns onDisplayStateChanged.
            this.stateFlags |= 1 << 1;
        } else {
            this.stateFlags &= ~(1 << 1);
        }
        this.onDisplayStateChanged();
    }

    private boolean isSurfaceReady() {
        // Ready needs the bit plus a bound view whose SurfaceTexture still exists.
        return (this.stateFlags & 1 << 1) > 0 && this.textureView != null && this.textureView.getSurfaceTexture() != null;
    }

    @Override
    public void retry(String url) {
        LiveLogManager.logWithPrefix("retry: "+url,TAG);
        // An empty url is ignored; otherwise it replaces the current url and the player is cold
        // started, with any failure swallowed.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;

            try {
                this.coldStart();
            } catch (Throwable e) {
            }

        }
    }

    @Override
    public void retryWithDefaultRes() {
        LiveLogManager.logWithPrefix("retryWithDefaultRes",TAG);

        // Does nothing until a video start has bound textureView.
        if(this.textureView != null){
            try {
                if(this.renderHolder == null){
                    this.renderHolder = new LivePlayerController();
                }
                this.renderHolder.start(textureView);
            } catch (Throwable e) {
            }
        }
    }

    private void setPlayerReady(boolean isPrepared) {
        LiveLogManager.logWithPrefix("setPlayerStatus isPrepared: "+isPrepared,TAG);
        if (isPrepared) {
            this.stateFlags |= 1;
        } else {
            // -2 is ~1 in two's complement, clearing only the prepared bit: 7 & -2 = 6.
            this.stateFlags &= -2;
        }
        this.onDisplayStateChanged();
    }

    private boolean isPlayerReady() {
        return (this.stateFlags & 1) > 0;
    }

    private void onBufferDowngrade() {
        // Buffer starts 1 to 3 do nothing; the 4th emits one MEDIA_BUFFER_DOWNGRADE and restarts
        // the count at 0. reset and release also zero it.
        ++this.bufferDownCount;
        if (this.bufferDownCount >= 4) {
            this.bufferDownCount = 0;
            this.dispatchMessage(ILivePlayer.PlayerMessage.MEDIA_BUFFER_DOWNGRADE, "BufferOUT");
        }

    }

    private void setRenderStarted(boolean isStarted) {
        if (isStarted) {
            this.stateFlags |= 1 << 2;
        } else {
            this.stateFlags &= ~(1 << 2);
        }
        this.onDisplayStateChanged();
    }

    private boolean isRenderStarted() {
        return (this.stateFlags & 1 << 2) > 0;
    }

    @Override
    public void onMessage(ILivePlayer.PlayerMessage message, Object obj) {
        // Bits and heartbeat data change before the message is passed on, so a PLAYER_PREPARED may
        // already have started playback when the listener sees it.
        switch (message) {
            case MEDIA_ERROR:
                // The error string is recorded, then the case falls into COMPLETE_PLAY, so an
                // error also logs the completion entry and clears both bits.
                if (obj instanceof String) {
                    HeartbeatReporter.getInstance().playPayload.startTimes.add((String) obj);
                }
                // falls through
            case COMPLETE_PLAY:
                HeartbeatReporter.getInstance().playPayload.startTimes.add("code: 201810107,dsc: complete");

                this.setPlayerReady(false);
                this.setRenderStarted(false);
                break;
            case PLAYER_PREPARED:
                this.setPlayerReady(true);
                break;
            case MEDIA_BUFFER_START:
                this.onBufferDowngrade();
                // Opens a TimeRange with the start time; MEDIA_BUFFER_END closes the latest one,
                // and an end with an empty list is ignored.
                HeartbeatReporter.getInstance().playPayload.timeRanges.add(new HeartbeatReporter.TimeRange(String.valueOf(System.currentTimeMillis())));
                break;
            case MEDIA_BUFFER_END:
                List<HeartbeatReporter.TimeRange> timeRanges = HeartbeatReporter.getInstance().playPayload.timeRanges;
                if (timeRanges != null && !timeRanges.isEmpty()) {
                    HeartbeatReporter.TimeRange latest = timeRanges.get(timeRanges.size() - 1);
                    if (latest != null) {
                        latest.setEndTs(String.valueOf(System.currentTimeMillis()));
                    }
                }
                break;
            case START_RENDER:
                // Milliseconds from the last prepareAsync to first render, as a string: prepare at
                // 1000 and render at 1850 give "850".
                HeartbeatReporter.getInstance().leavePayload.reserveTwo = String.valueOf(System.currentTimeMillis() - this.prepareStartTime);
                this.setRenderStarted(true);
                break;
            default:
                break;
        }

        this.dispatchMessage(message, obj);
    }

    @Override
    public void handleMsg(Message msg) {
        // msg.what is a PlayerMessage ordinal from dispatchMessage or onDisplayStateChanged;
        // UNKNOWN or a null listener drops it.
        ILivePlayer.PlayerMessage playerMessage = ILivePlayer.PlayerMessage.valueOf(msg.what);
        if (playerMessage != ILivePlayer.PlayerMessage.UNKNOWN && this.messageListener != null) {
            this.messageListener.onMessage(playerMessage, msg.obj);
        }

    }

    private long prepareStartTime = 0;

    private Surface surface;

    private void applySurface() {
        // The new Surface is bound before the old one is released, so the player is never left
        // holding a released Surface.
        Surface newSurface = new Surface(this.textureView.getSurfaceTexture());
        this.livePlayer.setSurface(newSurface);
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = newSurface;
    }


    ILivePlayer livePlayer;
    private LivePlayerController renderHolder;


    private final BroadcastReceiver netReceiver = new NetworkReceiver(this);

    private void dispatchMessage(ILivePlayer.PlayerMessage msgType, Object obj) {
        // Off the main thread the message is posted by ordinal to messageHandler and delivered by
        // handleMsg to whichever listener is set at that time.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (this.messageListener != null) {
                this.messageListener.onMessage(msgType, obj);
            }
        } else {
            this.messageHandler.obtainMessage(msgType.ordinal(), obj).sendToTarget();
        }

    }
}
