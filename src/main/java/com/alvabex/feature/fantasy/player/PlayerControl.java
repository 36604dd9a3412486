/*
 * Playback commands that LivePlayerManager implements and AudioFocusController uses to mute and
 * unmute; start chooses video or audio by isAudio.
 */
package com.alvabex.feature.fantasy.player;

import android.view.TextureView;

public interface PlayerControl {
    void attachView(TextureView textureView,ILivePlayer.MessageListener listener);

    void start(String url, TextureView textureView, long bufferMs, ILivePlayer.MessageListener listener, boolean isAudio);

    void setMute(boolean enable);

    void retry(String url);

    void retryWithDefaultRes();

    void release();
}
