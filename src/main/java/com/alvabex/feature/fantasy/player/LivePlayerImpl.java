/*
 * Wraps a com.ss.ttm MediaPlayer behind ILivePlayer. The constructor creates and configures the
 * player once, and every later call checks mediaPlayer for null before forwarding. Player
 * callbacks go to the six listener objects, which read mediaPlayer and messageListener from this
 * instance and turn events into PlayerMessage values for whoever called setMessageListener.
 */
package com.alvabex.feature.fantasy.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.ss.ttm.player.MediaPlayer;
import com.ss.ttm.player.TTPlayerConfiger;
import com.ss.ttvideoengine.b_2;

import java.io.IOException;

public class LivePlayerImpl implements ILivePlayer {
    final static String TAG = LivePlayerImpl.class.getSimpleName();
    MediaPlayer mediaPlayer;
    MessageListener messageListener;
    boolean prepared;
    private Context context;
    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * configure registers them.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);
    private MediaPlayer.OnLogListener logListener = new LogListener(this);

    public LivePlayerImpl(Context context, long bufferMs) {
        this.context = context;
        this.configure(bufferMs);
    }

    /**
     * Global TTPlayerConfiger values are set before the player is created; the new player then
     * gets all six listeners, its int options and looping.
     */
    private void configure(long bufferMs) {
        TTPlayerConfiger.setValue(2, false);
        TTPlayerConfiger.setValue(1, true);
        this.mediaPlayer = b_2.a(this.context);
        this.mediaPlayer.setOnPreparedListener(this.preparedListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setOnInfoListener(this.infoListener);
        this.mediaPlayer.setOnLogListener(this.logListener);
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
        // bufferMs is passed in whole seconds, truncated: 2500 ms gives 2 and 999 ms gives 0,
        // while zero or negative leaves the option unset.
        if (bufferMs > 0L) {
            int seconds = (int) (bufferMs / 1000L);
            this.mediaPlayer.setIntOption(15, seconds);
        }
        // The setting is read once per player; 0 maps to option value 0 and any other value to 1.
        if (FantasySettings.getInstance().livePlayerHurryType.get() == 0) {
            this.mediaPlayer.setIntOption(84, 0);
        } else {
            this.mediaPlayer.setIntOption(84, 1);
        }
        this.mediaPlayer.setIntOption(81, 10);
        this.mediaPlayer.setIntOption(83, 1);
        this.mediaPlayer.setIntOption(9, 2000000);

        this.mediaPlayer.setLooping(true);
    }

    @Override
    public void reset() {
        this.log("reset");
        if (this.mediaPlayer != null) {
            this.prepared = false;
            this.mediaPlayer.reset();
        }

    }

    @Override
    public void setDataSource(String url) throws IOException {
        this.log("setDataSource");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDataSource(url);
        }

    }

    @Override
    public void setDataSourceUri(Context context, Uri uri) {

        // Unlike setDataSource, this does not throw; any failure is logged.
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setDataSource(context, uri);
            }
        } catch (Throwable e) {
            this.log("setDataSourceUri failed: " + e);
        }

    }

    @Override
    public void prepareAsync() {
        this.log("prepareAsync");
        if (this.mediaPlayer != null) {
            // Option 38 is set to 0 on every prepare, not just at creation.
            this.mediaPlayer.setIntOption(38, 0);
            this.mediaPlayer.prepareAsync();
        }

    }

    @Override
    public void start() {
        this.log("start");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }

    }

    @Override
    public void stop() {
        this.log("stop");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }

    }

    @Override
    public void setMute(boolean isMute) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setIsMute(isMute);
        }

    }

    @Override
    public void release() {
        this.log("release");
        if (this.mediaPlayer != null) {
            // Any Throwable from releaseAsync is swallowed, so release never throws.
            try {
                this.mediaPlayer.releaseAsync();
            } catch (Throwable e) {
            }
        }

    }

    @Override
    public boolean isPlaying() {
        // Returns false instead of throwing when no player exists; getCurrentPosition likewise
        // returns 0.
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    @Override
    public void setSurface(Surface surface) {
        this.log("setSurface");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(surface);
            // Binding a surface also asks the player to keep the screen on during playback.
            this.mediaPlayer.setScreenOnWhilePlaying(true);
        }

    }

    @Override
    public void setMessageListener(MessageListener listener) {
        // PreparedListener checks this for null before use, so passing null silences prepared
        // callbacks.
        this.messageListener = listener;
    }

    @Override
    public int getCurrentPosition() {
        return this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(pos);
        }

    }

    private void log(String msg) {
        Logger.i(TAG, msg);
    }
}
