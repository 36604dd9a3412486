/*
 * Plays a video on a TextureView through an ILivePlayer, and gates playback on two bits of
 * stateFlags: player prepared and surface available. start binds the view, then either starts a
 * prepared player or cold-starts one with a data source and an asynchronous prepare. Player
 * messages and SurfaceTextureListenerImpl flip the bits, and each flip runs refreshSurface.
 * refreshSurface attaches a fresh Surface and starts playback once the player is prepared,
 * isStarted is set and the surface is ready.
 */
package com.alvabex.feature.fantasy.model;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.player.ILivePlayer;
import com.alvabex.feature.fantasy.player.LivePlayerImpl;
import com.alvabex.feature.fantasy.player.PlayerControl;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.LiveLogManager;
import com.alvabex.feature.fantasy.util.ResourceManager2;

public class LivePlayerController implements ILivePlayer.MessageListener, PlayerControl {

    ILivePlayer player;
    final static String TAG = LivePlayerController.class.getSimpleName();
    private String sourceUrl;
    private TextureView textureView;
    private boolean isStarted; // 是否已进入 start 状态
    /**
     * Bit 0x1 marks the player prepared, 0x2 the surface available and 0x4 rendering started; only
     * the first two are ever tested.
     */
    private int stateFlags = 0;
    /**
     * The last Surface given to the player by refreshSurface, kept so it can be released when it
     * is replaced.
     */
    private Surface surface;
    private final TextureView.SurfaceTextureListener surfaceListener = new SurfaceTextureListenerImpl(this);

    public LivePlayerController() {
        reset();
    }

    /**
     * textureView is nulled before the setters run, so the refreshSurface call inside each setter
     * finds no ready surface and does nothing.
     */
    private void reset() {
        LiveLogManager.logWithPrefix("reset", TAG);
        isStarted = false;
        textureView = null;
        setRenderStarted(false);
        setPlayerPrepared(false);
        setSurfaceStatus(false);
    }

    private void createLivePlayer() {
        LiveLogManager.logWithPrefix("createLivePlayer", TAG);
        player = new LivePlayerImpl(FantasySdk.getApplication(), 0L);
        player.setMessageListener(this);
    }


    public void startWithUrl(TextureView textureView, String url) {
        this.sourceUrl = url;
        start(textureView);
    }

    /**
     * A null view resets any player and clears isStarted, but keeps the bound view. Otherwise a
     * prepared player with a ready surface starts at once and an unprepared one is cold-started. A
     * prepared player without a surface starts later, from refreshSurface.
     */
    public void start(TextureView textureView) {
        LiveLogManager.logWithPrefix("start", TAG);
        if (textureView == null) {
            isStarted = false;
            if (null != player) {
                player.reset();
            }
        } else {
            bindTextureView(textureView);
            // refreshSurface starts playback only while isStarted is true; that is how a later
            // PLAYER_PREPARED message begins playback after coldStart.
            isStarted = true;
            if (null == player) {
                createLivePlayer();
            }
            try {
                if (isPlayerPrepared()) {
                    if (isSurfaceReady()) {
                        player.setSurface(new Surface(this.textureView.getSurfaceTexture()));
                        player.start();
                        seekToSavedPosition();
                    }
                } else {
                    coldStart();
                }
            } catch (Throwable t) {
                Logger.e(TAG, t.toString());
            }
        }
    }

    private void seekToSavedPosition() {
        int countdownLastPlayPosition = FantasySettings.getInstance().countdownLastPlayPosition.getValue().intValue();
        if (countdownLastPlayPosition > 0) {
            if (null != player) {
                player.seekTo(countdownLastPlayPosition);
            }
        }
    }

    /**
     * Does nothing without a player. The prepared bit is cleared before the reset so
     * refreshSurface cannot start the old source; PLAYER_PREPARED sets the bit again after
     * prepareAsync.
     */
    private void coldStart() {
        if (null != player) {
            LiveLogManager.logWithPrefix("coldStart", TAG);
            setPlayerPrepared(false);
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();

            String url = sourceUrl;
            // An empty sourceUrl, or a false result from NetworkUtils.isNetworkAvailable, switches
            // to the bundled resource path.
            if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable(textureView.getContext())) {
                url = ResourceManager2.getResourcePath(FantasySdk.getApplication(),
                    "fantasy_count_down_bg.mp4", true);
            }
            // A fixed remote URL is the last fallback, used when the bundled resource path is also
            // empty.
            if (TextUtils.isEmpty(url)) {
                url = "http://cdn.example/site/download/app/res/video/fantasy_cdn_res/android/1.0/fantasy_count_down_bg.mp4";
            }

            Uri uri = Uri.parse(url);
            player.setDataSourceUri(FantasySdk.getApplication(), uri);
            player.prepareAsync();
        }
    }

    /**
     * Runs on every flag change. With a ready surface, it gives the player a new Surface from the
     * current texture and releases the one it replaces. It then starts and seeks only if the
     * player is prepared, isStarted is set and nothing is playing.
     */
    private void refreshSurface() {
        if (isSurfaceReady()) {
            if (player != null) {
                Surface oldSurface = surface;
                surface = new Surface(textureView.getSurfaceTexture());
                player.setSurface(surface);
                if (oldSurface != null) {
                    oldSurface.release();
                }
                if (isPlayerPrepared() && isStarted && !player.isPlaying()) {
                    player.start();
                    seekToSavedPosition();
                }
            }
        }
    }

    @Override
    public void start(String url, TextureView textureView, long position, ILivePlayer.MessageListener messageListener, boolean flag) {}

    @Override
    public void attachView(TextureView textureView, ILivePlayer.MessageListener messageListener) {}

    /**
     * The listener is detached first so messages sent during stop and release cannot change the
     * flags. Nulling player makes the next start create a new one.
     */
    @Override
    public void release() {
        LiveLogManager.logWithPrefix("release", TAG);
        if (null != player) {
            player.setMessageListener((ILivePlayer.MessageListener) null);
            player.stop();
            player.release();
            player = null;
        }
        reset();
    }

    /**
     * A null view stops playback and unbinds the current view. A different view gets the shared
     * listener and, if its texture already exists, is marked available at once rather than waiting
     * for onSurfaceTextureAvailable. Binding the same view again does nothing.
     */
    private void bindTextureView(TextureView textureView) {
        LiveLogManager.logWithPrefix("bindTextureView", TAG);
        if (null == textureView) {
            if (null != player && player.isPlaying()) {
                player.stop();
            }
            if (null != this.textureView) {
                this.textureView.setSurfaceTextureListener(null);
                this.textureView = null;
                setSurfaceStatus(false);
            }
        } else if (this.textureView != textureView) {
            this.textureView = textureView;
            this.textureView.setSurfaceTextureListener(surfaceListener);
            if (this.textureView.isAvailable()) {
                setSurfaceStatus(true);
            }
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (null != player) {
            player.setMute(mute);
        }
    }

    @Override
    public void retry(String s) {
        // An empty URL is ignored. Otherwise it replaces sourceUrl and a cold start follows, with
        // any exception discarded.
        LiveLogManager.logWithPrefix("retry: " + s, TAG);
        if (!TextUtils.isEmpty(s)) {
            sourceUrl = s;
            try {
                coldStart();
            } catch (Throwable ignore) {}
        }
    }

    @Override
    public void retryWithDefaultRes() {
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Package-private so SurfaceTextureListenerImpl can report surface availability.
     */
    void setSurfaceStatus(boolean isAvailable) {
        LiveLogManager.logWithPrefix("setSurfaceStatus: " + isAvailable, TAG);
        if (isAvailable) {
            stateFlags |= 0x2;
        } else {
            stateFlags &= ~0x2;
        }
        refreshSurface();

    }

    private boolean isSurfaceReady() {
        return (stateFlags & 0x2) > 0 && textureView != null && null != textureView.getSurfaceTexture();
    }

    /**
     * 设置 player 的状态
     */
    private void setPlayerPrepared(boolean flag) {
        LiveLogManager.logWithPrefix("setPlayerStatus isPrepared: " + flag, TAG);
        if (flag) {
            stateFlags |= 0x1;
        } else {
            stateFlags &= ~0x1;
        }
        refreshSurface();
    }

    private boolean isPlayerPrepared() {
        return (stateFlags & 0x1) > 0;
    }

    private void setRenderStarted(boolean flag) {
        if (flag) {
            stateFlags |= 0x4;
        } else {
            stateFlags &= ~0x4;
        }
        refreshSurface();
    }

    @Override
    public void onMessage(ILivePlayer.PlayerMessage what, Object obj) {
        // Errors and completion clear the prepared and render bits, so the next start cold-starts
        // again. PLAYER_PREPARED sets the prepared bit, and its refreshSurface call starts
        // playback when the surface is ready and a start was requested.
        switch (what) {
            case MEDIA_ERROR: // 视频播放错误
            case MEDIA_DEFAULT_ERROR: // 视频播放错误
            case COMPLETE_PLAY: // 播放完成，恢复状态
                setPlayerPrepared(false);
                setRenderStarted(false);
                break;
            case PLAYER_PREPARED:// 播放器已经准备好，可以开始播放了
                setPlayerPrepared(true);
                break;
            case START_RENDER:// 视频开始渲染
                setRenderStarted(true);
                break;
            default:
                break;
        }
    }
}
