// Stand-in for the media SDK's player (native, not served): plays through android.media.MediaPlayer,
// the device's own player, and reports its states through the SDK's listener types.
package com.ss.ttm.player;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Surface;

import java.io.IOException;

public class MediaPlayer {
    /** getStringOption key: the description of the last error. */
    private static final int KEY_ERROR_DESCRIPTION = 5002;

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private final SparseArray<String> options = new SparseArray<>();
    private OnLogListener logListener;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnLogListener {
        void onLogInfo(MediaPlayer mp, String info);
    }

    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
    }

    public void setOnErrorListener(final OnErrorListener l) {
        player.setOnErrorListener((mp, what, extra) -> {
            String text = "what=" + what + " extra=" + extra;
            options.put(KEY_ERROR_DESCRIPTION, text);
            log("error " + text);
            return l != null && l.onError(this, what, extra);
        });
    }

    public void setOnInfoListener(final OnInfoListener l) {
        player.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(this, what, extra));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChanged(this, w, h));
    }

    public void setOnLogListener(OnLogListener l) {
        logListener = l;
    }

    private void log(String info) {
        if (logListener != null) {
            logListener.onLogInfo(this, info);
        }
    }

    /** Options of the native player; the device player has no use for them, they are only kept. */
    public void setIntOption(int key, int value) {
        options.put(key, String.valueOf(value));
    }

    public String getStringOption(int key) {
        return options.get(key);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public void prepareAsync() {
        log("prepareAsync");
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void releaseAsync() {
        new Thread(player::release, "MediaPlayer-release").start();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setIsMute(boolean mute) {
        player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }
}
