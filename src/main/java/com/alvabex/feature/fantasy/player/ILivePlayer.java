/*
 * Defines the player contract and its messages; each PlayerMessage ordinal doubles as the Handler
 * what code, so reordering the constants changes the codes sent.
 */
package com.alvabex.feature.fantasy.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

public interface ILivePlayer {
   enum  PlayerMessage {
        UNKNOWN, VIDEO_SIZE_CHANGED, PLAYER_PREPARED, COMPLETE_PLAY, MEDIA_ERROR, MEDIA_INFO, MEDIA_DEFAULT_ERROR, MEDIA_BUFFER_START, MEDIA_BUFFER_END, MEDIA_BUFFER_DOWNGRADE, DISPLAYED_PLAY, MEDIA_CAN_HORIZONTAL, START_RENDER, MEDIA_UPDATE_BUFFER_PROGRESS, STOP_WHEN_PLAYING_OTHER;

        /**
         * Maps an ordinal back to a constant; anything outside 0..14, such as -1 or 15, becomes
         * UNKNOWN, which handleMsg drops.
         */
        public static PlayerMessage valueOf(int index) {
            return index >= 0 && index < values().length ? values()[index] : UNKNOWN;
        }
    }

    public interface MessageListener {
        /**
         * obj is an untyped payload; the senders shown here pass strings.
         */
        void onMessage(PlayerMessage message, Object obj);
    }
    void setMessageListener(MessageListener messageListener);

    void setMute(boolean mute);

    void reset();

    void setSurface(Surface surface);

    void setDataSourceUri(Context context, Uri uri);

    void setDataSource(String url) throws IOException;

    void prepareAsync();

    void start();

    void stop();

    void release();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();
}
